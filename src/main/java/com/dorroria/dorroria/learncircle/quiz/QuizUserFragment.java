/*
 * The player's info and answer list travel through the fragment arguments: newInstance wraps them
 * with Parceler and onCreate unwraps them into fields. onCreateView fills the header (title,
 * picture, slogan, score line) and registers a one-shot layout listener. Once the list has been
 * measured, that listener creates the adapter and calls doShow, which builds one row per answer
 * sized from the measured height. The inflated view is kept in a field, so a second onCreateView
 * call on the same instance returns it unchanged instead of rebuilding it.
 */
package com.dorroria.dorroria.learncircle.quiz;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.adapteritem.QuizUserAdapterItem;
import com.dorroria.dorroria.models.ProfileButtonInfo;
import com.dorroria.dorroria.models.QuizAnswerUpdate;
import com.dorroria.dorroria.utils.CommonUtil;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

/**
 * Dialog with one quiz player's info and a numbered row for each of that player's answers.
 */
public class QuizUserFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Keys for the two Parceler-wrapped arguments; newInstance writes them and onCreate reads them
     * back, so both sides must use the same key.
     */
    private static String ARG_INFO = "ARG_INFO";
    private static String ARG_UPDATES = "ARG_UPDATES";

    private ProfileButtonInfo profileButtonInfo;
    private List<QuizAnswerUpdate> quizAnswerUpdates;

    private View view;
    private ImageButton userImageButton;
    private TextView sloganTextView;
    private TextView scoreTextView;
    private Button closeButton;
    private RecyclerView recyclerView;

    private FastItemAdapter<QuizUserAdapterItem> fastItemAdapter;

    /**
     * This is the only place the arguments are set, so the fragment must be created through
     * newInstance; onCreate unwraps both keys without checking that they exist.
     */
    public static QuizUserFragment newInstance(ProfileButtonInfo info, List<QuizAnswerUpdate> updates) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_INFO, Parcels.wrap(info));
        args.putParcelable(ARG_UPDATES, Parcels.wrap(updates));
        QuizUserFragment fragment = new QuizUserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so profileButtonInfo and quizAnswerUpdates are already filled
        // when the header and rows are built.
        profileButtonInfo = Parcels.unwrap(getArguments().getParcelable(ARG_INFO));
        quizAnswerUpdates = Parcels.unwrap(getArguments().getParcelable(ARG_UPDATES));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view is returned as it is, which also means the header is not refilled and
        // the layout listener is not registered a second time.
        if (view != null) return view;
        view = inflater.inflate(R.layout.quiz_fragment_quizuser, container, false);

        userImageButton = (ImageButton) view.findViewById(R.id.quizuser_userImageButton);
        sloganTextView = (TextView) view.findViewById(R.id.quizuser_sloganTextView);
        scoreTextView = (TextView) view.findViewById(R.id.quizuser_scoreTextView);
        closeButton = (Button) view.findViewById(R.id.quizuser_closeButton);
        closeButton.setOnClickListener(this);

        ScreenUtil.getInstance().scaleFont(sloganTextView);
        ScreenUtil.getInstance().scaleFont(scoreTextView);
        ScreenUtil.getInstance().scaleFont(closeButton);

        // The dialog title is the player's name; getDialog is available here because a
        // DialogFragment creates its dialog before asking for the content view.
        getDialog().setTitle(profileButtonInfo.getUserName());
        ImageUtil.imageLoad(getContext(), userImageButton, CommonUtil.getImagePath() + profileButtonInfo.getImageURL(),
                true, R.drawable.vfbgsquare, R.drawable.singleprofile);
        sloganTextView.setText(profileButtonInfo.getSlogan());
        // A time of 0 is written as "00:00", as on the profile buttons.
        String time = profileButtonInfo.getTime() == 0 ? "00:00" : TimeUtil.longToMinSec(profileButtonInfo.getTime());
        // The arguments go in the order score, time, count and must match the placeholders of
        // quizuser_score_time_count.
        scoreTextView.setText(getString(R.string.quizuser_score_time_count,
                profileButtonInfo.getScore(), time, profileButtonInfo.getCount()));

        recyclerViewGlobalLayoutListener();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // safety check
        if (getDialog() == null) return;

        // The window is 85% of the screen width and 80% of its height; on a 1080x1920 screen that
        // gives 918x1536 pixels.
        int dialogWidth = (int) (getActivity().getResources().getDisplayMetrics().widthPixels * 0.85);
        int dialogHeight = (int) (getActivity().getResources().getDisplayMetrics().heightPixels * 0.8);
        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
    }

    /**
     * Rows are built after the first layout, because their height comes from the list's measured
     * height.
     */
    void recyclerViewGlobalLayoutListener() {
        recyclerView = (RecyclerView) view.findViewById(R.id.quizuser_quizUserRV);

        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener is removed on its first call so that later layouts do not
                        // create a new adapter and add every row again.
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        fastItemAdapter = new FastItemAdapter<QuizUserAdapterItem>();
                        recyclerView.setAdapter(fastItemAdapter);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

                        // doShow runs only here, after fastItemAdapter exists and the list has a
                        // measured height.
                        doShow();
                    }
                });
    }

    /**
     * An empty answer list adds no rows and leaves the list blank. For example, with a measured
     * height of 1000 pixels each row is 150 pixels tall, so about six and a half rows fit before
     * scrolling.
     */
    void doShow() {
        List<QuizUserAdapterItem> items = new ArrayList<QuizUserAdapterItem>();
        // Rows are numbered from 1 in answer order; each is 15% of the list height.
        for (int i = 0; i < quizAnswerUpdates.size(); i++) {
            items.add(new QuizUserAdapterItem()
                    .withParent(this)
                    .withHeight((int) (recyclerView.getMeasuredHeight() * 0.15))
                    .withNum(i + 1)
                    .withRecord(quizAnswerUpdates.get(i)));
        }
        fastItemAdapter.add(items);
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }
}
