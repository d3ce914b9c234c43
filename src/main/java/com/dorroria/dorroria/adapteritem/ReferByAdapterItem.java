/*
 * A FastAdapter list row that shows one ChatDB record as an avatar, a room name, the last chat
 * message and a confirm button. The owning screen builds the item with the chained with* setters.
 * FastAdapter creates a holder through the shared static factory and then calls bindView, which
 * sizes the row from the stored height and fills the views. A tap on the confirm button reaches
 * ButtonClickEvent, which passes the view, position and item to the parent fragment's
 * hookEventListener. The parent and record must be set before binding, because bindView
 * dereferences both without a null check.
 */
package com.dorroria.dorroria.adapteritem;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.listeners.ClickEventHook;
import com.mikepenz.fastadapter.utils.ViewHolderFactory;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.learncircle.referral.ReferByFragment;
import com.dorroria.dorroria.models.ChatDB;
import com.dorroria.dorroria.utils.CommonUtil;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.ShapeUtil;

import java.util.List;

public class ReferByAdapterItem extends AbstractItem<ReferByAdapterItem, ReferByAdapterItem.ViewHolder> {

    /**
     * One factory instance is shared by every item, since building a holder needs only the
     * inflated view and no per-item state.
     */
    private static final ViewHolderFactory<? extends ViewHolder> FACTORY = new ReferByAdapterItem.ItemFactory();

    public ChatDB chatDB;
    public Fragment parent;
    /**
     * Reference height in pixels from the owner; bindView derives the row height from it instead
     * of using it directly.
     */
    public int height;

    /**
     * Each with* setter returns this, so an item can be configured in one chained expression.
     */
    public ReferByAdapterItem withParent(Fragment parent) {
        this.parent = parent;
        return this;
    }

    public ReferByAdapterItem withHeight(int height) {
        this.height = height;
        return this;
    }

    public ReferByAdapterItem withRecord(ChatDB chatDB) {
        this.chatDB = chatDB;
        return this;
    }

    public ReferByAdapterItem() {
    }

    /**
     * This id lets FastAdapter tell this row kind apart from others in the same list, and reuse
     * holders only between rows of this kind.
     */
    @Override
    public int getType() { return R.id.referral_referby; }

    @Override
    public int getLayoutRes() { return R.layout.referral_cell_referby; }

    @Override
    public void bindView(final ViewHolder viewHolder, List<Object> payloads) {
        super.bindView(viewHolder, payloads);

        // The row takes 17% of the given height, truncated to an int, so a height of 1000 gives
        // 170 pixels. The recycled view's layout params are changed in place, so each bind
        // overwrites the previous row's height.
        viewHolder.itemView.getLayoutParams().height = (int)(height * 0.17);

        // The avatar address is the common image path concatenated with the record's image URL, so
        // a null URL yields a path ending in the text "null".
        ImageUtil.imageLoad(
                parent.getContext(),
                viewHolder.userImageButton,
                CommonUtil.getImagePath() + chatDB.getImageURL(),
                true,
                R.drawable.vfbgsquare,
                R.drawable.singleprofile
        );
        viewHolder.nameTextView.setText(chatDB.getRoomName());
        viewHolder.lastMsgTextView.setText(chatDB.lastChatMsg);
    }

    @Override
    public ViewHolderFactory<? extends ViewHolder> getFactory() {
        return FACTORY;
    }

    /**
     * Child views are looked up, font-scaled and rounded once, when the holder is created, rather
     * than on every bind.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageButton userImageButton;
        public TextView nameTextView;
        public TextView lastMsgTextView;
        public Button confirmButton;

        public ViewHolder(View view) {
            super(view);
            userImageButton = (ImageButton) view.findViewById(R.id.referby_cell_userImageButton);
            nameTextView = (TextView) view.findViewById(R.id.referby_cell_nameTextView);
            lastMsgTextView = (TextView) view.findViewById(R.id.referby_cell_lastMsgTextView);
            confirmButton = (Button) view.findViewById(R.id.referby_cell_confirmButton);
            ScreenUtil.getInstance().scaleFont(nameTextView);
            ScreenUtil.getInstance().scaleFont(lastMsgTextView);
            ScreenUtil.getInstance().scaleFont(confirmButton);

            ShapeUtil.roundView(confirmButton);
        }
    }

    protected static class ItemFactory implements ViewHolderFactory<ViewHolder> {
        public ViewHolder create(View v) {
            return new ViewHolder(v);
        }
    }


    /**
     * As a non-static inner class, this hook can only be created through an existing
     * ReferByAdapterItem instance; onBind picks the view inside each holder that receives the
     * click listener.
     */
    public class ButtonClickEvent extends ClickEventHook<ReferByAdapterItem> {

        @Override
        public View onBind(@NonNull RecyclerView.ViewHolder viewHolder) {
            // Returning null for other holder types leaves them without a listener, so the hook
            // can be registered on an adapter that mixes row kinds.
            if (viewHolder instanceof ReferByAdapterItem.ViewHolder) {
                return ((ReferByAdapterItem.ViewHolder)viewHolder).confirmButton;
            } else {
                return null;
            }
        }

        /**
         * The item's parent must be a ReferByFragment, because it is cast without a check before
         * the click is forwarded.
         */
        @Override
        public void onClick(View v, int position, FastAdapter<ReferByAdapterItem> fastAdapter, ReferByAdapterItem item) {
            ((ReferByFragment)item.parent).hookEventListener(v, position, item);
        }
    }

}
