/*
 * Renders one chat room as a lookup-list row: room name, last message, date and selection mark,
 * plus an online or offline marker and a win progress bar. It is set up with chained with* calls
 * and bound by FastAdapter through bindView. Its only context source is the Fragment stored in
 * parent, which supplies image loading, strings and colours. bindView needs parent, chatDB,
 * chTotal and chSuccess set first, because the two Long counts are unboxed and a null one throws a
 * NullPointerException. The static factory supplies the ViewHolder that caches the row's views.
 */
package com.dorroria.dorroria.adapteritem;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.utils.ViewHolderFactory;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.models.ChatDB;
import com.dorroria.dorroria.utils.CommonUtil;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.widget.ProgressBar;

import java.util.List;

public class ChatLookupAdapterItem extends AbstractItem<com.dorroria.dorroria.adapteritem.ChatLookupAdapterItem, com.dorroria.dorroria.adapteritem.ChatLookupAdapterItem.ViewHolder> {

    /**
     * This stateless factory is shared by all items and wraps each inflated row in a new
     * ViewHolder.
     */
    private static final ViewHolderFactory<? extends ViewHolder> FACTORY = new ItemFactory();

    /* ROOM RECORD */
    public    ChatDB                   chatDB;
    /**
     * Set by withFragment; every context, string and colour lookup in bindView goes through this
     * fragment.
     */
    public    Fragment                 parent   = null;
    public    int                      height;
    /**
     * Selects the online or offline label, colour and icon in bindView.
     */
    public    boolean                  isOnline;

    /**
     * These boxed counts are unboxed with intValue for the progress bar, so both must be non-null,
     * and values outside int range are narrowed.
     */
    public    Long                     chSuccess;
    public    Long                     chTotal;

    public ChatLookupAdapterItem withFragment(Fragment fragment) {
        this.parent = fragment;
        return this;
    }

    public ChatLookupAdapterItem withHeight(int height) {
        this.height = height;
        return this;
    }

    public ChatLookupAdapterItem withRecord(ChatDB chatDB) {
        this.chatDB = chatDB;
        return this;
    }

    public ChatLookupAdapterItem withOnline(boolean isOnline) {
        this.isOnline = isOnline;
        return this;
    }

    public ChatLookupAdapterItem withChTotal(Long chTotal) {
        this.chTotal = chTotal;
        return this;
    }

    public ChatLookupAdapterItem withChSuccess(Long chSuccess) {
        this.chSuccess = chSuccess;
        return this;
    }

    @Override
    public int getType() {
        // FastAdapter uses this id as the view type for holder reuse.
        return R.id.chat_chatlookp;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.chat_cell_chatlookup;
    }

    @Override
    public void bindView(final ViewHolder viewHolder, List<Object> payloads) {
        super.bindView(viewHolder, payloads);
        // The row is 17% of the reference height, cut down by the cast: a height of 1000 gives 170
        // pixels, and 1280 gives 217.6, so 217.
        viewHolder.itemView.getLayoutParams().height = (int) (height * 0.17);
        if (chatDB.getType() == ChatDB.PTP) {

        }

        // The image is always loaded through the fragment's context, which is null for a fragment
        // that is not attached, so the fragment must be attached when the row binds.
        ImageUtil.imageLoad(parent.getContext(), viewHolder.userImageButton, CommonUtil.getImagePath() + chatDB.getImageURL(), true, R.drawable.vfbgsquare, R.drawable.singleprofile);

        viewHolder.nameTextView.setText(chatDB.getRoomName());
        viewHolder.lastMsgTextView.setText(chatDB.lastChatMsg);

        // Unlike the status-driven group row, the date and placeholder here are set for every room
        // status; with no stored time, today's date is shown.
        if (chatDB.lastChatDT == null)
            viewHolder.lastDTTextView.setText(DateFormat.format("dd-MM-yy", new java.util.Date()));
        else
            viewHolder.lastDTTextView.setText(DateFormat.format("dd-MM-yy", chatDB.lastChatDT));

        // lastChatMsg must be non-null for equals; an empty message is shown as a fixed ready
        // line.
        if (chatDB.lastChatMsg.equals(""))
            viewHolder.lastMsgTextView.setText("Service is ready");
        else
            viewHolder.lastMsgTextView.setText(chatDB.lastChatMsg);
        // INVISIBLE keeps the check mark's space, so selecting a row does not shift its layout.
        if (chatDB.selected == true) viewHolder.checkImageButton.setVisibility(View.VISIBLE);
        else viewHolder.checkImageButton.setVisibility(View.INVISIBLE);

        // Online rows get the online string in the red_300 colour and the online icon; offline
        // rows get the offline string in grey_400 and the offline icon.
        if (isOnline) {
            viewHolder.onlineTextView.setText(parent.getString(R.string.online));
            viewHolder.onlineTextView.setTextColor(parent.getResources().getColor(R.color.md_red_300));
            ImageUtil.imageLocal(parent.getContext(), viewHolder.onlineImageView, R.drawable.online);
        } else {
            viewHolder.onlineTextView.setText(parent.getString(R.string.offline));
            viewHolder.onlineTextView.setTextColor(parent.getResources().getColor(R.color.md_grey_400));
            ImageUtil.imageLocal(parent.getContext(), viewHolder.onlineImageView, R.drawable.offline);
        }

        // The vs drawable goes into the progress bar's own imageButton, and setPercent receives
        // total first and success second: chTotal 10 and chSuccess 7 are passed as (10, 7).
        ImageUtil.imageLocal(parent.getContext(), viewHolder.winProgressBar.imageButton, R.drawable.vs);
        viewHolder.winProgressBar.setPercent(chTotal.intValue(), chSuccess.intValue());
    }

    //The viewHolder used for this item
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageButton  userImageButton;
        public TextView     nameTextView;
        public TextView     lastMsgTextView;
        public TextView     lastDTTextView;
        public ImageButton  checkImageButton;
        public ImageView    onlineImageView;
        public TextView     onlineTextView;
        public ProgressBar  winProgressBar;

        /**
         * Finds each subview once per inflated row, including the custom progress bar, and scales
         * the four text views' fonts through the ScreenUtil instance.
         */
        public ViewHolder(View view) {
            super(view);
            this.userImageButton = (ImageButton) view.findViewById(R.id.chatlookup_cell_userImageButton);
            this.nameTextView = (TextView) view.findViewById(R.id.chatlookup_cell_nameTextView);
            this.lastMsgTextView = (TextView) view.findViewById(R.id.chatlookup_cell_lastMsgTextView);
            this.lastDTTextView = (TextView) view.findViewById(R.id.chatlookup_cell_lastDTTextView);
            this.checkImageButton = (ImageButton) view.findViewById(R.id.chatlookup_cell_checkImageButton);
            this.onlineImageView = (ImageView) view.findViewById(R.id.chatlookup_cell_onlineImageView);
            this.onlineTextView = (TextView) view.findViewById(R.id.chatlookup_cell_onlineTextView);
            this.winProgressBar = (ProgressBar) view.findViewById(R.id.chatlookup_cell_progressBar);
            ScreenUtil.getInstance().scaleFont(nameTextView);
            ScreenUtil.getInstance().scaleFont(lastMsgTextView);
            ScreenUtil.getInstance().scaleFont(lastDTTextView);
            ScreenUtil.getInstance().scaleFont(onlineTextView);
        }
    }

    //The factory implementation used by the items own getFactory method
    protected static class ItemFactory implements ViewHolderFactory<ViewHolder> {
        /**
         * FastAdapter calls this through getFactory when a newly inflated row needs a holder.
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
