/*
 * Unwraps the ChatDB passed in the launching intent, shows its image and room name at once, and
 * fills a list with one row per member name after the first layout. The image address is the
 * shared path from CommonUtil joined to the room's own image URL. A placeholder drawable and a
 * default that depends on the room type are passed with it.
 */
package com.dorroria.dorroria.communication;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.adapteritem.ChatProfileAdapterItem;
import com.dorroria.dorroria.models.ChatDB;
import com.dorroria.dorroria.utils.CommonUtil;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

/**
 * Shows a chat room's picture and name and the names of its members. The room comes wrapped under
 * CHATPROFILE_CHATDB; rooms created without member names show an empty list.
 */
public class ChatProfileActivity extends AppCompatActivity {

    /**
     * Extra key under which callers pass the Parcels-wrapped ChatDB.
     */
    public static String CHATPROFILE_CHATDB = "chatprofile_chatdb";

    private ChatDB chatDB;
    private RecyclerView recyclerView;
    private FastItemAdapter<ChatProfileAdapterItem> fastItemAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry this extra, because everything below reads chatDB.
        chatDB = Parcels.unwrap(getIntent().getParcelableExtra(CHATPROFILE_CHATDB));
        setContentView(R.layout.chat_activity_chatprofile);

        ImageView userImageView = (ImageView) findViewById(R.id.chatprofile_userImageView);
        TextView roomNameTextView = (TextView) findViewById(R.id.chatprofile_roomNameTextView);
        ScreenUtil.getInstance().scaleFont(roomNameTextView);

        // PTP rooms fall back to the single-profile picture; every other type falls back to the
        // group picture.
        int defaultImage = chatDB.getType() == ChatDB.PTP ? R.drawable.singleprofile : R.drawable.groupchat;
        // The address is built by plain string concatenation, so a null image URL would add the
        // text null to the path.
        ImageUtil.imageLoad(this, userImageView, CommonUtil.getImagePath() + chatDB.getImageURL(), true, R.drawable.vfbgsquare, defaultImage);
        roomNameTextView.setText(chatDB.getRoomName());

        recyclerView = (RecyclerView) findViewById(R.id.chatprofile_chatProfileRV);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // One-shot: the listener is removed first so that later layouts do not add the
                // member rows again.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                fastItemAdapter = new FastItemAdapter<>();
                recyclerView.setAdapter(fastItemAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(ChatProfileActivity.this));

                List<ChatProfileAdapterItem> items = new ArrayList<>();
                // One row for each entry of getMemberNameArray, in that order; repeated names are
                // not merged.
                for (String name : chatDB.getMemberNameArray())
                    items.add(new ChatProfileAdapterItem().withParent(ChatProfileActivity.this)
                            .withHeight(recyclerView.getMeasuredHeight()).withRecord(name));
                fastItemAdapter.add(items);
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home just closes the screen; there is no result to return.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
