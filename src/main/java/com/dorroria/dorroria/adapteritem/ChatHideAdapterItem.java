/*
 * Renders one chat room as a list row with a confirm button and passes taps on that button to the
 * hosting activity. Callers chain withParent, withHeight and withRecord before the row is bound,
 * because bindView reads all three fields. bindView sizes the row, picks a fallback image by room
 * type, shows a camera icon only for rooms that are not PTP, and fills the name and last message.
 * ConfirmButtonClickEvent attaches to each bound holder's confirm button and hands the click, its
 * position and the item to ChatConfigActivity.hookEventListener, so parent must be that activity.
 */
package com.dorroria.dorroria.adapteritem;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.listeners.ClickEventHook;
import com.mikepenz.fastadapter.utils.ViewHolderFactory;
import com.vanniktech.emoji.EmojiTextView;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.communication.ChatConfigActivity;
import com.dorroria.dorroria.models.ChatDB;
import com.dorroria.dorroria.utils.CommonUtil;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;

import java.util.List;

public class ChatHideAdapterItem extends AbstractItem<com.dorroria.dorroria.adapteritem.ChatHideAdapterItem, com.dorroria.dorroria.adapteritem.ChatHideAdapterItem.ViewHolder> {

    /**
     * This stateless factory is shared by all items and creates a new ViewHolder for each inflated
     * row.
     */
    private static final ViewHolderFactory<? extends ViewHolder> FACTORY = new ItemFactory();

    /* ROOM RECORD */
    public    ChatDB                  chatDB;
    /**
     * Used as the context for image loading and string lookup, and cast to ChatConfigActivity when
     * the confirm button is tapped.
     */
    public AppCompatActivity parent;
    public    int                     height;

    public ChatHideAdapterItem withParent(AppCompatActivity parent) {
        this.parent = parent;
        return this;
    }

    public ChatHideAdapterItem withHeight(int height) {
        this.height = height;
        return this;
    }

    public ChatHideAdapterItem withRecord(ChatDB chatDB) {
        this.chatDB = chatDB;
        return this;
    }

    @Override
    public int getType() {
        // FastAdapter uses this id as the view type, keeping these rows' holders apart from other
        // item classes.
        return R.id.chat_chathide;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.chat_cell_chathide;
    }

    @Override
    public void bindView(final ViewHolder viewHolder, List<Object> payloads) {
        super.bindView(viewHolder, payloads);
        // The row is 20% of the reference height, cut down to int: a height of 1280 gives exactly
        // 256 pixels, and 1000 gives 200.
        viewHolder.itemView.getLayoutParams().height = (int) (height * 0.2);

        // The group image is the default fallback, and PTP rooms switch to the single-profile
        // image.
        int defaultImage = R.drawable.groupchat;
        if (chatDB.getType() == ChatDB.PTP) {
            defaultImage = R.drawable.singleprofile;
        }
        ImageUtil.imageLoad(parent, viewHolder.userImageButton, CommonUtil.getImagePath() + chatDB.getImageURL(), true, R.drawable.vfbgsquare, defaultImage);

        // For PTP rooms the camera icon is hidden with INVISIBLE, keeping its space; any other
        // room type shows it, loaded from a local drawable.
        if (chatDB.getType() == ChatDB.PTP) {
            viewHolder.cameraImageView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.cameraImageView.setVisibility(View.VISIBLE);
            ImageUtil.imageLocal(parent, viewHolder.cameraImageView, R.drawable.camera);
        }
        viewHolder.nameTextView.setText(chatDB.getRoomName());
        // For statuses other than STATUSOK this raw last message stays, and the name colour is not
        // set.
        viewHolder.lastMsgTextView.setText(chatDB.lastChatMsg);
        if (chatDB.getStatus() == ChatDB.STATUSOK) {
            viewHolder.nameTextView.setTextColor(Color.BLACK);

            // lastChatMsg must be non-null for equals; an empty message is replaced by a localized
            // string resource read through parent.
            if (chatDB.lastChatMsg.equals(""))
                viewHolder.lastMsgTextView.setText(parent.getString(R.string.using_dorroria_chat));
            else
                viewHolder.lastMsgTextView.setText(chatDB.lastChatMsg);
        }
    }

    //The viewHolder used for this item
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageButton  userImageButton;
        public EmojiTextView nameTextView;
        public EmojiTextView lastMsgTextView;
        public ImageView    cameraImageView;
        public Button       confirmButton;

        /**
         * Caches the subviews, including the confirm button that ConfirmButtonClickEvent targets,
         * and scales fonts for both texts and the button.
         */
        public ViewHolder(View view) {
            super(view);
            this.userImageButton = (ImageButton) view.findViewById(R.id.chathide_cell_userImageButton);
            this.nameTextView = (EmojiTextView) view.findViewById(R.id.chathide_cell_nameTextView);
            this.lastMsgTextView = (EmojiTextView) view.findViewById(R.id.chathide_cell_lastMsgTextView);
            this.cameraImageView = (ImageView) view.findViewById(R.id.chathide_cell_cameraImageView);
            this.confirmButton = (Button) view.findViewById(R.id.chathide_cell_confirmButton);
            ScreenUtil.getInstance().scaleFont(nameTextView);
            ScreenUtil.getInstance().scaleFont(lastMsgTextView);
            ScreenUtil.getInstance().scaleFont(confirmButton);
        }
    }

    //The factory implementation used by the items own getFactory method
    protected static class ItemFactory implements ViewHolderFactory<ViewHolder> {
        public ViewHolder create(View v) {
            return new ViewHolder(v);
        }
    }

    @Override
    public ViewHolderFactory<? extends ViewHolder> getFactory() {
        return FACTORY;
    }

    /**
     * Being an inner class, an instance of this hook can only be created through an enclosing
     * ChatHideAdapterItem instance.
     */
    public class ConfirmButtonClickEvent extends ClickEventHook<com.dorroria.dorroria.adapteritem.ChatHideAdapterItem> {

        @Override
        public View onBind(@NonNull RecyclerView.ViewHolder viewHolder) {
            // Returns the confirm button for this item's holders; any other holder type returns
            // null, and FastAdapter then attaches no click listener for it.
            if (viewHolder instanceof ChatHideAdapterItem.ViewHolder) {
                return ((ChatHideAdapterItem.ViewHolder) viewHolder).confirmButton;
            }
            return null;
        }

        /**
         * Casts the item's parent to ChatConfigActivity, so a row built with any other activity
         * throws ClassCastException when its button is tapped.
         */
        @Override
        public void onClick(View v, int position, FastAdapter<com.dorroria.dorroria.adapteritem.ChatHideAdapterItem> fastAdapter, com.dorroria.dorroria.adapteritem.ChatHideAdapterItem item) {
            ((ChatConfigActivity)item.parent).hookEventListener(v, position, item);
        }
    }
}
