/*
 * Shows the learner's parents, fetched from the server with the "get_parents" message, as rows in
 * a RecyclerView, and has a button that opens AddParentActivity. The parent list and the
 * RecyclerView scroll state survive recreation through saved instance state: onPause captures the
 * layout manager state, and doParents reapplies it after filling the adapter. The adapter is built
 * only after the first global layout, so row heights can come from the RecyclerView's measured
 * height. An AddParentEvent posted on the default EventBus triggers a full refetch; the fragment
 * registers in onCreate and unregisters in onDestroy.
 */
package com.dorroria.dorroria.learner;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.helpers.ClickListenerHelper;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.adapteritem.ParentListAdapterItem;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.GetParentsDTO;
import com.dorroria.dorroria.dto.GetParentsReqDTO;
import com.dorroria.dorroria.event.AddParentEvent;
import com.dorroria.dorroria.main.BaseFragment;
import com.dorroria.dorroria.models.User;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ShapeUtil;
import com.dorroria.dorroria.utils.StringUtil;
import com.dorroria.dorroria.utils.ToastUtil;
import com.dorroria.dorroria.widget.LGButton;
import com.dorroria.dorroria.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;

public class ParentListFragment extends BaseFragment implements View.OnClickListener{
    private View view;
    /**
     * Layout manager state captured in onPause, saved under "rvState", and reapplied each time
     * doParents rebuilds the rows.
     */
    private Parcelable rvState = null;

    private RecyclerView recyclerView;
    private FastItemAdapter<com.dorroria.dorroria.adapteritem.ParentListAdapterItem> fastItemAdapter;
    private ProgressView progressView;

    /**
     * Replaced as a whole by each server response, and restored from the "parents" key when the
     * fragment is recreated.
     */
    private List<User> parents = new ArrayList<>();

    private LGButton addLGButton;

    private ClickListenerHelper<com.dorroria.dorroria.adapteritem.ParentListAdapterItem> mClickListenerHelper;

    /**
     * Used with the hosting activity's startActivityForResult, so any result goes to the
     * activity's onActivityResult, not to this fragment.
     */
    private static final int INTENT_REQUEST_ADD_PARENT = 16;

    public static ParentListFragment newInstance() {
        // No arguments are stored; the bundle stays empty.
        Bundle args = new Bundle();

        ParentListFragment fragment = new ParentListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // A null bundle means first creation, so the fields keep their defaults: an empty list and
        // no scroll state.
        if (savedInstanceState != null){
            rvState = savedInstanceState.getParcelable("rvState");
            parents = Parcels.unwrap(savedInstanceState.getParcelable("parents"));
        }
        // Registered here and unregistered in onDestroy, so AddParentEvent is received for the
        // fragment's whole lifetime, including while its view is torn down.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("parents", Parcels.wrap(parents));
        outState.putParcelable("rvState",rvState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause(){
        super.onPause();
        // Kept so that a later doParents, after recreation or a refetch, scrolls back to where the
        // user was.
        rvState = recyclerView.getLayoutManager().onSaveInstanceState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Returning the cached view skips inflation and recyclerViewGLL, so the existing adapter
        // stays and the list is not fetched again.
        if (this.view != null){
            return this.view;
        }
        this.view = inflater.inflate(R.layout.learner_fragment_parentlist, container, false);



        addLGButton = (LGButton) view.findViewById(R.id.parentlist_addLGButton);
        ImageUtil.imageLocal(this.getContext(), addLGButton.imageButton, R.drawable.p6);
        addLGButton.textView.setText(R.string.add_parent);
        ShapeUtil.alphaTouch(addLGButton.imageButton);
        addLGButton.imageButton.setOnClickListener(this);


        recyclerView = (RecyclerView) view.findViewById(R.id.parentlist_parentlistRV);
        progressView = (ProgressView) view.findViewById(R.id.parentlist_progressView);
        // The bundle is passed on so the layout callback can choose between a server fetch and the
        // parents restored in onCreate.
        recyclerViewGLL(savedInstanceState);

        return this.view;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    void recyclerViewGLL(Bundle savedInstanceState){
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the setup runs once; otherwise every later layout pass would
                // build a new adapter and fetch the list again.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);


                fastItemAdapter = new FastItemAdapter<>();
                fastItemAdapter.withSelectable(true);
                fastItemAdapter.withPositionBasedStateManagement(true);

                recyclerView.setAdapter(fastItemAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));


                // On a fresh start the list is fetched from the server. After recreation, the
                // parents restored in onCreate are shown without a new request, unless none were.
                if (savedInstanceState == null || parents.isEmpty()){
                    getParents();
                }else{
                    doParents();
                }


            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddParentEvent evt){
        getParents();
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(getActivity(), AddParentActivity.class);
        getActivity().startActivityForResult(intent, INTENT_REQUEST_ADD_PARENT);
    }

    private void getParents(){
        GetParentsReqDTO reqDTO = new GetParentsReqDTO();
        reqDTO.setStatus(true);
        // The progressView is handed to APIService along with the request, the message type and a
        // listener typed for GetParentsDTO; process() sends the request.
        new APIService<GetParentsDTO>()
                .request(reqDTO).messageType("get_parents").progressView(this.progressView).addListener(GetParentsDTO.class, new APIServiceListener<GetParentsDTO>() {
            @Override
            public void onResponse(GetParentsDTO response) {
                // The response list replaces the old one, and doParents then clears the adapter
                // and rebuilds every row from it.
                ParentListFragment.this.parents = response.getParents();
                doParents();
            }

            @Override
            public void onError(String errorCode, String string) {
                // getContext() is null once the fragment is detached, so a late error is dropped
                // instead of showing a toast.
                if (ParentListFragment.this.getContext() == null) {
                    return;
                }
                ToastUtil.showToast(ParentListFragment.this.getContext(), StringUtil.getError(ParentListFragment.this.getContext(), errorCode), false, true);
            }

            @Override
            public void onTimeout() {

            }
        }).process();
    }

    void doParents(){
        // Cleared first so that a refetch replaces the rows instead of adding duplicates.
        fastItemAdapter.clear();


        List<ParentListAdapterItem> parentListAdapterItems = new ArrayList<>();
        for(User parent: parents){
            // Each row is 15% of the RecyclerView's measured height, truncated; for example 800 px
            // gives 120 px.
            com.dorroria.dorroria.adapteritem.ParentListAdapterItem parentListAdapterItem = new com.dorroria.dorroria.adapteritem.ParentListAdapterItem()
                    .withParent(this).withHeight((int)(recyclerView.getMeasuredHeight() * 0.15)) .withRecord(parent);
            parentListAdapterItems.add(parentListAdapterItem);
        }
        fastItemAdapter.add(parentListAdapterItems);


        // Restored after the items are added so the layout manager has rows to scroll to.
        if (rvState != null) {
            recyclerView.getLayoutManager().onRestoreInstanceState(rvState);
        }

    }
}
