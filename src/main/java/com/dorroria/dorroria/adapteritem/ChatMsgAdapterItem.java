/*
 * Renders one chat message as a sized bubble in a FastAdapter list. The item carries the message
 * record, the hosting fragment, the ChatView that receives taps and the row width. bindView fills
 * the sender, the timestamp and either text or a loaded picture, aligns the bubble by comparing
 * the sender with the current user profile, then measures the texts to size the row and the
 * bubble. Binding an unread message also marks it read and refreshes the activity's chat count.
 * The two click hooks send image and like taps back to the item's ChatView.
 */
package com.dorroria.dorroria.adapteritem;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.listeners.ClickEventHook;
import com.mikepenz.fastadapter.utils.ViewHolderFactory;
import com.vanniktech.emoji.EmojiTextView;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.main.MainActivity;
import com.dorroria.dorroria.models.ChatMsgDB;
import com.dorroria.dorroria.models.UserSpace;
import com.dorroria.dorroria.services.ChatService;
import com.dorroria.dorroria.services.ConfigService;
import com.dorroria.dorroria.utils.CommonUtil;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.ShapeUtil;
import com.dorroria.dorroria.utils.TextViewUtil;
import com.dorroria.dorroria.widget.ChatView;

import java.util.List;

/**
 * Each setter returns this so an item is built in one chain. bindView reads parent, width and
 * chatMsgDB, and the click hooks read chatView, so all four must be set before the item is shown.
 */
public class ChatMsgAdapterItem extends AbstractItem<ChatMsgAdapterItem, ChatMsgAdapterItem.ViewHolder> {

    public Fragment parent;
    public ChatView chatView;
    public int height;
    /**
     * Row width in pixels: it becomes the item view's width, the wrap limit when measuring texts,
     * and the base for the square picture size.
     */
    public int width;
    public ChatMsgDB chatMsgDB;

    @SuppressWarnings({"unused", "unchecked"})
    public ChatMsgAdapterItem withParent(Fragment parent) {
        this.parent = parent;
        return this;
    }

    public ChatMsgAdapterItem withChatView(ChatView chatView) {
        this.chatView = chatView;
        return this;
    }

    @SuppressWarnings({"unused", "unchecked"})
    public ChatMsgAdapterItem withHeight(int height) {
        this.height = height;
        return this;
    }

    public ChatMsgAdapterItem withWidth(int width) {
        this.width = width;
        return this;
    }

    @SuppressWarnings({"unused", "unchecked"})
    public ChatMsgAdapterItem withRecord(ChatMsgDB chatMsgDB) {
        this.chatMsgDB = chatMsgDB;
        return this;
    }

    @Override
    public int getType() {
        return R.id.chat_chatnote;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.widget_chatnote;
    }

    @Override
    public void bindView(ViewHolder viewHolder, List<Object> payloads) {
        super.bindView(viewHolder, payloads);

        viewHolder.headerTextView.setText(chatMsgDB.getSenderName());
        viewHolder.footerTextView.setText(DateFormat.format("dd-MM-yy hh:mm:ss a", chatMsgDB.sendDT));

        // Type 0 is text; any other value treats content as an image file name appended to the
        // image path. Both branches set both visibilities because recycled holders keep the state
        // of their last bind, and INVISIBLE still reserves layout space.
        if (chatMsgDB.getCType() == 0) {
            viewHolder.contentTextView.setVisibility(View.VISIBLE);
            viewHolder.contentImageButton.setVisibility(View.INVISIBLE);
            viewHolder.contentTextView.setText(chatMsgDB.getContent());
        } else {
            viewHolder.contentTextView.setVisibility(View.INVISIBLE);
            viewHolder.contentImageButton.setVisibility(View.VISIBLE);
            ImageUtil.imageLoadPicasso(parent.getContext(), viewHolder.contentImageButton, CommonUtil.getImagePath() + chatMsgDB.getContent());
        }

        PercentRelativeLayout.LayoutParams percentRelativeLayoutParams = (PercentRelativeLayout.LayoutParams) viewHolder.mainLayout.getLayoutParams();

        // Passing 0 removes a rule. A recycled holder may still carry the opposite alignment, and
        // keeping both would pin the bubble to both parent edges.
        percentRelativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        percentRelativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);

        // Own messages are aligned right, others left
        if (chatMsgDB.getSenderId().longValue() == UserSpace.getUserProfile().id.longValue()) {
            viewHolder.mainLayout.setBackgroundResource(R.color.colorChatNoteRight);
            percentRelativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            viewHolder.mainLayout.setBackgroundResource(R.color.colorChatNoteLeft);
            percentRelativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        ShapeUtil.roundViewDirect(viewHolder.mainLayout, 15);

        int headerTextWidth = 0, headerTextHeight = 0, contentTextWidth = 0, contentTextHeight = 0, footerTextWidth = 0, footerTextHeight = 0;
        int maxContentTextWidth = 0, noteHeight = 0;
        // TextViewUtil.getSize returns the rendered width at index 0 and the height at index 1 for
        // the text at the view's current text size, wrapped at width. It measures the texts set
        // above, so these calls must come after the setText calls.
        List<Integer> list = TextViewUtil.getSize(parent.getContext(), (String) viewHolder.headerTextView.getText(), viewHolder.headerTextView.getTextSize(), width);
        headerTextWidth = list.get(0);
        headerTextHeight = list.get(1);
        list = TextViewUtil.getSize(parent.getContext(), (String) viewHolder.footerTextView.getText(), viewHolder.footerTextView.getTextSize(), width);
        footerTextWidth = list.get(0);
        footerTextHeight = list.get(1);
        if (chatMsgDB.getCType() == 0) {
            list = TextViewUtil.getSize(parent.getContext(), viewHolder.contentTextView.getText().toString(), viewHolder.contentTextView.getTextSize(), width);
            contentTextWidth = list.get(0);
            contentTextHeight = list.get(1);
        } else {
            // Pictures are measured as a square 40% of the row width, e.g. width 1000 gives 400 by
            // 400.
            contentTextWidth = (int) (width * 0.4);
            contentTextHeight = (int) (width * 0.4);
        }
        // The bubble is as wide as its widest part and as tall as the three parts stacked, e.g.
        // header 200x40, picture 400x400 and footer 300x40 give maxContentTextWidth 400 and
        // noteHeight 480.
        maxContentTextWidth = Math.max(Math.max(headerTextWidth, contentTextWidth), footerTextWidth);
        noteHeight = headerTextHeight + contentTextHeight + footerTextHeight;

        int likeButtonWidth = 0, likeButtonHeight = 0;
        // Function type 1 shows a 40dp like button; otherwise a 1dp strip keeps the slot. Both are
        // converted to pixels with the system display density, so density 2 gives 80 or 2.
        if (chatMsgDB.getCFunc() == 1) {
            likeButtonWidth = likeButtonHeight = (int) (40 * Resources.getSystem().getDisplayMetrics().density);
            viewHolder.likeButton.setVisibility(View.VISIBLE);
        } else {
            likeButtonWidth = likeButtonHeight = (int) (1 * Resources.getSystem().getDisplayMetrics().density);
            viewHolder.likeButton.setVisibility(View.INVISIBLE);
        }
        // Tablets double the like size, including the 1dp strip, so 80 becomes 160.
        if (ScreenUtil.isTablet(parent.getContext()) == true) {
            likeButtonWidth = likeButtonHeight = likeButtonWidth * 2;
        }

        // The row adds 20% headroom to the note height plus one like height: with noteHeight 480
        // and like 80 the row is 576 + 80 = 656 pixels tall.
        viewHolder.itemView.getLayoutParams().width = width;
        viewHolder.itemView.getLayoutParams().height = (int) (noteHeight * 1.2) + likeButtonHeight;

        // The bubble gets 10% extra width and two like heights, so the same numbers give 440 wide
        // and 576 + 160 = 736 tall.
        percentRelativeLayoutParams.width = (int) (maxContentTextWidth * 1.1);
        percentRelativeLayoutParams.height = (int) (noteHeight * 1.2) + likeButtonHeight * 2;
        viewHolder.likeButton.getLayoutParams().height = likeButtonHeight;
        viewHolder.likeButton.setVisibility(View.VISIBLE);

        // Binding an unread message marks it read through ChatService by id and asks the host
        // activity to refresh its unread count. The cast requires the parent fragment to be
        // attached to a MainActivity.
        if (chatMsgDB.getRead() == false) {
            ChatService chatService = new ChatService();
            chatService.updateChatMsgToRead(chatMsgDB.getId());
            ((MainActivity) parent.getActivity()).updateChatCount();
        }
    }

    @Override
    public ViewHolderFactory<? extends ViewHolder> getFactory() {
        return FACTORY;
    }

    //The logic to specify how your ViewHolder class is created. This is done, to reduce the boilerplate code.
    private static final ViewHolderFactory<? extends ViewHolder> FACTORY = new ItemFactory();

    /**
     * Looks up the cell views once per created holder and scales their fonts there, so text sizes
     * are fixed when the holder is made, not on each bind.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView headerTextView;
        public EmojiTextView contentTextView;
        public TextView footerTextView;
        public ImageButton contentImageButton;
        public Button likeButton;
        public PercentRelativeLayout mainLayout;

        public ViewHolder(View view) {
            super(view);
            headerTextView = (TextView) view.findViewById(R.id.chatnote_headerTextView);
            contentTextView = (EmojiTextView) view.findViewById(R.id.chatnote_contentTextView);
            footerTextView = (TextView) view.findViewById(R.id.chatnote_footerTextView);
            contentImageButton = (ImageButton) view.findViewById(R.id.chatnote_contentImageButton);
            likeButton = (Button) view.findViewById(R.id.chatnote_likeButton);
            mainLayout = (PercentRelativeLayout) view.findViewById(R.id.chatnote_mainLayout);

            ScreenUtil.getInstance().scaleFont(headerTextView);
            // The message text follows the chat font setting (ChatConfigActivity).
            int font = new ConfigService().getKVInt(ConfigService.CHATFONT);
            // Small scales the message text by 0.8 and large by 1.25; any other setting keeps 1.
            // The setting is read when the holder is created, so holders already built keep the
            // scale they had.
            ScreenUtil.getInstance().scaleFont(contentTextView, font == ConfigService.CHATFONTSMALL ? 0.8f : font == ConfigService.CHATFONTLARGE ? 1.25f : 1f);
            // Emoji size follows the text size just scaled, so this must come after the scaleFont
            // call.
            contentTextView.setEmojiSize((int) contentTextView.getTextSize());
            ScreenUtil.getInstance().scaleFont(footerTextView);
            ScreenUtil.getInstance().scaleFont(likeButton);
        }
    }

    //our ItemFactory implementation which creates the ViewHolder for our adapter.
    protected static class ItemFactory implements ViewHolderFactory<ViewHolder> {
        public ViewHolder create(View v) {
            return new ViewHolder(v);
        }
    }

    /**
     * Attaches to the picture button of this item's holders and forwards the tap, with its
     * position and item, to the item's ChatView. onBind returns null for any other holder type.
     */
    public class ContentImageClickEvent extends ClickEventHook<ChatMsgAdapterItem> {
        @Override
        public View onBind(@NonNull RecyclerView.ViewHolder viewHolder) {
            if (viewHolder instanceof ViewHolder) {
                return ((ViewHolder) viewHolder).contentImageButton;
            }
            return null;
        }

        @Override
        public void onClick(View view, int position, FastAdapter<ChatMsgAdapterItem> fastAdapter, ChatMsgAdapterItem item) {
            item.chatView.hookEventListener(view, position, item);
        }
    }

    /**
     * Same routing for the like button, sent to the ChatView's like handler instead.
     */
    public class LikeButtonClickEvent extends ClickEventHook<ChatMsgAdapterItem> {
        @Override
        public View onBind(@NonNull RecyclerView.ViewHolder viewHolder) {
            if (viewHolder instanceof ViewHolder) {
                return ((ViewHolder) viewHolder).likeButton;
            }
            return null;
        }

        @Override
        public void onClick(View view, int position, FastAdapter<ChatMsgAdapterItem> fastAdapter, ChatMsgAdapterItem item) {
            item.chatView.hookLikeEventListener(view, position, item);
        }
    }
}
