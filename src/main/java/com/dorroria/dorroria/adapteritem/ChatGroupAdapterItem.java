/*
 * Renders one chat room as a row in a FastAdapter-backed RecyclerView list. The with* calls fill
 * the public fields in chained style, and the adapter then calls bindView, which reads chatDB and
 * height and takes its context from fragment or parent. So the record, the height and at least one
 * context holder must be set before the row is shown. bindView sizes the row, loads the room
 * image, sets the name colour, last message and date by room status, and shows the check mark for
 * selected rooms.
 */
package com.dorroria.dorroria.adapteritem;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.utils.ViewHolderFactory;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.models.ChatDB;
import com.dorroria.dorroria.utils.CommonUtil;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;

import java.util.List;

public class ChatGroupAdapterItem extends AbstractItem<com.dorroria.dorroria.adapteritem.ChatGroupAdapterItem, com.dorroria.dorroria.adapteritem.ChatGroupAdapterItem.ViewHolder> {

    /**
     * ItemFactory has no fields and only wraps a view in a new ViewHolder, so one instance is
     * shared by every item of this type.
     */
    private static final ViewHolderFactory<? extends ViewHolder> FACTORY = new ItemFactory();

    /* ROOM RECORD */
    public    ChatDB                  chatDB;
    public AppCompatActivity parent;
    /**
     * Null by default; bindView loads the image through parent when this is null, and through this
     * fragment's context otherwise.
     */
    public    Fragment                fragment = null;
    /**
     * Reference height in pixels from which bindView derives the row height.
     */
    public    int                     height;

    public ChatGroupAdapterItem withParent(AppCompatActivity parent) {
        this.parent = parent;
        return this;
    }

    public ChatGroupAdapterItem withFragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    public ChatGroupAdapterItem withHeight(int height) {
        this.height = height;
        return this;
    }

    public ChatGroupAdapterItem withRecord(ChatDB chatDB) {
        this.chatDB = chatDB;
        return this;
    }

    @Override
    public int getType() {
        // FastAdapter uses this id as the view type, so rows of this class only reuse holders
        // created for this class.
        return R.id.chat_chatgroup;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.chat_cell_chatgroup;
    }

    @Override
    public void bindView(final ViewHolder viewHolder, List<Object> payloads) {
        super.bindView(viewHolder, payloads);
        // The row is 17% of the reference height, cut down by the int cast: a height of 1920 gives
        // 326.4, so the row is 326 pixels.
        viewHolder.itemView.getLayoutParams().height = (int) (height * 0.17);
        if (chatDB.getType() == ChatDB.PTP) {

        }

        // The image URL is the shared image path followed by the record's image URL; only the
        // context passed to the loader depends on the fragment check.
        if (fragment == null)
            ImageUtil.imageLoad(parent, viewHolder.userImageButton, CommonUtil.getImagePath() + chatDB.getImageURL(), true, R.drawable.vfbgsquare, R.drawable.singleprofile);
        else
            ImageUtil.imageLoad(fragment.getContext(), viewHolder.userImageButton, CommonUtil.getImagePath() + chatDB.getImageURL(), true, R.drawable.vfbgsquare, R.drawable.singleprofile);

        viewHolder.nameTextView.setText(chatDB.getRoomName());
        // This is the default text; the status branches below replace it, so only rooms whose
        // status matches none of them show lastChatMsg as stored.
        viewHolder.lastMsgTextView.setText(chatDB.lastChatMsg);
        // The three status checks are separate ifs, and a status that matches none of them leaves
        // the name colour and date text as they were on the reused view.
        if (chatDB.getStatus() == ChatDB.STATUSOK) {
            viewHolder.nameTextView.setTextColor(Color.BLACK);

            // When no chat time is stored, the row falls back to today's date; both cases use a
            // day-month-two-digit-year pattern.
            if (chatDB.lastChatDT == null)
                viewHolder.lastDTTextView.setText(DateFormat.format("dd-MM-yy", new java.util.Date()));
            else
                viewHolder.lastDTTextView.setText(DateFormat.format("dd-MM-yy", chatDB.lastChatDT));

            // equals is called on lastChatMsg, so it must be non-null here; an empty message is
            // shown as a fixed ready line.
            if (chatDB.lastChatMsg.equals(""))
                viewHolder.lastMsgTextView.setText("Service is ready");
            else
                viewHolder.lastMsgTextView.setText(chatDB.lastChatMsg);
        }

        // An invitation awaiting this user's answer shows a red name, today's date and a waiting
        // line, and binding also resets the record's unread count to zero.
        if (chatDB.getStatus() == ChatDB.STATUSINVITECONFIRM) {
            viewHolder.lastMsgTextView.setText("Awaiting your acceptance.....");
            viewHolder.nameTextView.setTextColor(Color.RED);
            viewHolder.lastDTTextView.setText(DateFormat.format("dd-MM-yy", new java.util.Date()));
            chatDB.unReadCount = 0;
        }

        // A sent invitation gets the same red name, today's date and unread-count reset, with a
        // different waiting line.
        if (chatDB.getStatus() == ChatDB.STATUSINVITESEND) {
            viewHolder.lastMsgTextView.setText("Invitation sent, awaiting acceptance.....");
            viewHolder.nameTextView.setTextColor(Color.RED);
            viewHolder.lastDTTextView.setText(DateFormat.format("dd-MM-yy", new java.util.Date()));
            chatDB.unReadCount = 0;
        }

        // INVISIBLE keeps the check mark's space, so the row layout does not shift when selection
        // changes.
        if (chatDB.selected == true) viewHolder.checkImageButton.setVisibility(View.VISIBLE);
        else viewHolder.checkImageButton.setVisibility(View.INVISIBLE);
    }

    //The viewHolder used for this item
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageButton  userImageButton;
        public TextView     nameTextView;
        public TextView     lastMsgTextView;
        public TextView     lastDTTextView;
        public ImageButton  checkImageButton;

        /**
         * Finds each subview once per inflated row and scales the three text views' fonts through
         * the ScreenUtil instance; bindView relies on these fields being filled.
         */
        public ViewHolder(View view) {
            super(view);
            this.userImageButton = (ImageButton) view.findViewById(R.id.chatgroup_cell_userImageButton);
            this.nameTextView = (TextView) view.findViewById(R.id.chatgroup_cell_nameTextView);
            this.lastMsgTextView = (TextView) view.findViewById(R.id.chatgroup_cell_lastMsgTextView);
            this.lastDTTextView = (TextView) view.findViewById(R.id.chatgroup_cell_lastDTTextView);
            this.checkImageButton = (ImageButton) view.findViewById(R.id.chatgroup_cell_checkImageButton);
            ScreenUtil.getInstance().scaleFont(nameTextView);
            ScreenUtil.getInstance().scaleFont(lastMsgTextView);
            ScreenUtil.getInstance().scaleFont(lastDTTextView);
        }
    }

    //The factory implementation used by the items own getFactory method
    protected static class ItemFactory implements ViewHolderFactory<ViewHolder> {
        /**
         * FastAdapter calls this through getFactory when it needs a holder for a newly inflated
         * row.
         */
        public ViewHolder create(View v) {
            return new ViewHolder(v);
        }
    }

    @Override
    public ViewHolderFactory<? extends ViewHolder> getFactory() {
        return FACTORY;
    }
}
