/*
 * Loads the rooms from ChatService's getAllChatUserChatDBs, clears their selected flags and lets
 * the user tick several before returning them. The selected flag on each ChatDB is the only
 * selection state. Row clicks flip it, and the confirm handler collects the flagged rooms from
 * chatDBs in list order. The list is filled only after the first layout so that each row can be
 * sized from the RecyclerView's measured height.
 */
package com.dorroria.dorroria.communication;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.adapteritem.ChatGroupAdapterItem;
import com.dorroria.dorroria.models.ChatDB;
import com.dorroria.dorroria.services.ChatService;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.ShapeUtil;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

/**
 * Picks contacts for a new group chat. Taps toggle a contact; the confirm button finishes with
 * RESULT_OK, the group name under CHATGROUP_NAME and the chosen rooms wrapped under
 * CHATGROUP_CHATDBS. The back arrow finishes without a result.
 */
public class ChatGroupActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Result extra keys: the caller reads the trimmed group name under the first and a
     * Parcels-wrapped List of ChatDB under the second.
     */
    public static final String CHATGROUP_NAME = "chatgroup_name";
    public static final String CHATGROUP_CHATDBS = "chatgroup_chatdbs";

    private EditText groupNameEditText;
    private Button confirmButton;
    private RecyclerView recyclerView;
    private FastItemAdapter<ChatGroupAdapterItem> fastItemAdapter;
    /**
     * Shared by the row click handler and onClick; the flags set on these objects are the whole
     * selection.
     */
    private List<ChatDB> chatDBs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_chatgroup);

        groupNameEditText = (EditText) findViewById(R.id.chatgroup_groupNameEditText);
        confirmButton = (Button) findViewById(R.id.chatgroup_confirmButton);
        // The confirm button is the only view sent to onClick, so onClick does not check which
        // view fired.
        confirmButton.setOnClickListener(this);

        ShapeUtil.roundView(groupNameEditText);
        ShapeUtil.roundView(confirmButton);
        ScreenUtil.getInstance().scaleFont(groupNameEditText);
        ScreenUtil.getInstance().scaleFont(confirmButton);
        ScreenUtil.getInstance().scalePaddingLeft(groupNameEditText);

        // Room objects can be shared through the DAO cache, so old picks are cleared.
        chatDBs = new ChatService().getAllChatUserChatDBs();
        for (ChatDB chatDB : chatDBs)
            chatDB.selected = false;

        recyclerView = (RecyclerView) findViewById(R.id.chatgroup_chatGroupRV);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // One-shot: removing the listener first stops later layout passes from adding the
                // rows again.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                fastItemAdapter = new FastItemAdapter<>();
                fastItemAdapter.withOnClickListener(new FastAdapter.OnClickListener<ChatGroupAdapterItem>() {
                    @Override
                    public boolean onClick(View v, IAdapter<ChatGroupAdapterItem> adapter, ChatGroupAdapterItem item, int position) {
                        // Flip the flag and redraw only that row so it shows the new state;
                        // returning false leaves the click unconsumed.
                        item.chatDB.selected = !item.chatDB.selected;
                        fastItemAdapter.notifyAdapterItemChanged(position);
                        return false;
                    }
                });
                recyclerView.setAdapter(fastItemAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(ChatGroupActivity.this));

                List<ChatGroupAdapterItem> items = new ArrayList<>();
                for (ChatDB chatDB : chatDBs)
                    items.add(new ChatGroupAdapterItem().withParent(ChatGroupActivity.this)
                            .withHeight(recyclerView.getMeasuredHeight()).withRecord(chatDB));
                fastItemAdapter.add(items);
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Rooms are collected in list order; with none ticked, the result is an empty list and
        // still RESULT_OK.
        List<ChatDB> selected = new ArrayList<>();
        for (ChatDB chatDB : chatDBs)
            if (chatDB.selected) selected.add(chatDB);

        Intent intent = new Intent();
        // A blank name comes back as an empty string, and nothing here rejects it.
        intent.putExtra(CHATGROUP_NAME, String.valueOf(groupNameEditText.getText()).trim());
        // Parcels.wrap makes the plain List Parcelable; the receiver must call Parcels.unwrap to
        // get it back.
        intent.putExtra(CHATGROUP_CHATDBS, Parcels.wrap(selected));
        setResult(RESULT_OK, intent);
        finish();
    }
}
