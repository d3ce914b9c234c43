/*
 * Shows one chat room in the conversation list as a FastAdapter row: picture, room name, last
 * message, last date and an unread-count badge. The caller chains withParent, withHeight and
 * withRecord. bindView then picks the images by room type and the texts and colours by room
 * status, using the ChatDB record and the parent fragment's Context and strings.
 * UserImageClickEvent, once registered with the adapter, hooks the room picture and sends taps to
 * the parent's hookEventListener, so parent must be a ChatCommFragment. For rooms waiting on an
 * invitation, binding also sets the record's unReadCount to 0, and the badge logic at the end of
 * bindView then reads that value.
 */
package com.dorroria.dorroria.adapteritem;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.listeners.ClickEventHook;
import com.mikepenz.fastadapter.utils.ViewHolderFactory;
import com.vanniktech.emoji.EmojiTextView;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.communication.ChatCommFragment;
import com.dorroria.dorroria.models.ChatDB;
import com.dorroria.dorroria.utils.CommonUtil;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.ShapeUtil;

import java.util.Date;
import java.util.List;

public class ChatCommAdapterItem extends AbstractItem<ChatCommAdapterItem, ChatCommAdapterItem.ViewHolder> {

    public Fragment parent;
    public ChatDB chatDB;
    /**
     * This is not the row height itself; bindView uses 17 percent of it.
     */
    public int height;

    public ChatCommAdapterItem withParent(Fragment parent){
        this.parent=parent;
        return this;
    }

    public ChatCommAdapterItem withHeight(int height){
        this.height=height;
        return this;
    }

    public ChatCommAdapterItem withRecord(ChatDB chatDB){
        this.chatDB=chatDB;
        return this;
    }


    /**
     * Attaches only to each holder's user image button, so taps elsewhere in the row never reach
     * this hook.
     */
    public class UserImageClickEvent extends ClickEventHook<ChatCommAdapterItem> {
        @Override
        public View onBind(@NonNull RecyclerView.ViewHolder viewHolder) {
            if (viewHolder instanceof ViewHolder) {
                return ((ViewHolder)viewHolder).userImageButton;
            }
            return null;
        }

        /**
         * Casts the parent to ChatCommFragment, which throws ClassCastException for any other
         * fragment type, and gives it the view, position and item.
         */
        @Override
        public void onClick(View v, int position, FastAdapter<ChatCommAdapterItem> fastAdapter, ChatCommAdapterItem item) {
            (( ChatCommFragment)item.parent).hookEventListener(v,position,item);
        }
    }

    @Override
    public int getType() {
        return R.id.chat_chatcomm;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.chat_cell_chatcomm;
    }

    @Override
    public void bindView(ViewHolder viewHolder, List<Object> payloads) {
        super.bindView(viewHolder, payloads);


        // The row is 17 percent of the stored height, and the int cast drops the fraction; a
        // height of 1000 gives a 170-pixel row.
        viewHolder.itemView.getLayoutParams().height=(int)(height*0.17);


        // Chooses the last drawable passed to imageLoad: singleprofile for PTP rooms and groupchat
        // for every other room type.
        int errorDrawable;
        if (chatDB.getType()==ChatDB.PTP){
            errorDrawable = R.drawable.singleprofile;
        }else{
            errorDrawable = R.drawable.groupchat;
        }
        ImageUtil.imageLoad(parent.getContext(), viewHolder.userImageButton, CommonUtil.getImagePath()+ chatDB.getImageURL(),true, R.drawable.vfbgsquare, errorDrawable);

        // The camera icon is hidden for PTP rooms and shown for all others; INVISIBLE, unlike
        // GONE, keeps its space, so the row layout does not shift.
        if (chatDB.getType()==ChatDB.PTP) {
            viewHolder.cameraImageView.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.cameraImageView.setVisibility(View.VISIBLE);
            ImageUtil.imageLocal(parent.getContext(),viewHolder.cameraImageView,R.drawable.camera);
        }
        viewHolder.nameTextView.setText(chatDB.getRoomName());

        // This is the default last-message text, which the status branches below may replace.
        viewHolder.lastMsgTextView.setText(chatDB.lastChatMsg);


        // The three status checks are separate ifs; a status that matches none of them keeps the
        // default last-message text and the name colour the view already had.
        if (chatDB.getStatus()==ChatDB.STATUSOK) {
            viewHolder.nameTextView.setTextColor(Color.BLACK);

            // When there is no last chat date, today's date is shown in its place.
            if (chatDB.lastChatDT == null) {
                viewHolder.lastDTTextView.setText(DateFormat.format("dd-MM-yy", new Date()));
            } else {
                viewHolder.lastDTTextView.setText(DateFormat.format("dd-MM-yy", chatDB.lastChatDT));
            }

            // An empty last message is replaced by the using_dorroria_chat string, so an active
            // room never shows a blank preview.
            if (chatDB.lastChatMsg.equals("")){
                viewHolder.lastMsgTextView.setText(parent.getString(R.string.using_dorroria_chat));
            }else{
                viewHolder.lastMsgTextView.setText(chatDB.lastChatMsg);
            }

        }

        // Invitation waiting for this user to accept: the name turns red, a prompt text and
        // today's date are shown, and unReadCount is forced to 0 so the badge below stays hidden.
        if (chatDB.getStatus() == ChatDB.STATUSINVITECONFIRM){
            viewHolder.lastMsgTextView.setText(parent.getString(R.string.await_your_acceptance));
            viewHolder.nameTextView.setTextColor(Color.RED);
            viewHolder.lastDTTextView.setText(DateFormat.format("dd-MM-yy", new Date()));
            chatDB.unReadCount=0;
        }

        // Invitation this user sent: the same red name, today's date and zeroed count as above,
        // but with the awaiting-acceptance text.
        if (chatDB.getStatus() == ChatDB.STATUSINVITESEND){
            viewHolder.lastMsgTextView.setText(parent.getString(R.string.invitation_send_await_acceptance));
            viewHolder.nameTextView.setTextColor(Color.RED);
            viewHolder.lastDTTextView.setText(DateFormat.format("dd-MM-yy", new Date()));
            chatDB.unReadCount=0;
        }


        // The badge shows only for a positive count: 3 shows "3", while null, 0 or a negative
        // count hide it.
        if (chatDB.unReadCount==null){
            viewHolder.unReadTextView.setVisibility(View.INVISIBLE);
        }else if (chatDB.unReadCount>0){
            viewHolder.unReadTextView.setVisibility(View.VISIBLE);
            viewHolder.unReadTextView.setText(String.valueOf(chatDB.unReadCount));
        }else {
            viewHolder.unReadTextView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public ViewHolderFactory<? extends ViewHolder> getFactory() {
        return FACTORY;
    }

    //The viewHolder holds the user image, camera icon and chat texts of the cell
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageButton userImageButton;
        public EmojiTextView nameTextView;
        public EmojiTextView lastMsgTextView;
        public TextView lastDTTextView;
        public TextView unReadTextView;
        public ImageView cameraImageView;



        public ViewHolder(View view) {
            super(view);
            userImageButton=(ImageButton)view.findViewById(R.id.chatcomm_cell_userImageButton);
            nameTextView=(EmojiTextView) view.findViewById(R.id.chatcomm_cell_nameTextView);
            lastMsgTextView=(EmojiTextView) view.findViewById(R.id.chatcomm_cell_lastMsgTextView);
            lastDTTextView=(TextView) view.findViewById(R.id.chatcomm_cell_lastDTTextView);
            unReadTextView=(TextView) view.findViewById(R.id.chatcomm_cell_unreadTextView);
            cameraImageView=(ImageView) view.findViewById(R.id.chatcomm_cell_cameraImageView);

            // The unread badge is rounded once, when the holder is created, not on every bind.
            ShapeUtil.roundViewOnly(unReadTextView);

            ScreenUtil.getInstance().scaleFont(nameTextView);
            ScreenUtil.getInstance().scaleFont(lastMsgTextView);
            ScreenUtil.getInstance().scaleFont(lastDTTextView);
            ScreenUtil.getInstance().scaleFont(unReadTextView);
        }
    }



    //the static class for our factory
    protected static class ItemFactory implements ViewHolderFactory<ViewHolder> {
        public ViewHolder create(View v) {
            return new ViewHolder(v);
        }
    }

    //shared factory instance
    private static final ViewHolderFactory<? extends ViewHolder> FACTORY = new ItemFactory();
}
