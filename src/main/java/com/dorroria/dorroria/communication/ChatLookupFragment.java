/*
 * Dialog that lists the user's chat-user rooms, fetches each contact's status and counts from the
 * server and returns the ticked rooms to its parent fragment. After the first layout it builds the
 * adapter, draws the rows from an empty stats map and then requests stats for each room's first
 * member. The reply rebuilds every row through doLookup. Selection lives in each ChatDB's selected
 * flag, which is reset whenever the view is created and read back by onClick.
 */
package com.dorroria.dorroria.communication;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.adapteritem.ChatLookupAdapterItem;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.GetOnlineStatDTO;
import com.dorroria.dorroria.dto.GetOnlineStatReqDTO;
import com.dorroria.dorroria.models.ChatDB;
import com.dorroria.dorroria.models.OnlineStat;
import com.dorroria.dorroria.services.ChatService;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.ShapeUtil;
import com.dorroria.dorroria.utils.StringUtil;
import com.dorroria.dorroria.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dialog listing the one-to-one contacts with their online state and challenge record. Taps
 * toggle a contact; the confirm button hands the chosen rooms to the parent fragment, which must
 * be non-null and implement ChatPickListener.
 */
public class ChatLookupFragment extends DialogFragment implements View.OnClickListener {

    private FastItemAdapter<ChatLookupAdapterItem> fastItemAdapter;
    private RecyclerView recyclerView;
    private Button confirmButton;
    private List<ChatDB> chatDBs;

    /**
     * Receives the ticked rooms in list order, which may be an empty list.
     */
    public interface ChatPickListener {
        void onChatSelected(List<ChatDB> chatDBs);
    }

    /**
     * The arguments bundle is empty; the fragment takes no parameters.
     */
    public static ChatLookupFragment newInstance() {
        Bundle args = new Bundle();
        ChatLookupFragment fragment = new ChatLookupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_fragment_chatlookup, container, false);

        // Room objects can be shared through the DAO cache, so old picks are cleared.
        chatDBs = new ChatService().getAllChatUserChatDBs();
        for (ChatDB chatDB : chatDBs)
            chatDB.selected = false;

        confirmButton = (Button) view.findViewById(R.id.chatlookup_confirmButton);
        ShapeUtil.roundView(confirmButton);
        ScreenUtil.getInstance().scaleFont(confirmButton);
        confirmButton.setOnClickListener(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.chatlookup_chatLookupRV);
        // Rows are sized from the list's measured height, so the adapter is built after the first
        // layout, and removing the listener keeps this from running more than once.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                fastItemAdapter = new FastItemAdapter<>();
                // Must come after the adapter is created, because itemClicked sets its listener on
                // fastItemAdapter.
                itemClicked();
                recyclerView.setAdapter(fastItemAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

                // Rows show offline and 0/0 until the server answers.
                doLookup(new HashMap<Long, OnlineStat>());
                getOnlineStat();
            }
        });

        getDialog().setTitle(getString(R.string.chatlookup_title));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // getDialog is null when the fragment is not shown as a dialog, and then the sizing is
        // skipped.
        if (getDialog() != null) {
            // The window is set to 90% of the screen width and 80% of its height; on a 1080x1920
            // display that is 972x1536 pixels.
            int width = getActivity().getResources().getDisplayMetrics().widthPixels;
            int height = getActivity().getResources().getDisplayMetrics().heightPixels;
            getDialog().getWindow().setLayout((int) (width * 0.9), (int) (height * 0.8));
        }
    }

    void itemClicked() {
        fastItemAdapter.withOnClickListener(new FastAdapter.OnClickListener<ChatLookupAdapterItem>() {
            @Override
            public boolean onClick(View v, IAdapter<ChatLookupAdapterItem> adapter, ChatLookupAdapterItem item, int position) {
                // The flag lives on the shared ChatDB, so a tick made before the stats arrive
                // survives doLookup rebuilding the rows around the same objects.
                item.chatDB.selected = !item.chatDB.selected;
                fastItemAdapter.notifyAdapterItemChanged(position);
                return false;
            }
        });
    }

    /** One row per contact; the contact's user id is the first member of its room. */
    void doLookup(Map<Long, OnlineStat> stats) {
        // Clearing first lets this run twice, once with placeholders and once with real data,
        // without duplicating rows.
        fastItemAdapter.clear();

        List<ChatLookupAdapterItem> items = new ArrayList<>();
        for (ChatDB chatDB : chatDBs) {
            // Member 0 is the lookup key, matching the ids sent by getOnlineStat; an empty member
            // array would throw here.
            OnlineStat stat = stats.get(chatDB.getMemberArray()[0]);
            // Only a status equal to exactly 1 counts as online; a missing stat, a null status or
            // any other value shows offline.
            boolean online = stat != null && stat.getStatus() != null && stat.getStatus().longValue() == 1;
            // A missing stat or count falls back to 0, so a user with no reply shows 0 of 0.
            Long chTotal = stat == null || stat.getChTotal() == null ? 0L : stat.getChTotal();
            Long chSuccess = stat == null || stat.getChSuccess() == null ? 0L : stat.getChSuccess();
            items.add(new ChatLookupAdapterItem().withFragment(this)
                    .withHeight(recyclerView.getMeasuredHeight())
                    .withRecord(chatDB)
                    .withOnline(online)
                    .withChTotal(chTotal)
                    .withChSuccess(chSuccess));
        }
        fastItemAdapter.add(items);
    }

    void getOnlineStat() {
        // One id per room, in room order; duplicates are kept, and the reply is matched back by
        // userId rather than by position.
        List<Long> userIds = new ArrayList<>();
        for (ChatDB chatDB : chatDBs)
            userIds.add(chatDB.getMemberArray()[0]);

        GetOnlineStatReqDTO request = new GetOnlineStatReqDTO();
        request.setUserIds(userIds);
        new APIService<GetOnlineStatDTO>()
                .request(request)
                .messageType("get_onlinestat")
                .addListener(GetOnlineStatDTO.class, new APIServiceListener<GetOnlineStatDTO>() {
                    @Override
                    public void onResponse(GetOnlineStatDTO response) {
                        // The reply can arrive after the fragment is detached; getContext is then
                        // null and the reply is dropped.
                        if (getContext() == null) return;
                        Map<Long, OnlineStat> stats = new HashMap<>();
                        // If two stats share a userId, the later one overwrites the earlier.
                        for (OnlineStat stat : response.getOnlineStats())
                            stats.put(stat.getUserId(), stat);
                        doLookup(stats);
                    }

                    @Override
                    public void onError(String errorCode, String exception) {
                        if (getContext() == null) return;
                        ToastUtil.showToast(getContext(), StringUtil.getError(getContext(), errorCode), false, true);
                    }

                    // On timeout the placeholder rows simply stay.
                    @Override
                    public void onTimeout() {
                    }
                })
                .process();
    }

    @Override
    public void onClick(View view) {
        List<ChatDB> selected = new ArrayList<>();
        for (ChatDB chatDB : chatDBs)
            if (chatDB.selected) selected.add(chatDB);

        ((ChatPickListener) getParentFragment()).onChatSelected(selected);
        dismiss();
    }
}
