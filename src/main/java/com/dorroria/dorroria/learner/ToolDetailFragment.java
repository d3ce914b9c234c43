/*
 * Shows a dialog that lists tool items in a RecyclerView, sized relative to the screen and closed
 * by its one button. The adapter is not built in onCreateView. It is built in a one-shot global
 * layout callback, so the RecyclerView already has a measured height when item heights are derived
 * from it. That callback either requests the items with a "get_toolitems" message or reuses a
 * restored list, and both paths end in doToolDetails. The item list and the layout manager's
 * scroll state survive recreation through the instance state bundle: rvState is captured in
 * onPause and applied after the items are added.
 */
package com.dorroria.dorroria.learner;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;

import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.helpers.ClickListenerHelper;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.adapteritem.ToolDetailAdapterItem;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.GetToolItemsDTO;
import com.dorroria.dorroria.dto.GetToolItemsReqDTO;
import com.dorroria.dorroria.models.ToolItem;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.StringUtil;
import com.dorroria.dorroria.utils.ToastUtil;
import com.dorroria.dorroria.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class ToolDetailFragment extends DialogFragment implements View.OnClickListener {

    private View view;

    private Button closeButton;

    private RecyclerView recyclerView;
    private ProgressView progressView;

    private FastItemAdapter<ToolDetailAdapterItem> fastItemAdapter;
    private ClickListenerHelper<ToolDetailAdapterItem> mClickListenerHelper;

    /**
     * Layout manager state taken in onPause, saved and restored through the bundle, and applied in
     * doToolDetails; null means there is nothing to restore.
     */
    private Parcelable rvState = null;

    /**
     * Starts as an empty list, so the isEmpty check and the loop in doToolDetails never see null
     * before a response or restore replaces it.
     */
    private List<ToolItem>toolItems = new ArrayList<>();

    public ToolDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Attaches an empty arguments bundle; the fragment reads no arguments.
     */
    public static ToolDetailFragment newInstance() {
        Bundle args = new Bundle();
        ToolDetailFragment fragment = new ToolDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            rvState = savedInstanceState.getParcelable("rvState");
            // Parceler unwrap of the value stored under the same "toolItems" key in
            // onSaveInstanceState.
            toolItems = (List<ToolItem>) Parcels.unwrap(savedInstanceState.getParcelable("toolItems"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // These keys must match the ones read back in onCreate.
        savedInstanceState.putParcelable("toolItems", Parcels.wrap(toolItems));
        savedInstanceState.putParcelable("rvState", rvState);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The scroll state is read here while the RecyclerView still exists, because
        // onSaveInstanceState only writes out the field and never touches the view.
        rvState = recyclerView.getLayoutManager().onSaveInstanceState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.learner_fragment_tooldetail, container, false);

        recyclerView = view.findViewById(R.id.tooldetail_tooldetailRV);

        closeButton = view.findViewById(R.id.tooldetail_closeButton);
        closeButton.setOnClickListener(this);

        progressView = view.findViewById(R.id.tooldetail_progressView);

        // The saved bundle is passed on so the layout callback can choose between fetching the
        // items and reusing the restored list.
        recyclerViewGLL(savedInstanceState);

        ScreenUtil.getInstance().scaleFont(closeButton);
        getDialog().setTitle(getString(R.string.tool_item));

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // safety check
        if (getDialog() == null)
            return;

        // For example, a 1080 by 1920 px screen gives a 972 by 1536 px dialog; the casts truncate
        // any fraction.
        int dialogWidth = (int) (getActivity().getResources().getDisplayMetrics().widthPixels * 0.90);
        int dialogHeight = (int) (getActivity().getResources().getDisplayMetrics().heightPixels * 0.80);

        // size the dialog relative to the screen
        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
    }

    /**
     * Defers adapter setup until the first global layout, because doToolDetails needs
     * recyclerView.getMeasuredHeight(). fastItemAdapter stays null until this callback runs.
     */
    void recyclerViewGLL (Bundle savedInstanceState) {
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes setup run once per created view; otherwise
                // every later layout pass would build a new adapter and fetch again.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // create adapters
                fastItemAdapter = new FastItemAdapter<>();
                fastItemAdapter.withSelectable(true);
                fastItemAdapter.withPositionBasedStateManagement(true);

                recyclerView.setAdapter(fastItemAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

                // A fresh start fetches the items. After recreation a restored non-empty list is
                // shown and no request is made.
                if (savedInstanceState == null || toolItems.isEmpty()) {
                    getToolItems();
                } else {
                    doToolDetails();
                }
            }
        });
    }

    private void getToolItems()
    {
        //---- message ----
        GetToolItemsReqDTO request = new GetToolItemsReqDTO();
        request.setToolId(9L);

        new APIService<GetToolItemsDTO>()
                .request(request)

                .messageType("get_toolitems")

                .progressView(progressView)

                .addListener(GetToolItemsDTO.class, new APIServiceListener<GetToolItemsDTO>() {
                    @Override
                    public void onResponse(GetToolItemsDTO response) {
                        // The response list replaces the field, so the list saved on recreation is
                        // the last one received.
                        toolItems = response.getToolItems();
                        doToolDetails();

                    }

                    @Override
                    public void onError(String errorCode, String exception) {
                        // The server error code is turned into a displayable message by
                        // StringUtil.getError before it is shown as a toast.
                        ToastUtil.showToast(getContext(), StringUtil.getError(getContext(), errorCode), false, true);
                    }

                    @Override
                    public void onTimeout() {
                    }
                })
                .process();
    }

    /**
     * Builds one adapter item per tool and appends the items to the adapter. Each item's height is
     * 15% of the RecyclerView's measured height, so an 800 px list gives rows of 120 px. The
     * method must run after the layout callback has created fastItemAdapter.
     */
    void doToolDetails() {

        List<ToolDetailAdapterItem> toolDetailAdapterItems = new ArrayList<>();

        for (ToolItem toolItem : toolItems) {

            ToolDetailAdapterItem aToolItem = new ToolDetailAdapterItem()
                    .withParent(this)
                    .withHeight((int) (recyclerView.getMeasuredHeight() * 0.15))
                    .withRecord(toolItem);

            toolDetailAdapterItems.add(aToolItem);
        }

        fastItemAdapter.add(toolDetailAdapterItems);

        // Restoring only after the items are added lets the saved scroll position land on rows
        // that exist.
        if (rvState != null) {
            recyclerView.getLayoutManager().onRestoreInstanceState(rvState);
        }
    }

    /**
     * Only closeButton is registered with this listener, so every click dismisses the dialog.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }
}
