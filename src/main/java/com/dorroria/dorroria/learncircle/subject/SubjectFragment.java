/*
 * Shows every subject from SubjectService as a three-column grid and turns a subject choice into a
 * quiz. hookEventListener stores the chosen subject's id and opens a CoinPickFragment dialog. Its
 * onCoinSelected callback either opens the payment plan or stores the coin type and asks the
 * server for quizzes, then pushes a QuizFragment with the reply. The grid's scroll position is
 * kept in rvState: it is captured from the layout manager on pause, carried through the
 * saved-instance bundle, and reapplied once the adapter holds items.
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
import android.widget.ImageView;
import android.widget.Toast;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.helpers.ClickListenerHelper;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.adapteritem.SubjectAdapterItem;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.GetStarLearningReqDTO;
import com.dorroria.dorroria.dto.QuizsDTO;
import com.dorroria.dorroria.learncircle.common.CoinPickFragment;
import com.dorroria.dorroria.learncircle.quiz.QuizFragment;
import com.dorroria.dorroria.main.BaseFragment;
import com.dorroria.dorroria.models.Subject;
import com.dorroria.dorroria.payment.PaymentPlanFragment;
import com.dorroria.dorroria.services.SubjectService;
import com.dorroria.dorroria.utils.CoinType;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.StringUtil;
import com.dorroria.dorroria.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SubjectFragment extends BaseFragment implements CoinPickFragment.CoinPickListener {

    /**
     * Built only inside the first global-layout pass, so it stays null until the grid has been
     * measured.
     */
    private FastItemAdapter<SubjectAdapterItem> fastItemAdapter;
    private RecyclerView recyclerView;
    /**
     * Layout manager state of the grid; null on a fresh start, then set by onPause or, after
     * recreation, by onCreate from the saved bundle.
     */
    private Parcelable rvState = null;

    private ClickListenerHelper<SubjectAdapterItem> mClickListenerHelper;

    CoinPickFragment coinPickFragment;

    private ImageView subjectImageView;

    /**
     * Set by onCoinSelected just before getStarLearning copies it into the request.
     */
    private int coinType;
    /**
     * Set by hookEventListener before the coin dialog opens, so the later request carries the
     * subject that was tapped.
     */
    private long subjectId;

    public static SubjectFragment newInstance() {
        Bundle args = new Bundle();

        SubjectFragment fragment = new SubjectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the scroll state is read here; it is applied later in the layout callback, once the
        // adapter has items.
        if (savedInstanceState != null)
            rvState = savedInstanceState.getParcelable("rvState");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores whatever onPause captured; a null value means onCreate's check skips the restore.
        outState.putParcelable("rvState", rvState);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Relies on the layout manager set during the first layout pass.
        rvState = recyclerView.getLayoutManager().onSaveInstanceState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.subject_fragment_subject, container, false);

        subjectImageView = (ImageView) v.findViewById(R.id.subject_subjectImageView);
        ImageUtil.imageLocal(getContext(), subjectImageView, R.drawable.subjects);

        recyclerViewGLL(this, v, savedInstanceState);

        return v;
    }

    /**
     * Copies the stored coinType and subjectId into the request with fixed values: level 0.0, ten
     * quizzes and mode 1. It sends this as a "get_starlearning" message, and the listener below
     * handles the reply.
     */
    void getStarLearning() {
        GetStarLearningReqDTO request = new GetStarLearningReqDTO();
        request.setCoinType(coinType);
        request.setSubjectId(subjectId);
        request.setLevel(0.0);
        request.setNumQuiz(10);
        request.setMode(1);
        new APIService<GetStarLearningReqDTO>().request(request).messageType("get_starlearning").addListener(QuizsDTO.class, new APIServiceListener<QuizsDTO>() {
            @Override
            public void onResponse(QuizsDTO quizsDTO) {
                // Opens the quiz screen with the returned quiz list and its time period.
                mFragmentNavigation.pushFragment(QuizFragment.newInstance(1, quizsDTO.getQuizs(), quizsDTO.getTimePeriod()));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // StringUtil turns the error code into a readable message before the toast is
                // shown.
                ToastUtil.showToast(getContext(), StringUtil.getError(getContext(), errorCode), false, true);
            }

            @Override
            public void onTimeout() {

            }
        }).process();
    }

    /**
     * setup recycler view using gridlayoutlayoutmanager
     **/
    void recyclerViewGLL(final Fragment fragment, View view, final Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.subject_subjectRV);
        // The adapter is built here because item height depends on the grid's measured width,
        // which is not known before layout. The listener removes itself first, so this setup runs
        // only once.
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
                            // A third of the measured width keeps cells square in the three-column
                            // grid; for example, a 900 px wide grid gives 300 px tall cells.
                            SubjectAdapterItem item = new SubjectAdapterItem().withParent(fragment)
                                    .withHeight(recyclerView.getMeasuredWidth() / 3)
                                    .withRecord(subject);
                            adapterItems.add(item);
                        }
                        fastItemAdapter.add(adapterItems);
                        // Comes after add, since the state management is position-based and needs
                        // the items to exist.
                        fastItemAdapter.withSavedInstanceState(savedInstanceState);

                        // Scroll restore also waits until items are added, so the saved position
                        // has rows to land on.
                        if (rvState != null) {
                            recyclerView.getLayoutManager().onRestoreInstanceState(rvState);
                        }
                    }
                });
    }

    /**
     * item clicked processing
     **/
    void itemClicked() {
        fastItemAdapter.withOnClickListener(
                new FastAdapter.OnClickListener<SubjectAdapterItem>() {
                    @Override
                    public boolean onClick(View v, IAdapter<SubjectAdapterItem> adapter, SubjectAdapterItem item, int position) {
                        // Shows a fixed "clicked" toast. Returning false leaves the click
                        // unconsumed, so FastAdapter's own handling, such as selection, still
                        // runs.
                        Toast.makeText(v.getContext(), "clicked", Toast.LENGTH_LONG).show();

                        return false;
                    }
                });
    }

    /**
     * imagebutton clicked processing
     **/
    void imageButtonClicked() {
        mClickListenerHelper = new ClickListenerHelper<>(fastItemAdapter);
        fastItemAdapter.withOnPreClickListener(
                new FastAdapter.OnClickListener<SubjectAdapterItem>() {
                    @Override
                    public boolean onClick(View v, IAdapter<SubjectAdapterItem> adapter, SubjectAdapterItem item, int position) {

                        // Does nothing and returns false, so each click goes on to the regular
                        // click listener.
                        return false;
                    }
                }
        );

        // imageButtonClickEvent is an inner class, so a throwaway SubjectAdapterItem serves as its
        // enclosing instance; one event object is registered for all items.
        fastItemAdapter.withItemEvent((new SubjectAdapterItem()).new imageButtonClickEvent());
    }

    public void hookEventListener(View view, int position, SubjectAdapterItem subjectAdapterItem) {
        subjectId = subjectAdapterItem.subject.id;
        selectCoinType();
    }

    public void selectCoinType() {
        coinPickFragment = CoinPickFragment.newInstance(1);
        coinPickFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialog);
        mFragmentNavigation.showDialogFragment(coinPickFragment);
    }

    @Override
    public void onCoinSelected(int coinType) {
        // The dialog is closed first in both branches.
        coinPickFragment.dismiss();
        // CoinType.NA leads to the payment plan instead of a quiz request, and coinType keeps its
        // previous value.
        if (coinType == CoinType.NA) {
            mFragmentNavigation.pushFragment(PaymentPlanFragment.newInstance(false));
        } else {
            this.coinType = coinType;
            getStarLearning();
        }
    }
}
