/*
 * Searches users by name: each tap of the search button sends the trimmed text of the name field
 * to the server as a search_contacts request. Each reply replaces the rows with the users it
 * returns. The adapter and its row click handler are set up once in onCreate. The first row tapped
 * ends the activity with that user as the result.
 */
package com.dorroria.dorroria.communication;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.adapteritem.ChatSearchAdapterItem;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.SearchContactsDTO;
import com.dorroria.dorroria.dto.SearchContactsReqDTO;
import com.dorroria.dorroria.models.User;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.ShapeUtil;
import com.dorroria.dorroria.utils.StringUtil;
import com.dorroria.dorroria.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

/**
 * Finds users by name on the server. Tapping a result finishes with RESULT_OK and the user wrapped
 * under CHATSEARCH_USER; the back arrow finishes without a result.
 */
public class ChatSearchActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String CHATSEARCH_USER = "chatsearch_user";

    private EditText nameEditText;
    private Button searchButton;
    private RecyclerView recyclerView;
    private FastItemAdapter<ChatSearchAdapterItem> fastItemAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_chatsearch);

        nameEditText = (EditText) findViewById(R.id.chatsearch_nameEditText);
        searchButton = (Button) findViewById(R.id.chatsearch_searchButton);
        recyclerView = (RecyclerView) findViewById(R.id.chatsearch_chatSearchRV);
        // The search button is the only view sent to onClick, so onClick does not check which view
        // fired.
        searchButton.setOnClickListener(this);

        ShapeUtil.roundView(nameEditText);
        ShapeUtil.roundView(searchButton);
        ScreenUtil.getInstance().scaleFont(nameEditText);
        ScreenUtil.getInstance().scaleFont(searchButton);
        ScreenUtil.getInstance().scalePaddingLeft(nameEditText);

        // Built straight away rather than after layout, because row height is read only in
        // doSearch when a reply arrives.
        fastItemAdapter = new FastItemAdapter<>();
        fastItemAdapter.withOnClickListener(new FastAdapter.OnClickListener<ChatSearchAdapterItem>() {
            @Override
            public boolean onClick(View v, IAdapter<ChatSearchAdapterItem> adapter, ChatSearchAdapterItem item, int position) {
                Intent intent = new Intent();
                // The User is wrapped with Parcels; the caller unwraps it from CHATSEARCH_USER.
                intent.putExtra(CHATSEARCH_USER, Parcels.wrap(item.user));
                setResult(RESULT_OK, intent);
                finish();
                return false;
            }
        });
        recyclerView.setAdapter(fastItemAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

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
        // Each tap sends its own request; because doSearch clears first, the reply that arrives
        // last decides the rows.
        searchContacts();
    }

    void searchContacts() {
        SearchContactsReqDTO request = new SearchContactsReqDTO();
        // The name is trimmed; an empty name is still sent, and the server decides what it
        // matches.
        request.setName(String.valueOf(nameEditText.getText()).trim());
        new APIService<SearchContactsDTO>()
                .request(request)
                .messageType("search_contacts")
                .addListener(SearchContactsDTO.class, new APIServiceListener<SearchContactsDTO>() {
                    @Override
                    public void onResponse(SearchContactsDTO response) {
                        // doSearch iterates over the list and calls isEmpty on it, so getUsers
                        // must return a non-null list.
                        doSearch(response.getUsers());
                    }

                    @Override
                    public void onError(String errorCode, String exception) {
                        // StringUtil.getError turns the error code into a message; timeouts, by
                        // contrast, show nothing.
                        ToastUtil.showToast(getApplicationContext(), StringUtil.getError(getApplicationContext(), errorCode), false, true);
                    }

                    @Override
                    public void onTimeout() {
                    }
                })
                .process();
    }

    /** Rows take a sixth of the list height each; this item uses the height as given. */
    void doSearch(List<User> users) {
        // Clearing first makes each reply replace the previous results instead of adding to them.
        fastItemAdapter.clear();
        List<ChatSearchAdapterItem> items = new ArrayList<>();
        for (User user : users)
            items.add(new ChatSearchAdapterItem().withParent(this).withHeight(recyclerView.getMeasuredHeight() / 6).withRecord(user));
        fastItemAdapter.add(items);
        // An empty reply leaves the list cleared and also shows the no-user toast.
        if (users.isEmpty())
            ToastUtil.showToast(getApplicationContext(), getString(R.string.chatsearch_no_user), true, true);
    }
}
