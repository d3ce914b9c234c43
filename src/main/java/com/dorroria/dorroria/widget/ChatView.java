/*
 * Builds a chat panel that shows a room's messages in a RecyclerView, sends text or photo
 * messages, and appends incoming ones. The host inflates the view, then calls initLoad (normal
 * chat) or initLoadTC (compact team chat) to supply the fragment and ChatDB that most later
 * methods read, and calls unRegisterEventBus when done. Once the list has its first layout, normal
 * mode loads stored messages from ChatService, while TC mode adds one fixed greeting message.
 * Outgoing messages are stored locally in normal mode only, sent through APIService, and appended
 * to the list at once. Incoming messages arrive as EventBus events and are kept only when their
 * room id matches the open room.
 */
package com.dorroria.dorroria.widget;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Px;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.helpers.ClickListenerHelper;
import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiImageView;
import com.vanniktech.emoji.EmojiPopup;
import com.vanniktech.emoji.emoji.Emoji;
import com.vanniktech.emoji.listeners.OnEmojiBackspaceClickListener;
import com.vanniktech.emoji.listeners.OnEmojiClickListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupDismissListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupShownListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardCloseListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardOpenListener;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.adapteritem.ChatMsgAdapterItem;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.SendChatMsgDTO;
import com.dorroria.dorroria.dto.SendChatMsgReqDTO;
import com.dorroria.dorroria.dto.UploadImageDTO;
import com.dorroria.dorroria.dto.UploadImageReqDTO;
import com.dorroria.dorroria.event.SendChatMsgEvent;
import com.dorroria.dorroria.json.Json;
import com.dorroria.dorroria.learncircle.common.ImageViewerActivity;
import com.dorroria.dorroria.main.MainActivity;
import com.dorroria.dorroria.models.ChatDB;
import com.dorroria.dorroria.models.ChatMsg;
import com.dorroria.dorroria.models.ChatMsgDB;
import com.dorroria.dorroria.models.UserSpace;
import com.dorroria.dorroria.services.ChatService;
import com.dorroria.dorroria.utils.CommonUtil;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.LayoutUtil;
import com.dorroria.dorroria.utils.ScreenUtil;

import gun0912.tedbottompicker.TedBottomPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One onClick handler serves the send, emoji and attach buttons, so the view registers itself as
 * their listener.
 */
public class ChatView extends PercentRelativeLayout implements View.OnClickListener {
    /**
     * NORMALCHAT and TCCHAT are the two values of opMode.
     */
    public static int NORMALCHAT = 0;
    public static int TCCHAT = 1;
    public static int PTP = 0;
    public static int GROUP = 1;

    private static final String TAG = "TedPicker";


    /**
     * Built in setUpEmojiPopup against msgEditText and opened or closed by the photo button.
     */
    EmojiPopup emojiPopup;


    ArrayList<Uri> image_uris = new ArrayList<Uri>();
    private static final int INTENT_REQUEST_GET_IMAGES = 13;


    public ViewGroup rootView;
    public ImageButton userImageButton;
    public ImageButton photoImageButton;
    public ImageButton attachImageButton;
    public ImageButton sendImageButton;
    public TextView userInfoTextView;
    public EmojiEditText msgEditText;

    public PercentRelativeLayout headerLayout;
    public PercentRelativeLayout bodyLayout;
    public PercentRelativeLayout messageLayout;

    /**
     * Width and height are captured on the first layout pass and passed to every adapter item, so
     * they stay 0 for items created before that pass.
     */
    private RecyclerView recyclerView;
    private int rvWidth;
    private int rvHeight;
    private Parcelable rvState = null;

    private FastItemAdapter<ChatMsgAdapterItem> fastItemAdapter;
    private Fragment fragment;
    private ClickListenerHelper<ChatMsgAdapterItem> mClickListenerHelper;

    /**
     * Holds the rows read from ChatService by getChatMsgs; doChatMsgs turns them into adapter
     * items.
     */
    private List<ChatMsgDB> chatMsgDBs;
    private String sourceId;
    private ChatDB chatDB;


    /**
     * Chosen by initLoad or initLoadTC. It decides what loads first, whether sent messages are
     * stored in ChatService, and the read flag of items added to the list.
     */
    private int opMode = NORMALCHAT;
    /**
     * Read by initSetup to choose between the collapsed and expanded TC layouts, and kept in step
     * by setupTCMin and setupTCMax.
     */
    public boolean isMaxSize = false; //TC only

    /**
     * -1 means not yet captured. Both are set on the first text change and then reused as the base
     * percent height and the growth per extra line.
     */
    private float oHeight = -1;   // photo layout height
    private float hRatio = -1;    // height line ratio


    /**
     * The framework calls onFinishInflate only after inflating this view from XML, so a view built
     * in code calls it here to look up its children and wire them up.
     */
    public ChatView(Context context) {
        super(context);
        initializeViews(context);
        onFinishInflate();
    }

    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context);
    }

    public ChatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeViews(context);
    }


    /**
     * Adds the widget_chatview layout as children of this view, so the findViewById lookups in
     * onFinishInflate can find them.
     */
    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.widget_chatview, this);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Correspondence xml view
     */
    @Override
    protected void onFinishInflate() {
        // The order matters: fastItemAdapter has to exist before the two click-setup methods
        // register item events on it, and rootView, msgEditText and messageLayout have to be found
        // before the emoji popup and layout listeners use them.
        super.onFinishInflate();

        //entire view
        rootView = (ViewGroup) findViewById(R.id.chatView_root);

        //layout user
        userImageButton = (ImageButton) findViewById(R.id.chatview_userImageView);

        photoImageButton = (ImageButton) findViewById(R.id.chatview_photoImageButton);
        attachImageButton = (ImageButton) findViewById(R.id.chatview_attachImageView);
        sendImageButton = (ImageButton) findViewById(R.id.chatview_sendImageButton);
        userInfoTextView = (TextView) findViewById(R.id.chatview_userInfoTextView);
        msgEditText = (EmojiEditText) findViewById(R.id.chatview_msgEditText);

        headerLayout = (PercentRelativeLayout) findViewById(R.id.chatview_headerLayout);
        bodyLayout = (PercentRelativeLayout) findViewById(R.id.chatview_bodyLayout);
        messageLayout = (PercentRelativeLayout) findViewById(R.id.chatview_messageLayout);

        // Scales the text size of the header and input, and the input's left padding, to the
        // screen.
        ScreenUtil.getInstance().scaleFont(userInfoTextView);
        ScreenUtil.getInstance().scaleFont(msgEditText);
        ScreenUtil.getInstance().scalePaddingLeft(msgEditText);

        //set event listener
        userImageButton.setOnClickListener(this);
        photoImageButton.setOnClickListener(this);
        attachImageButton.setOnClickListener(this);
        sendImageButton.setOnClickListener(this);

        //------------------- recycler view  --------------------------------
        recyclerView = (RecyclerView) findViewById(R.id.chatview_chatviewRV);

        // Items can be selected, and their state is tracked by position.
        fastItemAdapter = new FastItemAdapter<>();

        fastItemAdapter.withSelectable(true);
        fastItemAdapter.withPositionBasedStateManagement(true);

        // Each call registers one item event on the adapter, one for content-image clicks and one
        // for like clicks. Both pre-click listeners return false, so no click is consumed there.
        contentImageButtonClicked();
        likeButtonClicked();

        recyclerView.setAdapter(fastItemAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        //-------------------------------------------------------------------------

        setUpEmojiPopup();

        // Matches the input's height to the message area once that area has a measured pixel size.
        photoLayoutGlobalLayoutListener();

        // Grows the message area as the typed text wraps past two lines.
        handleEditTextMessage();
    }

    /**
     * Sets opMode before initSetup because initSetup branches on it. The caller sets isMaxSize
     * beforehand to choose the expanded TC layout.
     */
    public void initLoadTC(Fragment fragment, ChatDB chatDB) {
        opMode = TCCHAT;
        this.fragment = fragment;
        this.chatDB = chatDB;
        initSetup();
    }

    /**
     * Same entry point as initLoadTC, but in normal mode. setupNormal reads chatDB, so it must not
     * be null.
     */
    public void initLoad(Fragment fragment, ChatDB chatDB) {
        opMode = NORMALCHAT;
        this.fragment = fragment;
        this.chatDB = chatDB;
        initSetup();
    }


    /**
     * Registers for EventBus events. A second call without unRegisterEventBus makes EventBus
     * throw, because it rejects registering the same subscriber twice.
     */
    private void initSetup() {

        EventBus.getDefault().register(this);

        if (opMode == TCCHAT) {
            if (!isMaxSize)
                setupTCMin();
            else
                setupTCMax();
        } else {
            setupNormal();

        }

        // Waits for the list's first layout before loading, so items get real width and height
        // values.
        recyclerViewGlobalLayoutListener();

    }

    /**
     * Collapses the header and message area to zero percent and the input to zero pixels, so only
     * the message list shows.
     */
    public void setupTCMin() {
        LayoutUtil.setPercentLayoutHeight(headerLayout, 0);
        LayoutUtil.setPercentLayoutHeight(messageLayout, 0);
        msgEditText.getLayoutParams().height = 0;
        isMaxSize = false;
        moveToBottom();
    }


    /**
     * Gives the message area 20 percent of the height and asks for a new layout. It then re-arms
     * the one-shot listener so the input picks up the new measured height.
     */
    public void setupTCMax() {
        LayoutUtil.setPercentLayoutHeight(headerLayout, 0);
        LayoutUtil.setPercentLayoutHeight(messageLayout, (float) 0.2);
        isMaxSize = true;
        messageLayout.requestLayout();

        //reset height
        photoLayoutGlobalLayoutListener();
        moveToBottom();
    }

    /**
     * Loads the room image into the user button from the common image path plus the chat's image
     * URL, then shows the room name in the header.
     */
    private void setupNormal() {
        if (chatDB.getType() == ChatDB.PTP) {
        }

        ImageUtil.imageLoad(fragment.getContext(), userImageButton, CommonUtil.getImagePath() + chatDB.getImageURL(), true, R.drawable.vfbgsquare, R.drawable.singleprofile);

        //set userinfo textview
        userInfoTextView.setText(chatDB.getRoomName());
    }

    /**
     * Counterpart of the register call in initSetup. Until this runs, EventBus keeps a reference
     * to this view and keeps delivering events to it.
     */
    public void unRegisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Scrolls to the last index, count minus one; for example, with 5 items it scrolls to position
     * 4. The null check covers calls made before onFinishInflate.
     */
    public void moveToBottom() {
        if (recyclerView != null)
            recyclerView.scrollToPosition(fastItemAdapter.getAdapterItemCount() - 1);
    }


    /**
     * The popup only swaps the toggle button's icon: a keyboard icon while the emoji panel is
     * shown, and the emoji icon after it is dismissed. The other listeners are left empty.
     */
    private void setUpEmojiPopup() {


        emojiPopup = EmojiPopup.Builder.fromRootView(rootView).setOnEmojiBackspaceClickListener(new OnEmojiBackspaceClickListener() {
            @Override
            public void onEmojiBackspaceClick(final View v) {

            }
        }).setOnEmojiClickListener(new OnEmojiClickListener() {
            @Override
            public void onEmojiClick(@NonNull final EmojiImageView imageView, @NonNull final Emoji emoji) {

            }
        }).setOnEmojiPopupShownListener(new OnEmojiPopupShownListener() {
            @Override
            public void onEmojiPopupShown() {

                photoImageButton.setImageResource(R.drawable.ic_keyboard);
            }
        }).setOnSoftKeyboardOpenListener(new OnSoftKeyboardOpenListener() {
            @Override
            public void onKeyboardOpen(@Px final int keyBoardHeight) {

            }
        }).setOnEmojiPopupDismissListener(new OnEmojiPopupDismissListener() {
            @Override
            public void onEmojiPopupDismiss() {


                photoImageButton.setImageResource(R.drawable.emoji_ios_1f600);

            }
        }).setOnSoftKeyboardCloseListener(new OnSoftKeyboardCloseListener() {
            @Override
            public void onKeyboardClose() {

            }
        }).build(msgEditText);



    }


    /**
     * One-shot listener: it removes itself first, so later layout passes, such as those after each
     * new message, don't reload messages or add another greeting.
     */
    void recyclerViewGlobalLayoutListener() {
        ViewTreeObserver viewTreeObserver = recyclerView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                rvWidth = recyclerView.getMeasuredWidth();
                rvHeight = recyclerView.getMeasuredHeight();


                // Normal mode loads stored history. TC mode instead adds a single local message
                // with fixed sender and room values, the team-chat string as content, and the
                // current user as the only recipient. It is marked read, so it never counts as
                // unread.
                if (opMode == NORMALCHAT) {
                    getChatMsgs();
                } else {
                    ChatMsg chatMsg = new ChatMsg();
                    chatMsg.setId(UUID.randomUUID().toString());
                    chatMsg.setOpMode(ChatDB.PTP);
                    chatMsg.setcType(0);
                    chatMsg.setcFunc(0);
                    chatMsg.setSenderId(Long.valueOf(888));
                    chatMsg.setSenderName("888");
                    chatMsg.setRoomId("888");
                    chatMsg.setContent(fragment.getString(R.string.chat_with_team));
                    List<Long> recipients = new ArrayList<Long>();
                    recipients.add(UserSpace.getUserProfile().id);
                    chatMsg.setRecipients(recipients);
                    chatMsg.setSendDT(new Date());
                    chatMsg.setRead(true);
                    addChatMsg(chatMsg);


                }
            }
        });
    }

    /**
     * A percent height becomes a pixel size only after layout, so this one-shot listener copies
     * messageLayout's measured height onto the input and then removes itself.
     */
    void photoLayoutGlobalLayoutListener() {
        ViewTreeObserver viewTreeObserver = messageLayout.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                messageLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                msgEditText.getLayoutParams().height = messageLayout.getMeasuredHeight();
                msgEditText.requestLayout();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Compared by identity with each button: send posts the typed text, the photo button
        // toggles the emoji panel, and attach asks for permissions before opening the image
        // picker.
        if (v == sendImageButton) {
            doSendChatMsg();
        }


        if (v == photoImageButton) {
            emojiPopup.toggle();
        }

        if (v == attachImageButton) {

            checkPermission();

        }

    }


    /**
     * Delivered on the main thread, so it may update views directly. The event's JSON content is
     * decoded into the request DTO, and only messages for the open room are appended; all others
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SendChatMsgEvent evt) {
        SendChatMsgReqDTO reqDTO = Json.decodeValue(evt.getContent(), SendChatMsgReqDTO.class);

        ChatMsg chatMsg = reqDTO.getChatMsg();

        if (chatDB.getRoomId().equals(chatMsg.getRoomId())) {
            addChatMsg(chatMsg);
        }

    }


    /**
     * Reads every stored message for the room, fills the list, then refreshes the chat count on
     * the main menu. The cast requires the fragment's activity to be a MainActivity, or a
     * ClassCastException follows.
     */
    void getChatMsgs() {
        ChatService chatService = new ChatService();

        chatMsgDBs = chatService.getChatMsgs(chatDB.getRoomId());

        doChatMsgs();

        // set chat icon count on main menu
        ((MainActivity) fragment.getActivity()).updateChatCount();


    }

    /**
     * Each item gets the fragment, this view (so item clicks can call back into it), and the
     * measured list size. All items are added in one batch, then the list scrolls to the last one;
     * for example, 12 rows scroll to position 11. An empty room skips the scroll.
     */
    void doChatMsgs() {
        List<ChatMsgAdapterItem> chatMsgAdapterItems = new ArrayList<>();

        for (ChatMsgDB chatMsgDB : chatMsgDBs) {
            chatMsgAdapterItems.add(new ChatMsgAdapterItem()
                    .withParent(fragment)
                    .withChatView(this)
                    .withHeight(rvHeight)
                    .withWidth(rvWidth)
                    .withRecord(chatMsgDB));

        }
        fastItemAdapter.add(chatMsgAdapterItems);

        if (chatMsgAdapterItems.size() > 0)
            recyclerView.scrollToPosition(chatMsgAdapterItems.size() - 1);

    }


    /**
     * Converts a wire ChatMsg into an in-memory ChatMsgDB row just for display; nothing is stored
     * here. The recipient list is flattened into a single string, so it must not be null. Normal
     * mode marks the row unread and TC mode marks it read.
     */
    void addChatMsg(ChatMsg chatMsg) {
        ChatMsgDB chatMsgDB = new ChatMsgDB();
        chatMsgDB.setId(chatMsg.getId());
        chatMsgDB.setCType(chatMsg.getcType());
        chatMsgDB.setCFunc(chatMsg.getcFunc());
        chatMsgDB.setSenderId(chatMsg.getSenderId());
        chatMsgDB.setSenderName(chatMsg.getSenderName());
        chatMsgDB.setRoomId(chatMsg.getRoomId());
        chatMsgDB.setContent(chatMsg.getContent());
        chatMsgDB.setSendDT(chatMsg.getSendDT());
        chatMsgDB.setRecipient(CommonUtil.longArrayToString(chatMsg.getRecipients().toArray(new Long[chatMsg.getRecipients().size()])));

        if (opMode == NORMALCHAT) {
            chatMsgDB.setRead(false);
        } else {
            chatMsgDB.setRead(true);

        }

        fastItemAdapter.add(new ChatMsgAdapterItem()
                .withParent(fragment)
                .withChatView(this)
                .withHeight(rvHeight)
                .withWidth(rvWidth)
                .withRecord(chatMsgDB));
        fastItemAdapter.notifyAdapterDataSetChanged();

        recyclerView.scrollToPosition(fastItemAdapter.getAdapterItemCount() - 1);
    }


    /**
     * Sends the message with the send_chatmsg type. The input is cleared only when the server
     * responds, so on an error (shown as a toast with its code) or a timeout the typed text stays
     * in place.
     */
    void sendChatMsg(ChatMsg chatMsg) {
        SendChatMsgReqDTO req = new SendChatMsgReqDTO();
        req.setChatMsg(chatMsg);
        new APIService<SendChatMsgReqDTO>().request(req).messageType("send_chatmsg")
                .addListener(SendChatMsgDTO.class, new APIServiceListener<SendChatMsgDTO>() {
                    @Override
                    public void onResponse(SendChatMsgDTO resp) {
                        msgEditText.setText("");
                    }

                    @Override
                    public void onError(String errCode, String errMessage) {
                        Toast.makeText(getContext(), "Error:" + errCode, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onTimeout() {
                    }
                }).process();
    }


    /**
     * Empty input returns early. Otherwise the same id and timestamp are used for the stored row
     * (normal mode only) and for the sent message. The message is sent without waiting for a
     * reply, then appended locally so it shows before the server answers.
     */
    void doSendChatMsg() {
        String conentStr = String.valueOf(msgEditText.getText());
        if (conentStr.equals("")) return;

        String newMsgId = UUID.randomUUID().toString();
        Date sendDT = new Date();

        if (opMode == NORMALCHAT) {
            //-------------------------------  augment chat db ---------------------------
            ChatService chatService = new ChatService();
            chatService.addChatMsg(newMsgId, 0, 0, UserSpace.getUserProfile().id, UserSpace.getUserProfile().name, chatDB.getRoomId(), conentStr, sendDT, chatDB.getMemberArray(), true);
        }
        //-----------------------------   send message   -----------------------------------
        ChatMsg chatMsg = new ChatMsg();
        chatMsg.setId(newMsgId);
        chatMsg.setOpMode(opMode);
        chatMsg.setcType(0);
        chatMsg.setcFunc(0);
        chatMsg.setSenderId(UserSpace.getUserProfile().id);
        chatMsg.setSenderName(UserSpace.getUserProfile().name);
        chatMsg.setRole(chatDB.role);
        // In point-to-point chats the outgoing room id is the sender's own user id; in group chats
        // it is the room's id.
        if (chatDB.getType() == ChatDB.PTP) {
            chatMsg.setRoomId(String.valueOf(UserSpace.getUserProfile().id));

        } else {
            chatMsg.setRoomId(chatDB.getRoomId());
        }
        chatMsg.setContent(String.valueOf(msgEditText.getText()));

        // Recipients are all members except the sender; for example, members [3, 7] with sender 3
        // give [7]. longValue() compares the numbers, because != on two Long objects would compare
        // references.
        List<Long> recipients = new ArrayList<Long>();
        for (Long member : Arrays.asList(chatDB.getMemberArray())) {
            if (member.longValue() != UserSpace.getUserProfile().id.longValue()) {
                recipients.add(member);
            }
        }
        chatMsg.setRecipients(recipients);
        chatMsg.setSendDT(sendDT);
        chatMsg.setRead(false);

        sendChatMsg(chatMsg);

        //--------------------------------  add message to session -------------------------------*
        addChatMsg(chatMsg);
    }

    /**
     * Same flow as doSendChatMsg, but with content type 1 and the uploaded file name as content.
     * showImageViewerActivity later prefixes that name with the image path. Unlike text, there is
     * no empty-input check.
     */
    void doSendPhotoChatMsg(String fnameStr) {
        String newMsgId = UUID.randomUUID().toString();
        Date sendDT = new Date();

        if (opMode == NORMALCHAT) {
            //-------------------------------  augment chat db ---------------------------
            ChatService chatService = new ChatService();
            chatService.addChatMsg(newMsgId, 1, 0, UserSpace.getUserProfile().id, UserSpace.getUserProfile().name, chatDB.getRoomId(), fnameStr, sendDT, chatDB.getMemberArray(), true);
        }
        //-----------------------------   send message   -----------------------------------
        ChatMsg chatMsg = new ChatMsg();
        chatMsg.setId(newMsgId);
        chatMsg.setOpMode(opMode);
        chatMsg.setcType(1);
        chatMsg.setcFunc(0);
        chatMsg.setSenderId(UserSpace.getUserProfile().id);
        chatMsg.setSenderName(UserSpace.getUserProfile().name);
        chatMsg.setRole(chatDB.role);
        if (chatDB.getType() == ChatDB.PTP) {
            chatMsg.setRoomId(String.valueOf(UserSpace.getUserProfile().id));

        } else {
            chatMsg.setRoomId(chatDB.getRoomId());
        }
        chatMsg.setContent(fnameStr);

        List<Long> recipients = new ArrayList<Long>();
        for (Long member : Arrays.asList(chatDB.getMemberArray())) {
            if (member.longValue() != UserSpace.getUserProfile().id.longValue()) {
                recipients.add(member);
            }
        }
        chatMsg.setRecipients(recipients);
        chatMsg.setSendDT(sendDT);
        chatMsg.setRead(false);

        sendChatMsg(chatMsg);

        //--------------------------------  add message to session -------------------------------*
        addChatMsg(chatMsg);
    }

    /**
     * Opens a bottom-sheet image picker on the fragment's activity. The chosen image is encoded as
     * a Base64 string and uploaded.
     */
    void doPhotoBottomSheet() {
        TedBottomPicker tedBottomPicker = new TedBottomPicker.Builder(getContext())
                .setOnImageSelectedListener(new TedBottomPicker.OnImageSelectedListener() {
                    @Override
                    public void onImageSelected(Uri uri) {
                        //here is selected uri

                        saveImageToServer(ImageUtil.getBase64Image(getContext(), uri));


                    }
                })

                .setTitle(R.string.search_image)

                .create();

        // Needs the fragment's activity to supply a support FragmentManager.
        tedBottomPicker.show(fragment.getActivity().getSupportFragmentManager());

    }

    /**
     * Asks for storage and camera permission and opens the picker only if both are granted. A
     * denial does nothing.
     */
    void checkPermission() {
        TedPermission tedPermission = new TedPermission(fragment.getActivity());

        tedPermission.setPermissionListener(new PermissionListener() {
                                                @Override
                                                public void onPermissionGranted() {
                                                    doPhotoBottomSheet();
                                                }

                                                @Override
                                                public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                                                }
                                            }
        ).setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .check();


    }


    /**
     * Uploads the image under a random UUID name ending in .jpg. After a successful upload, a
     * photo message naming that file is sent. Upload errors show a toast with the error code, and
     * timeouts are ignored.
     */
    void saveImageToServer(String imageString) {
        String fname = UUID.randomUUID().toString() + ".jpg";
        UploadImageReqDTO req = new UploadImageReqDTO();
        req.setFileName(fname);
        req.setImage(imageString);
        new APIService<UploadImageReqDTO>().request(req).messageType("upload_image")
                .addListener(UploadImageDTO.class, new APIServiceListener<UploadImageDTO>() {
                    @Override
                    public void onResponse(UploadImageDTO resp) {
                        doSendPhotoChatMsg(fname);
                    }

                    @Override
                    public void onError(String errCode, String errMessage) {
                        Toast.makeText(getContext(), "Error:" + errCode, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onTimeout() {
                    }
                }).process();
    }


    /**
     * Registers the content-image click event on the adapter. The event is an inner class, so it
     * needs a new ChatMsgAdapterItem instance as its enclosing object.
     */
    void contentImageButtonClicked() {
        mClickListenerHelper = new ClickListenerHelper<>(fastItemAdapter);
        fastItemAdapter.withOnPreClickListener(new FastAdapter.OnClickListener<ChatMsgAdapterItem>() {

            @Override
            public boolean onClick(View v, IAdapter<ChatMsgAdapterItem> adapter, ChatMsgAdapterItem item, int position) {
                return false;
            }
        });

        //we define what our listener listens to
        fastItemAdapter.withItemEvent(new ChatMsgAdapterItem().new ContentImageClickEvent());

    }

    /**
     * Opens the image viewer for the clicked item's content.
     */
    public void hookEventListener(View v, int position, ChatMsgAdapterItem item) {

        showImageViewerActivity(item);


    }

    /**
     * Registers the like-button click event the same way. The helper field is rebuilt here as
     * well.
     */
    void likeButtonClicked() {
        mClickListenerHelper = new ClickListenerHelper<>(fastItemAdapter);
        fastItemAdapter.withOnPreClickListener(new FastAdapter.OnClickListener<ChatMsgAdapterItem>() {

            @Override
            public boolean onClick(View v, IAdapter<ChatMsgAdapterItem> adapter, ChatMsgAdapterItem item, int position) {
                return false;
            }
        });

        //we define what our listener listens to
        fastItemAdapter.withItemEvent(new ChatMsgAdapterItem().new LikeButtonClickEvent());

    }

    /**
     * Replaces the input with the item's content, a dashed separator line and a fixed reply text.
     * Nothing is sent until the user presses send.
     */
    public void hookLikeEventListener(View v, int position, ChatMsgAdapterItem item) {

        msgEditText.setText(item.chatMsgDB.getContent() + "\n--------------------------------\n" + "好棒，加油\uD83D\uDC4D\uD83D\uDC4D\uD83D\uDC4D\n");

    }


    /**
     * The viewer URL is the common image path joined with the message content, which for photo
     * messages is the uploaded file name.
     */
    private void showImageViewerActivity(ChatMsgAdapterItem item) {
        Intent intent = new Intent(fragment.getContext(), ImageViewerActivity.class);
        intent.putExtra(ImageViewerActivity.IMAGEURL, CommonUtil.getImagePath() + item.chatMsgDB.getContent());
        fragment.getContext().startActivity(intent);
    }


    private void handleEditTextMessage() {

        this.msgEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs once, before the first edit: it saves the current percent height and sets
                // the growth per line to 0.08 times the line height divided by the area's pixel
                // height. For example, a 40 px line in a 200 px area gives 0.016.
                if (hRatio == -1) {
                    oHeight = LayoutUtil.getPercentLayoutHeight(messageLayout);
                    Double c = 0.08 * msgEditText.getLineHeight() / messageLayout.getHeight();
                    hRatio = c.floatValue();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Up to two lines keep the saved height. Beyond that, each extra line adds hRatio;
                // for example, with a base of 0.1 and 0.016 per line, 4 lines give 0.1 + 0.016 × 2
                // = 0.132.
                if (msgEditText.getLineCount() > 2) {
                    float h = (float) (oHeight + hRatio * (msgEditText.getLineCount() - 2));
                    LayoutUtil.setPercentLayoutHeight(messageLayout, h);
                } else {
                    LayoutUtil.setPercentLayoutHeight(messageLayout, oHeight);
                }

            }
        });
    }

}
