/*
 * Shows the same three-column subject grid inside a dialog and hands the tapped subject back to
 * the fragment that opened it. The grid is filled from SubjectService after the first layout pass.
 * hookEventListener forwards the chosen Subject through SubjectPickListener and then closes the
 * dialog. onStart sizes the dialog window from the screen dimensions.
 */
package com.dorroria.dorroria.learncircle.subject;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.helpers.ClickListenerHelper;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.adapteritem.SubjectAdapterItem;
import com.dorroria.dorroria.models.Subject;
import com.dorroria.dorroria.services.SubjectService;

import java.util.ArrayList;
import java.util.List;

public class SubjectLookupFragment extends DialogFragment{
    private FastItemAdapter<SubjectAdapterItem> fastItemAdapter;
    private RecyclerView recyclerView;
    private Parcelable rvState = null;

    private ClickListenerHelper<SubjectAdapterItem> mClickListenerHelper;

    public static SubjectLookupFragment newInstance() {
        Bundle args = new Bundle();

        SubjectLookupFragment fragment = new SubjectLookupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.subject_fragment_subjectlookup, container, false);

        recyclerViewGLL(this, v, savedInstanceState);

        getDialog().setTitle(getString(R.string.choose_your_subject));

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        // A window exists only when the fragment is shown as a dialog, hence the null check.
        if (getDialog() != null) {
            int width = (int) ((getActivity().getResources().getDisplayMetrics().widthPixels));
            int height = (int) ((getActivity().getResources().getDisplayMetrics().heightPixels));

            // Width is 90% of the screen width, and height equals the screen width; for example, a
            // 1080 px wide screen gives a 972 x 1080 px window.
            getDialog().getWindow().setLayout((int) (width*0.9), width);
        }
    }

    /** setup recycler view using gridlayoutlayoutmanager **/
    void recyclerViewGLL(final Fragment fragment, View view, final Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.subject_subjectLookupRV);
        // Setup is deferred until the grid has been laid out, because item height needs its
        // measured width; removing the listener first makes the setup run once.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        fastItemAdapter = new FastItemAdapter<>();
                        fastItemAdapter.withSelectable(true);
                        fastItemAdapter.withPositionBasedStateManagement(true);
                        itemClicked();
                        imageButtonClicked();
                        recyclerView.setAdapter(fastItemAdapter);

                        recyclerView.setLayoutManager(new GridLayoutManager(fragment.getContext(), 3));

                        List<SubjectAdapterItem> adapterItems = new ArrayList<>();
                        List<Subject> subjects = (new SubjectService()).getSubjects();
                        for (Subject subject : subjects) {
                            // Cells become roughly square; for example, a 960 px wide grid gives
                            // 320 px tall cells.
                            SubjectAdapterItem item = new SubjectAdapterItem().withParent(fragment)
                                    .withHeight(recyclerView.getMeasuredWidth()/3)
                                    .withRecord(subject);
                            adapterItems.add(item);
                        }
                        fastItemAdapter.add(adapterItems);
                        // Position-based state is restored only after the items are added.
                        fastItemAdapter.withSavedInstanceState(savedInstanceState);

                        if (rvState!=null) {
                            recyclerView.getLayoutManager().onRestoreInstanceState(rvState);
                        }
                    }
                });
    }

    /** item clicked processing **/
    void itemClicked() {
        fastItemAdapter.withOnClickListener(
                new FastAdapter.OnClickListener<SubjectAdapterItem>() {
                    @Override
                    public boolean onClick(View v, IAdapter<SubjectAdapterItem> adapter, SubjectAdapterItem item, int position) {
                        // Shows a fixed "clicked" toast; returning false lets FastAdapter continue
                        // its own click handling.
                        Toast.makeText(v.getContext(), "clicked", Toast.LENGTH_LONG).show();

                        return false;
                    }
                });
    }

    /** imagebutton clicked processing **/
    void imageButtonClicked() {
        mClickListenerHelper = new ClickListenerHelper<>(fastItemAdapter);
        fastItemAdapter.withOnPreClickListener(
                new FastAdapter.OnClickListener<SubjectAdapterItem>() {
                    @Override
                    public boolean onClick(View v, IAdapter<SubjectAdapterItem> adapter, SubjectAdapterItem item, int position) {

                        // Returns false without acting, so clicks carry on to the regular
                        // listener.
                        return false;
                    }
                }
        );

        // A throwaway item serves as the enclosing instance that the inner event class needs.
        fastItemAdapter.withItemEvent((new SubjectAdapterItem()).new imageButtonClickEvent());
    }

    public void hookEventListener(View view, int position, SubjectAdapterItem subjectAdapterItem) {
        ((SubjectPickListener) getParentFragment()).onSubjectSelected(subjectAdapterItem.subject);
        dismiss();
    }

    /**
     * The parent fragment implements this to receive the Subject of the tapped grid item.
     */
    public interface SubjectPickListener {
        void onSubjectSelected(Subject subject);
    }
}
