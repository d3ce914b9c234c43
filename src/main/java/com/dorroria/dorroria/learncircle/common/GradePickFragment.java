/*
 * Shows a dialog listing the grades the user can choose from, based on the grade in the current
 * profile. Tapping a row passes that row's grade to the parent fragment and closes the dialog; the
 * button only closes it. The list is built after the RecyclerView's first global layout, because
 * each row's height is 12% of the RecyclerView's measured height, which is zero before layout.
 * GradeService gives both the shown names and the grade value for each position.
 */
package com.dorroria.dorroria.learncircle.common;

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
import com.mikepenz.fastadapter.helpers.ClickListenerHelper;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.adapteritem.GradeAdapterItem;
import com.dorroria.dorroria.models.UserSpace;
import com.dorroria.dorroria.services.GradeService;
import com.dorroria.dorroria.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class GradePickFragment extends DialogFragment implements View.OnClickListener {

    private View view;

    private RecyclerView recyclerView;
    private Button closeButton;


    private FastItemAdapter<GradeAdapterItem> fastItemAdapter;
    private ClickListenerHelper<GradeAdapterItem> mClickListenerHelper;


    public interface ValueSelectListener {        //Listener
        void onValueSelected(String value);
    }

    ValueSelectListener listener;

    public void addListener(ValueSelectListener listener) {
        this.listener = listener;
    }

    public void removeListener() {
        this.listener = null;
    }

    public static GradePickFragment newInstance() {
        Bundle args = new Bundle();
        GradePickFragment fragment = new GradePickFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the cached view so the layout listener and adapter are not set up twice.
        if (view != null) return view;
        view = inflater.inflate(R.layout.gradepick_fragment_gradepick, container, false);

        closeButton = (Button) view.findViewById(R.id.gradepick_confirmButton);
        closeButton.setOnClickListener(this);

        ScreenUtil.getInstance().scaleFont(closeButton);

        getDialog().setTitle(getString(R.string.choose_your_grade));

        recyclerViewGlobalLayoutListener();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // safety check
        if (getDialog() == null) return;

        // Sizes the dialog to 85% of the screen width and 80% of its height; a 1080x1920 screen
        // gives 918x1536.
        int dialogWidth = (int) (getActivity().getResources().getDisplayMetrics().widthPixels * 0.85);
        int dialogHeight = (int) (getActivity().getResources().getDisplayMetrics().heightPixels * 0.8);
        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
    }

    void recyclerViewGlobalLayoutListener() {
        // set up recyclerview
        recyclerView = (RecyclerView) view.findViewById(R.id.gradepick_gradePickRV);

        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed at once so that later layout passes don't build a new adapter
                        // and reload the list.
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        // set adapter here
                        fastItemAdapter = new FastItemAdapter<GradeAdapterItem>();
                        fastItemAdapter.withSelectable(true);
                        fastItemAdapter.withPositionBasedStateManagement(true);
                        // The click handler is attached before setAdapter, so the first tap
                        // already reaches the parent.
                        itemClicked();
                        recyclerView.setAdapter(fastItemAdapter);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

                        doShow();
                    }
                });
    }

    void doShow() {
        // Clearing first keeps a repeated call from adding the grade list twice.
        fastItemAdapter.clear();

        List<GradeAdapterItem> allItems = new ArrayList<GradeAdapterItem>();

        GradeService gradeService = new GradeService();
        String[] gradeNames = gradeService.getGradeWhenUpdate(UserSpace.getUserProfile().grade);

        for (int i = 0; i < gradeNames.length; i++) {
            GradeAdapterItem item = new GradeAdapterItem();
            // Each row is 12% of the list's measured height, truncated; a 1000px list gives 120px
            // rows.
            item.withParent(this)
                    .withHeight((int) (recyclerView.getMeasuredHeight() * 0.12))
                    .withGradeName(gradeNames[i])
                    .withGrade(gradeService.getGradeByPositionWhenUpdate(i, UserSpace.getUserProfile().grade));

            allItems.add(item);

        }

        fastItemAdapter.add(allItems);
    }


    void itemClicked() {
        fastItemAdapter.withOnClickListener(new FastAdapter.OnClickListener<GradeAdapterItem>() {
            @Override
            public boolean onClick(View v, IAdapter<GradeAdapterItem> adapter, GradeAdapterItem item, int position) {
                // for single select
                ValueSelectListener listener = (ValueSelectListener) getParentFragment();
                listener.onValueSelected(item.grade);
                dismiss();
                // Returning true marks the click as consumed.
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The close button is the only view given this listener.
        dismiss();
    }
}
