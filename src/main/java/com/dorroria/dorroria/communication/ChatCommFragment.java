/*
 * Shows the user's chat rooms, read from local ChatService storage, in a RecyclerView and lets the
 * user open, accept, hide, delete or start chats. The adapter is built only after the first layout
 * pass, so every row can be given the RecyclerView's measured height. After that, EventBus
 * subscribers either reload the whole list through chatDBs and doChat or patch a single row found
 * by room id. Outgoing invitations and replies go through APIService, and some replies update
 * local status once the server answers. The scroll position is captured in onPause, kept across
 * recreation in the saved bundle and reapplied after the rows are filled.
 */
package com.dorroria.dorroria.communication;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.Toast;

import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.bumptech.glide.Glide;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.helpers.ClickListenerHelper;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.adapteritem.ChatCommAdapterItem;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.InviteContactDTO;
import com.dorroria.dorroria.dto.InviteContactReqDTO;
import com.dorroria.dorroria.dto.InviteGroupChatDTO;
import com.dorroria.dorroria.dto.InviteGroupChatReqDTO;
import com.dorroria.dorroria.dto.InviteReplyContactDTO;
import com.dorroria.dorroria.dto.InviteReplyContactReqDTO;
import com.dorroria.dorroria.dto.SendChatMsgReqDTO;
import com.dorroria.dorroria.event.ContactPickEvent;
import com.dorroria.dorroria.event.CreateGroupEvent;
import com.dorroria.dorroria.event.InviteContactAutoEvent;
import com.dorroria.dorroria.event.InviteContactEvent;
import com.dorroria.dorroria.event.InviteGroupChatEvent;
import com.dorroria.dorroria.event.InviteReplyContactEvent;
import com.dorroria.dorroria.event.SendChatMsgEvent;
import com.dorroria.dorroria.event.UpdateChatImageEvent;
import com.dorroria.dorroria.json.Json;
import com.dorroria.dorroria.main.BaseFragment;
import com.dorroria.dorroria.main.MainActivity;
import com.dorroria.dorroria.models.ChatDB;
import com.dorroria.dorroria.models.ChatMsg;
import com.dorroria.dorroria.models.User;
import com.dorroria.dorroria.models.UserSpace;
import com.dorroria.dorroria.services.ChatService;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.StringUtil;
import com.dorroria.dorroria.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;

/**
 * The three toolbar buttons share this fragment as their click listener, and onClick tells them
 * apart by view identity.
 */
public class ChatCommFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Both request codes go to the host activity's startActivityForResult, so the results arrive
     * in that activity's onActivityResult and not in this fragment.
     */
    private static final int  INTENT_REQUEST_SEARCH_CONTACTS = 14;
    private static final int  INTENT_REQUEST_CREATE_GROUP    = 15;

    /**
     * This is a snapshot of ChatService rows. doChat rebuilds the list from it, so it must be
     * reloaded first whenever storage has changed.
     */
    private List<ChatDB> chatDBs;
    private View               view;
    private RecyclerView       recyclerView;
    private FastItemAdapter<ChatCommAdapterItem> fastItemAdapter;
    private ClickListenerHelper<ChatCommAdapterItem> mClickListenerHelper;
    private ImageButton        groupImageButton;
    private ImageButton        searchImageButton;
    private ImageButton        configImageButton;
    /**
     * The layout manager state is null until the first onPause or until it is restored from a
     * saved bundle. It is reapplied only after doChat has filled the adapter.
     */
    private Parcelable         rvState                   = null;

    public ChatCommFragment() {
    }

    /**
     * The arguments bundle is empty; the fragment reads everything it needs from ChatService when
     * its view is created.
     */
    public static ChatCommFragment newInstance() {
        Bundle args = new Bundle();
        ChatCommFragment fragment = new ChatCommFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recovers the scroll state saved by onSaveInstanceState so the recreated list can return
        // to the same position.
        if(savedInstanceState != null)
            rvState = savedInstanceState.getParcelable("rvState");
        // Registration lasts from onCreate to onDestroy, not for the life of the view. The pairing
        // must stay symmetric, because EventBus throws if the same subscriber is registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Stores the value captured in the last onPause instead of querying the layout manager at
        // this point.
        savedInstanceState.putParcelable("rvState",rvState);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Relies on the global-layout callback having already set a layout manager on
        // recyclerView.
        rvState = recyclerView.getLayoutManager().onSaveInstanceState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Empties Glide's bitmap pool and memory cache when the view is torn down, releasing the
        // images loaded for rows and buttons.
        Glide.get(getContext()).getBitmapPool().clearMemory();
        Glide.get(getContext()).clearMemory();
        super.onDestroyView();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Chats are loaded before inflation; the adapter built later in the layout callback reads
        // this list through doChat.
        ChatService service = new ChatService();
        chatDBs = service.getChatDBs();
        view = inflater.inflate(R.layout.chat_fragment_chatcomm, container, false);

        groupImageButton = (ImageButton) view.findViewById(R.id.chatcomm_groupImageButton);
        searchImageButton = (ImageButton) view.findViewById(R.id.chatcomm_searchImageButton);
        configImageButton = (ImageButton) view.findViewById(R.id.chatcomm_configImageButton);
        ImageUtil.imageLocal(getContext(), groupImageButton, R.drawable.groupchat);
        ImageUtil.imageLocal(getContext(), searchImageButton, R.drawable.contactsearch);
        ImageUtil.imageLocal(getContext(), configImageButton, R.drawable.chatconfig);

        groupImageButton.setOnClickListener(this);
        searchImageButton.setOnClickListener(this);
        configImageButton.setOnClickListener(this);

        // Adapter setup is deferred until layout so that row heights are known.
        recyclerViewGlobalLayoutListener(this);
        return view;
    }

    /**
     * Finds the RecyclerView and installs a one-shot global layout listener. When the listener
     * fires, it creates the adapter, attaches the click hooks before setAdapter, fills the rows
     * and then restores the scroll state, which only has something to position once rows exist.
     */
    void recyclerViewGlobalLayoutListener(final Fragment fragment) {

        recyclerView = (RecyclerView) view.findViewById(R.id.chatcomm_chatcommRV);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first. Without this, every later layout pass would
                // recreate the adapter and wipe the list.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                fastItemAdapter = new FastItemAdapter<>();
                fastItemAdapter.withSelectable(true);
                fastItemAdapter.withPositionBasedStateManagement(true);
                itemClicked();
                userImageClicked();
                recyclerView.setAdapter(fastItemAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getContext()));

                doChat();

                // The saved state is applied after doChat, because restoring it onto an empty list
                // would have nothing to scroll to.
                if(rvState != null)
                    recyclerView.getLayoutManager().onRestoreInstanceState(rvState);
            }

        });
    }

    /**
     * A tap is routed by the row's status. A chat awaiting our confirmation opens the accept
     * dialog, one we sent shows a waiting toast, and an accepted chat pushes the message screen. A
     * status matching none of these does nothing. Returning false leaves the click unconsumed, so
     * FastAdapter keeps its default handling such as selection.
     */
    void itemClicked() {
        fastItemAdapter.withOnClickListener(new FastAdapter.OnClickListener<ChatCommAdapterItem>() {
            @Override
            public boolean onClick(View v, IAdapter<ChatCommAdapterItem> adapter, ChatCommAdapterItem item, int position) {

                if (item.chatDB.getStatus() == ChatDB.STATUSINVITECONFIRM)
                    doContactReply(item);

                if (item.chatDB.getStatus() == ChatDB.STATUSINVITESEND)
                    Toast.makeText(getContext(), getString(R.string.invitation_send_await_acceptance), Toast.LENGTH_LONG).show();

                if (item.chatDB.getStatus() == ChatDB.STATUSOK)
                    mFragmentNavigation
                            .pushFragment(ChatMsgFragment.newInstance(item.chatDB));

                return false;
            }
        });

        // The position is captured at long-press time and handed to the delete dialog, which uses
        // it later to remove the row.
        fastItemAdapter.withOnLongClickListener(new FastAdapter.OnLongClickListener<ChatCommAdapterItem>() {
            @Override
            public boolean onLongClick(View v, IAdapter<ChatCommAdapterItem> adapter, ChatCommAdapterItem item, int position) {
                doDeleteContact(item, position);
                return false;
            }
        });
    }

    /**
     * Attaches ChatCommAdapterItem's UserImageClickEvent as an item event hook. The pre-click
     * listener only returns false, so it never intercepts a click.
     */
    void userImageClicked() {
        mClickListenerHelper = new ClickListenerHelper<>(fastItemAdapter);
        fastItemAdapter.withOnPreClickListener(new FastAdapter.OnClickListener<ChatCommAdapterItem>() {
            @Override
            public boolean onClick(View v, IAdapter<ChatCommAdapterItem> adapter, ChatCommAdapterItem item, int position) {

                return false;
            }
        });
        fastItemAdapter.withItemEvent(new ChatCommAdapterItem().new UserImageClickEvent());
    }

    /**
     * Opens the profile screen for the row's chat. The view and position arguments are not used.
     */
    public void hookEventListener(View v, int position, ChatCommAdapterItem item) {
        showProfileActivity(item.chatDB);
    }

    /**
     * Drops all current rows and creates one item per entry in chatDBs, in list order. An empty
     * chatDBs leaves the list empty.
     */
    void doChat() {

        fastItemAdapter.clear();

        List<ChatCommAdapterItem> items = new ArrayList<>();
        for (ChatDB m : chatDBs)
            items.add(new ChatCommAdapterItem().withParent(this).withHeight(recyclerView.getMeasuredHeight()).withRecord(m));

        fastItemAdapter.add(items);

    }

    /**
     * Asks whether to accept the invitation. Only "yes" sends the reply; "no" or dismissing the
     * cancelable dialog leaves the chat unchanged.
     */
    void doContactReply(final ChatCommAdapterItem item) {


        new AwesomeInfoDialog(getContext())
                .setTitle(R.string.app_name)
                .setMessage(R.string.accept_chat)
                .setColoredCircle(R.color.md_green_300)
                .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                .setCancelable(true)
                .setPositiveButtonText(getString(R.string.dialog_yes))
                .setPositiveButtonbackgroundColor(R.color.md_blue_300)
                .setPositiveButtonTextColor(R.color.md_red_300)
                .setNegativeButtonText(getString(R.string.dialog_no))
                .setNegativeButtonbackgroundColor(R.color.md_blue_300)
                .setNegativeButtonTextColor(R.color.white)
                .setPositiveButtonClick(new Closure() {
                    @Override
                    public void exec() {
                        inviteReplyContact(item);
                    }
                })
                .setNegativeButtonClick(new Closure() {
                    @Override
                    public void exec() {
                    }
                })
                .show();

    }

    /**
     * Offers three choices. Delete removes the stored room, and only if deleteChatDB returns true
     * does it drop the row and refresh the activity's chat count. Hide rewrites the stored status
     * and drops the row. "No" does nothing.
     */
    void doDeleteContact(final ChatCommAdapterItem item, final int position) {

        new AwesomeInfoDialog(getContext())
                .setTitle(R.string.app_name)
                .setMessage(getString(R.string.delete_chat))
                .setColoredCircle(R.color.md_green_300)
                .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                .setCancelable(true)
                .setPositiveButtonText(getString(R.string.delete))
                .setPositiveButtonbackgroundColor(R.color.md_blue_300)
                .setPositiveButtonTextColor(R.color.md_red_300)
                .setNegativeButtonText(getString(R.string.dialog_no))
                .setNegativeButtonbackgroundColor(R.color.md_blue_300)
                .setNegativeButtonTextColor(R.color.white)
                .setNeutralButtonText(getString(R.string.hide))
                .setNeutralButtonbackgroundColor(R.color.md_blue_300)
                .setNeutralButtonTextColor(R.color.white)

                .setPositiveButtonClick(new Closure() {
                    @Override
                    public void exec() {
                        ChatService service = new ChatService();
                        if (service.deleteChatDB(item.chatDB.getRoomId())) {
                            fastItemAdapter.remove(position);
                            // A full data-set refresh follows the removal so every remaining row
                            // redraws against its new position.
                            fastItemAdapter.notifyAdapterDataSetChanged();
                            ((MainActivity) getActivity()).updateChatCount();
                        }
                    }
                })
                .setNegativeButtonClick(new Closure() {
                    @Override
                    public void exec() {
                    }
                })
                .setNeutralButtonClick(new Closure() {
                    @Override
                    public void exec() {
                        // hiding a chat shifts its status by 10
                        ChatService service = new ChatService();
                        // Unlike delete, this updates storage without checking a result and leaves
                        // the chat count as it was. For example, status s is stored as s + 10.
                        service.updateChatStatus(item.chatDB.getRoomId(), item.chatDB.getStatus() + 10);
                        fastItemAdapter.remove(position);
                        fastItemAdapter.notifyAdapterDataSetChanged();
                    }
                }).show();

    }


    /**
     * Another component has stored a new invitation. The list is reloaded in full and scrolled to
     * its last row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InviteContactEvent evt) {
        ChatService service = new ChatService();
        chatDBs = service.getChatDBs();
        doChat();
        recyclerView.scrollToPosition(fastItemAdapter.getAdapterItemCount() - 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InviteContactAutoEvent evt) {
        // Sends an acceptance for the target user straight away, with no dialog and no change to
        // local rows.
        inviteReplyContactAuto(evt.getTarget());
    }

    /**
     * The reply's sender id is used as the room id, which matches how contact rooms are keyed in
     * the ContactPickEvent handler; sender 42, for example, is looked up as room "42". The room is
     * expected to exist locally.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InviteReplyContactEvent evt) {
        ChatService service = new ChatService();
        ChatDB   chatDB = service.getChatDBsByRoomId(String.valueOf(evt.getContent().getsId()));
        int      i      = 0;
        boolean bFound = false;

        // A linear search keeps i equal to the adapter position of the match, so only that row is
        // redrawn. A room with no matching row is ignored.
        for (ChatCommAdapterItem item : fastItemAdapter.getAdapterItems()) {
            if (item.chatDB.getRoomId().equals(chatDB.getRoomId())) {
                item.chatDB = chatDB;
                bFound = true;
                break;
            }
            i++;
        }
        if (bFound) fastItemAdapter.notifyItemChanged(i);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SendChatMsgEvent evt) {
        // The event carries the message as JSON. Only its room id is used, to refresh that row's
        // unread badge.
        SendChatMsgReqDTO sendChatMsgReqDTO = Json.decodeValue(evt.getContent(), SendChatMsgReqDTO.class);
        ChatMsg                 chatMsg   = sendChatMsgReqDTO.getChatMsg();
        updateReadCount(chatMsg.getRoomId());

    }

    /**
     * Three outcomes are possible. Picking yourself shows a dialog, picking someone who already
     * has a room shows another, and anyone else gets a new local chat in STATUSINVITESEND, an
     * invitation to the server and a reloaded list scrolled to the end.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ContactPickEvent evt) {

        User user = evt.getUser();

        // Comparing longValue avoids comparing two boxed Long objects by reference, which could
        // fail for equal ids.
        if (user.id.longValue() == UserSpace.getUserProfile().id.longValue()) {
            new AwesomeInfoDialog(getContext())
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.no_self_chat)
                    .setColoredCircle(R.color.md_green_300)
                    .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                    .setCancelable(true)
                    .setNegativeButtonText(getString(R.string.close))
                    .setNegativeButtonbackgroundColor(R.color.md_blue_300)
                    .setNegativeButtonTextColor(R.color.white)
                    .setNegativeButtonClick(new Closure() {
                        @Override
                        public void exec() {
                        }
                    })
                    .show();
            return;
        }


        ChatService service = new ChatService();
        // One-to-one rooms use the peer's user id as the room id, so this lookup doubles as a
        // duplicate check.
        ChatDB   cDB     = service.getChatDBsByRoomId(String.valueOf(user.id));
        if (cDB != null) {

            new AwesomeInfoDialog(getContext())
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.chat_already_exist)
                    .setColoredCircle(R.color.md_green_300)
                    .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                    .setCancelable(true)
                    .setNegativeButtonText(getString(R.string.close))
                    .setNegativeButtonbackgroundColor(R.color.md_blue_300)
                    .setNegativeButtonTextColor(R.color.white)
                    .setNegativeButtonClick(new Closure() {
                        @Override
                        public void exec() {
                        }
                    })
                    .show();

            return;
        }


        // A contact chat's member array holds only the peer. The group and reply code later read
        // this id from index 0.
        Long[] members = new Long[1];
        members[0] = user.id;
        // The local row is written before the invitation is sent, so it stays even if the request
        // fails and only an error toast appears.
        new ChatService()
                .addChatDB(0, String.valueOf(user.id), user.getName(), user.getImageURL(), members, ChatDB.STATUSINVITESEND);
        inviteContact(user);
        ChatService chatService = new ChatService();
        chatDBs = chatService.getChatDBs();

        doChat();
        recyclerView.scrollToPosition(fastItemAdapter.getAdapterItemCount() - 1);

    }

    /**
     * Builds parallel member and name arrays with the current user at index 0, followed by one
     * entry per picked contact. With two picked contacts, for example, both arrays have length 3.
     * The group is stored as STATUSOK straight away, then announced to the members.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CreateGroupEvent evt) {
        String                    groupName = evt.getGroupName();
        List<ChatDB> chatDBs  = evt.getChatDBs();
        // A random UUID room id cannot collide with the numeric user-id room ids used for contact
        // chats.
        String                    RoomId    = UUID.randomUUID().toString();
        Long[]                    members   = new Long[chatDBs.size() + 1];
        String[]                  names     = new String[chatDBs.size() + 1];
        members[0] = UserSpace.getUserProfile().id;
        names[0] = UserSpace.getUserProfile().name;
        int i = 1;
        for (ChatDB m : chatDBs) {
            // Each picked contact chat supplies its peer id from index 0 of its member array and
            // its room name as the member's display name.
            members[i] = m.getMemberArray()[0];
            names[i] = m.getRoomName();
            ++i;
        }
        ChatDB chatDB = new ChatService()
                .addChatDB(ChatDB.GROUP, RoomId, groupName, "", members, names, ChatDB.STATUSOK);
        inviteGroupChat(chatDB);
        ChatService service = new ChatService();
        // The this qualifier is required because the local chatDBs from the event shadows the
        // field.
        this.chatDBs = service.getChatDBs();

        doChat();
        recyclerView.scrollToPosition(fastItemAdapter.getAdapterItemCount() - 1);

    }

    /**
     * A group invitation has been stored elsewhere; the list is reloaded in full and scrolled to
     * the last row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InviteGroupChatEvent evt) {
        ChatService service = new ChatService();
        chatDBs = service.getChatDBs();
        doChat();
        recyclerView.scrollToPosition(fastItemAdapter.getAdapterItemCount() - 1);
    }

    /**
     * Uses the same search as the reply handler, but by the event's room id. The matched row takes
     * the freshly loaded ChatDB and is redrawn through FastAdapter's notifyAdapterItemChanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateChatImageEvent evt) {
        ChatService service = new ChatService();
        ChatDB   chatDB = service.getChatDBsByRoomId(evt.getRoomId());
        int      i      = 0;
        boolean bFound = false;

        for (ChatCommAdapterItem item : fastItemAdapter.getAdapterItems()) {
            // A room id missing from storage leaves chatDB null, so this lookup expects the room
            // to exist.
            if (item.chatDB.getRoomId().equals(chatDB.getRoomId())) {
                item.chatDB = chatDB;
                bFound = true;
                break;
            }
            i++;
        }
        if (bFound) fastItemAdapter.notifyAdapterItemChanged(i);
    }


    /**
     * Finds the row for roomId, reloads its unread count from ChatService and redraws only that
     * row. An unknown room id changes nothing.
     */
    void updateReadCount(String roomId) {
        int      i      = 0;
        boolean bFound = false;
        for (ChatCommAdapterItem item : fastItemAdapter.getAdapterItems()) {
            if (item.chatDB.getRoomId().equals(roomId)) {
                item.chatDB.unReadCount = new ChatService().getUnReadChatMsgCountByRoomId(roomId).intValue();
                bFound = true;
                break;
            }
            i++;
        }
        if (bFound)
            fastItemAdapter.notifyItemChanged(i);
    }


    /**
     * Sends an acceptance from the current user to the chat's peer. Local storage and the row
     * switch to STATUSOK only after the server responds. An error shows a mapped message, and a
     * timeout leaves the invitation pending.
     */
    void inviteReplyContact(final ChatCommAdapterItem item) {

        InviteReplyContactReqDTO request = new InviteReplyContactReqDTO();

        request.setsId(UserSpace.getUserProfile().id);
        request.settId(item.chatDB.getMemberArray()[0]);
        request.setStatus(ChatDB.STATUSOK);
        new APIService<InviteReplyContactReqDTO>()
                .request(request)
                .messageType("invitereply_contact")
                .addListener(InviteReplyContactDTO.class, new APIServiceListener<InviteReplyContactDTO>() {
                    @Override
                    public void onResponse(InviteReplyContactDTO response) {
                        ChatService service = new ChatService();
                        // The peer id, turned into a string, is the contact room's id, so this
                        // updates the same stored room that the row displays.
                        service.updateChatStatus(String.valueOf(item.chatDB.getMemberArray()[0]), ChatDB.STATUSOK);
                        item.chatDB.setStatus(ChatDB.STATUSOK);
                        fastItemAdapter.notifyAdapterDataSetChanged();
                    }

                    @Override
                    public void onError(String errorCode, String exception) {
                        ToastUtil.showToast(getContext(), StringUtil.getError(getContext(), errorCode), false, true);
                    }

                    @Override
                    public void onTimeout() {

                    }
                })
                .process();


    }

    /**
     * Sends the same acceptance request as inviteReplyContact but to an explicit target, and takes
     * no action on response, error or timeout.
     */
    void inviteReplyContactAuto(long target) {

        InviteReplyContactReqDTO request = new InviteReplyContactReqDTO();

        request.setsId(UserSpace.getUserProfile().id);
        request.settId(target);
        request.setStatus(ChatDB.STATUSOK);
        new APIService<InviteReplyContactReqDTO>()
                .request(request)
                .messageType("invitereply_contact")
                .addListener(InviteReplyContactDTO.class, new APIServiceListener<InviteReplyContactDTO>() {
                    @Override
                    public void onResponse(InviteReplyContactDTO response) {
                    }

                    @Override
                    public void onError(String errorCode, String exception) {
                    }

                    @Override
                    public void onTimeout() {
                    }
                })
                .process();


    }

    /**
     * Sends an invitation carrying the current user's id, name and image together with a fixed
     * slogan. A success response changes nothing, because the local row already exists, while an
     * error shows a toast.
     */
    void inviteContact(User user) {

        InviteContactReqDTO request = new InviteContactReqDTO();

        request.setsId(UserSpace.getUserProfile().id);
        request.settId(user.id);
        request.setName(UserSpace.getUserProfile().name);
        request.setImageURL(UserSpace.getUserProfile().imageURL);
        request.setSlogan("Please accept my invitation");
        new APIService<InviteContactReqDTO>()
                .request(request)
                .messageType("invite_contact")
                .addListener(InviteContactDTO.class, new APIServiceListener<InviteContactDTO>() {
                    @Override
                    public void onResponse(InviteContactDTO response) {
                    }

                    @Override
                    public void onError(String errorCode, String exception) {
                        ToastUtil.showToast(getContext(), StringUtil.getError(getContext(), errorCode), false, true);
                    }

                    @Override
                    public void onTimeout() {

                    }
                })
                .process();


    }

    /**
     * Copies the new group's type, id, name, image, member ids and member names into the request.
     * The arrays become fixed-size lists through Arrays.asList. Only errors are reported to the
     * user.
     */
    void inviteGroupChat(ChatDB chatDB) {

        InviteGroupChatReqDTO request = new InviteGroupChatReqDTO();

        request.setType(chatDB.getType());
        request.setRoomId(chatDB.getRoomId());
        request.setRoomName(chatDB.getRoomName());
        request.setImageURL(chatDB.getImageURL());
        request.setMemberArray(Arrays.asList(chatDB.getMemberArray()));
        request.setMemberNameArray(Arrays.asList(chatDB.getMemberNameArray()));
        new APIService<InviteGroupChatReqDTO>()
                .request(request)
                .messageType("invite_groupchat")
                .addListener(InviteGroupChatDTO.class, new APIServiceListener<InviteGroupChatDTO>() {
                    @Override
                    public void onResponse(InviteGroupChatDTO response) {
                    }

                    @Override
                    public void onError(String errorCode, String exception) {
                        ToastUtil.showToast(getContext(), StringUtil.getError(getContext(), errorCode), false, true);
                    }

                    @Override
                    public void onTimeout() {

                    }
                })
                .process();


    }

    @Override
    public void onClick(View view) {
        if (view == searchImageButton) {
            showSearchActivity();
        }
        if (view == groupImageButton) {
            showGroupActivity();
        }
        if (view == configImageButton) {
            showConfigActivity();
        }
    }

    /**
     * The contact picker is started from the activity; a chosen contact is handled later by the
     * ContactPickEvent subscriber above.
     */
    private void showSearchActivity() {
        Intent intent = new Intent(getActivity(), ChatSearchActivity.class);
        getActivity().startActivityForResult(intent, INTENT_REQUEST_SEARCH_CONTACTS);
    }

    /**
     * Group creation is also started from the activity, and the new group reaches this fragment
     * through CreateGroupEvent.
     */
    private void showGroupActivity() {
        Intent intent = new Intent(getActivity(), ChatGroupActivity.class);
        getActivity().startActivityForResult(intent, INTENT_REQUEST_CREATE_GROUP);
    }

    /**
     * Settings return no result, so a plain startActivity is used.
     */
    private void showConfigActivity() {
        Intent intent = new Intent(getActivity(), ChatConfigActivity.class);
        getActivity().startActivity(intent);
    }

    private void showProfileActivity(ChatDB chatDB) {
        Intent intent = new Intent(getActivity(), ChatProfileActivity.class);
        // Parcels.wrap turns the ChatDB into a Parcelable for the intent extra that
        // ChatProfileActivity reads under CHATPROFILE_CHATDB.
        intent.putExtra(ChatProfileActivity.CHATPROFILE_CHATDB, Parcels.wrap(chatDB));
        getActivity().startActivity(intent);
    }

}
