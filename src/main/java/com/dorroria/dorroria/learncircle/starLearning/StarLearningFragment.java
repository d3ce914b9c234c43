/*
 * Shows the topics of one subject as a list and starts a quiz for the tapped topic. Adapter setup
 * is delayed until the RecyclerView's first layout, so item heights can be derived from its
 * measured height. Then the topics are either fetched from the server with "get_topics" or taken
 * from saved state, turned into numbered items by doTopics, and the saved scroll position is
 * applied. Tapping an item requests quizzes with "get_starlearning" and pushes a QuizFragment. The
 * topic list, scroll state and subject id are saved across recreation, and a clicked item's
 * position indexes into topics, so the adapter order must match the list order.
 */
package com.dorroria.dorroria.learncircle.starLearning;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.LinearLayoutManager;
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
import com.dorroria.dorroria.adapteritem.StarLearningAdapterItem;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.GetStarLearningReqDTO;
import com.dorroria.dorroria.dto.GetTopicsReqDTO;
import com.dorroria.dorroria.dto.QuizsDTO;
import com.dorroria.dorroria.dto.TopicsDTO;
import com.dorroria.dorroria.learncircle.quiz.QuizFragment;
import com.dorroria.dorroria.main.BaseFragment;
import com.dorroria.dorroria.models.Topic;
import com.dorroria.dorroria.utils.CoinType;
import com.dorroria.dorroria.widget.LevelView;
import com.dorroria.dorroria.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class StarLearningFragment extends BaseFragment {
    /**
     * One key, used both for the arguments and for the saved state of the subject id.
     */
    private static String ARG_SUBJECTID = "arg_subjectid";

    private RecyclerView recyclerView;
    private ClickListenerHelper<StarLearningAdapterItem> mClickListenerHelper;
    private FastItemAdapter<StarLearningAdapterItem> fastItemAdapter;
    private ProgressView progressView;

    private PercentRelativeLayout baseLayout, levelLayout, bodyLayout, searchLayout;
    private LevelView levelView;

    private Long subjectId;
    private View view;
    /**
     * Starts empty and is replaced by the server response or by the restored list; doTopics
     * iterates it and itemClicked indexes it by adapter position.
     */
    private List<Topic> topics = new ArrayList<>();
    /**
     * Layout manager state captured in onPause, saved with the instance, and reapplied by doTopics
     * after the items are added.
     */
    private Parcelable rvState = null;

    public static StarLearningFragment newInstance(Long subjectId) {
        Bundle args = new Bundle();
        args.putLong(ARG_SUBJECTID, subjectId);
        StarLearningFragment fragment = new StarLearningFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation, the saved topics and scroll state let recyclerViewGLL skip the network
        // call.
        if (savedInstanceState != null) {
            subjectId = savedInstanceState.getLong(ARG_SUBJECTID);
            rvState = savedInstanceState.getParcelable("rvState");
            topics = Parcels.unwrap(savedInstanceState.getParcelable("topics"));
        } else {
            subjectId = getArguments().getLong(ARG_SUBJECTID);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("topics", Parcels.wrap(topics));
        outState.putParcelable("rvState", rvState);
        outState.putLong(ARG_SUBJECTID, subjectId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Captures the scroll position at every pause, so the saved state holds the latest
        // position rather than the one from creation.
        rvState = recyclerView.getLayoutManager().onSaveInstanceState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view is returned as is, which keeps the existing adapter and its items rather
        // than rebuilding them.
        if (view != null) {
            return view;
        }

        view = inflater.inflate(R.layout.starlearning_fragment_starlearning, container, false);

        progressView = (ProgressView) view.findViewById(R.id.starlearning_progressView);

        levelView = (LevelView) view.findViewById(R.id.starlearning_levelView);

        // The bundle is passed through so that setup can choose between fetching topics and
        // reusing the restored ones.
        recyclerViewGLL(savedInstanceState);

        return view;
    }

    /**
     * Requests the subject's topics, with progressView handed to the service. On success it
     * replaces topics and builds the list items through doTopics.
     */
    void getTopics() {
        final GetTopicsReqDTO request = new GetTopicsReqDTO();
        request.setSubjectId(subjectId);
        new APIService<TopicsDTO>()
                .request(request).messageType("get_topics").progressView(progressView)
                .addListener(TopicsDTO.class, new APIServiceListener<TopicsDTO>() {
                    @Override
                    public void onResponse(TopicsDTO response) {
                        topics = response.getTopics();
                        doTopics();
                    }

                    @Override
                    public void onError(String errorCode, String exception) {
                        // getContext() is null once the fragment is detached, so the toast is
                        // skipped when the reply arrives late.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "Error:" + errorCode, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onTimeout() {

                    }
                })
                .process();

    }

    /**
     * Asks for the quizzes of the tapped topic, with silver coins, level 0, 10 questions and
     * mode 1.
     */
    void getStarLearning(long topicId) {
        final GetStarLearningReqDTO request = new GetStarLearningReqDTO();
        request.setTopicId(topicId);
        request.setCoinType(CoinType.SILVER);
        request.setLevel(0);
        request.setNumQuiz(10);
        request.setMode(1);
        new APIService<QuizsDTO>()
                .request(request)
                .messageType("get_starlearning")
                .addListener(QuizsDTO.class, new APIServiceListener<QuizsDTO>() {
                    @Override
                    public void onResponse(QuizsDTO response) {
                        // Opens the quiz in mode 1 with the returned quizzes and their time
                        // period.
                        mFragmentNavigation.pushFragment(QuizFragment.newInstance(1, response.getQuizs(), response.getTimePeriod()));
                    }

                    @Override
                    public void onError(String errorCode, String exception) {
                        Toast.makeText(getContext(), "Error:" + errorCode, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onTimeout() {

                    }
                })
                .process();

    }

    // sets up the adapter once the list has been laid out, so item heights can use its measured height
    void recyclerViewGLL(final Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.starlearning_starlearningRV);

        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A global layout callback fires on every layout pass, so removing the listener
                // first keeps the adapter from being created more than once.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                fastItemAdapter = new FastItemAdapter<>();
                fastItemAdapter.withSelectable(true);
                fastItemAdapter.withPositionBasedStateManagement(true);

                // Click listeners are attached to the adapter before it is set on the
                // RecyclerView.
                itemClicked();

                confirmImageButtonClicked();

                recyclerView.setAdapter(fastItemAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

                // A fresh start, or a restored state with no saved topics, loads the topics from
                // the server; otherwise the saved topic list is used instead.
                if (savedInstanceState == null || topics == null || topics.isEmpty()) {
                    getTopics();
                } else {
                    doTopics();
                }
            }

        });

    }

    /**
     * Makes one item per topic, numbered from 1 in list order. Each item is 15% of the list's
     * measured height; for example, 800 px gives (int) (800 * 0.15) = 120 px. This needs the
     * layout pass that recyclerViewGLL waits for.
     */
    void doTopics() {
        List<StarLearningAdapterItem> starLearningAdapterItems = new ArrayList<>();
        int num = 0;
        for (Topic topic : topics) {
            num++;
            starLearningAdapterItems.add(new StarLearningAdapterItem()
                    .withParent(StarLearningFragment.this)
                    .withHeight((int) (recyclerView.getMeasuredHeight() * 0.15))
                    .withNum(num)
                    .withName(topic.name)
                    .withDesc(topic.description)
            );
        }
        fastItemAdapter.add(starLearningAdapterItems);

        // Applied only after the items are added, so the saved scroll position has rows to land
        // on.
        if (rvState != null) {
            recyclerView.getLayoutManager().onRestoreInstanceState(rvState);
        }
    }


    /**
     * The item's position is used as an index into topics; this works because doTopics adds one
     * item per topic in the same order.
     */
    void itemClicked() {
        fastItemAdapter.withOnClickListener(new FastAdapter.OnClickListener<StarLearningAdapterItem>() {
            @Override
            public boolean onClick(View v, IAdapter<StarLearningAdapterItem> adapter, StarLearningAdapterItem item, int position) {
                getStarLearning(topics.get(position).id);
                return false;
            }
        });
    }

    /**
     * Registers a pre-click listener that never consumes the click, and an item event for the
     * confirm image button inside each StarLearningAdapterItem.
     */
    void confirmImageButtonClicked() {
        mClickListenerHelper = new ClickListenerHelper<>(fastItemAdapter);
        fastItemAdapter.withOnPreClickListener(new FastAdapter.OnClickListener<StarLearningAdapterItem>() {
            @Override
            public boolean onClick(View v, IAdapter<StarLearningAdapterItem> adapter, StarLearningAdapterItem item, int position) {
                return false;
            }
        });

        fastItemAdapter.withItemEvent(new StarLearningAdapterItem().new confirmImageButtonClickEvent());

    }

    public void hookEventListener(View v, int position, StarLearningAdapterItem item) {


    }

}
