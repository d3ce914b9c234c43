package com.dorroria.dorroria.communication;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorroria.dorroria.R;
import com.dorroria.dorroria.main.BaseFragment;
import com.dorroria.dorroria.models.ChatDB;
import com.dorroria.dorroria.widget.ChatView;

import org.parceler.Parcels;

/**
 * Message screen of one chat room. All the work is done by the ChatView it hosts; the fragment only
 * hands it the room and unregisters it when the view goes away. It must be hosted by MainActivity,
 * because ChatView casts the activity to it.
 */
public class ChatMsgFragment extends BaseFragment {

    /**
     * Arguments key of the Parceler-wrapped room.
     */
    private static final String ARG_CHATDB = "chatDB";

    private ChatDB chatDB;
    private ChatView chatView;

    /**
     * The system recreates fragments through this empty constructor; the room always comes from
     * the arguments.
     */
    public ChatMsgFragment() {
    }

    public static ChatMsgFragment newInstance(ChatDB chatDB) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_CHATDB, Parcels.wrap(chatDB));
        ChatMsgFragment fragment = new ChatMsgFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here, so each view created in onCreateView gets the same room object.
        chatDB = Parcels.unwrap(getArguments().getParcelable(ARG_CHATDB));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_fragment_chatmsg, container, false);
        chatView = (ChatView) view.findViewById(R.id.chatmsg_chatView);
        // initLoad registers the view with EventBus, so every view created here is unregistered
        // in onDestroyView.
        chatView.initLoad(this, chatDB);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistered before super, so the view stops receiving events before it is torn down.
        chatView.unRegisterEventBus();
        super.onDestroyView();
    }
}
