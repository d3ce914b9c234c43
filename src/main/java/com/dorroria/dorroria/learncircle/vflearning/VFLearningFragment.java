/*
 * Lists the learning topics of one fixed subject and starts a quiz or a challenge from the one the
 * user picks. The view is inflated once and cached. Its first layout pass builds the adapter and
 * sends the topic request, and the response fills the list. Tapping a row stores its topic and
 * opens a coin picker dialog. onCoinSelected then either sends the user to the payment plans or
 * requests quizzes for the stored topic and coin type and pushes the quiz screen.
 * hookEventListener turns a row's topic into a Subject for the two challenge screens.
 */
package com.dorroria.dorroria.learncircle.vflearning;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.helpers.ClickListenerHelper;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.adapteritem.VFLearningAdapterItem;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.GetTopicsReqDTO;
import com.dorroria.dorroria.dto.GetVFLearningReqDTO;
import com.dorroria.dorroria.dto.QuizsDTO;
import com.dorroria.dorroria.dto.TopicsDTO;
import com.dorroria.dorroria.learncircle.challengehome.ChallengeHomeFragment;
import com.dorroria.dorroria.learncircle.common.CoinPickFragment;
import com.dorroria.dorroria.learncircle.fullfunChallenge.FullFunChallengeFragment;
import com.dorroria.dorroria.learncircle.quiz.QuizFragment;
import com.dorroria.dorroria.main.BaseFragment;
import com.dorroria.dorroria.models.Subject;
import com.dorroria.dorroria.models.Topic;
import com.dorroria.dorroria.models.UserSpace;
import com.dorroria.dorroria.payment.PaymentPlanFragment;
import com.dorroria.dorroria.utils.CoinType;
import com.dorroria.dorroria.utils.CommonUtil;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.StringUtil;
import com.dorroria.dorroria.utils.ToastUtil;
import com.dorroria.dorroria.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements CoinPickListener so the coin picker dialog opened in selectCoinType can report the
 * chosen coin type back through onCoinSelected.
 */
public class VFLearningFragment extends BaseFragment implements CoinPickFragment.CoinPickListener {

    private RecyclerView recyclerView;
    private ProgressView progressView;
    private PercentRelativeLayout rootView;

    private View view;
    private FastItemAdapter<VFLearningAdapterItem> fastItemAdapter;
    private ClickListenerHelper<VFLearningAdapterItem> mClickListenerHelper;

    private ImageView headerImageView;
    /**
     * Topics from the last get_topics response; doTopics iterates this list, so it must be set
     * before that call.
     */
    private List<Topic> topics;
    /**
     * Coin type from the picker, copied into the get_vflearning request; it is written only when
     * the pick is not CoinType.NA.
     */
    private int coinType;
    /**
     * Topic of the last tapped row; getVFLearning reads its subject and topic ids, so a row must
     * be tapped before a coin is chosen.
     */
    private Topic selectedTopic;
    /**
     * Kept so onCoinSelected can dismiss the same dialog that selectCoinType showed.
     */
    CoinPickFragment coinPickFragment;


    public static VFLearningFragment newInstance() {
        Bundle args = new Bundle();

        VFLearningFragment fragment = new VFLearningFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated view is cached in the field. When the view is requested again, the same
        // hierarchy, adapter and loaded rows come back, and the layout callback and topic request
        // are not set up a second time.
        if (view != null) {
            return view;
        } else {
            view = inflater.inflate(R.layout.vflearning_fragment_vflearning, container, false);

            recyclerView = (RecyclerView) view.findViewById(R.id.vflearning_vflearningRV);
            progressView = (ProgressView) view.findViewById(R.id.vflearning_progressView);
            rootView = (PercentRelativeLayout) view.findViewById(R.id.vflearning_rootView);
            headerImageView = (ImageView) view.findViewById(R.id.vflearning_headerImageView);
            ImageUtil.imageLocal(getContext(), headerImageView, R.drawable.vfunheader);

            recyclerViewGLL();

            return view;
        }

    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * Defers adapter setup until the RecyclerView has been laid out, because row heights are
     * computed from its measured height, which is still zero before the first layout.
     */
    void recyclerViewGLL() {

        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                // avoid multiple firing
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Click listeners and item events are attached before the adapter is set on the
                // RecyclerView. The topic request goes out last, so its response always finds an
                // adapter to add rows to.
                fastItemAdapter = new FastItemAdapter<>();
                fastItemAdapter.withSelectable(true);
                fastItemAdapter.withPositionBasedStateManagement(true);


                itemClicked();
                multiChallengeButtonImageClicked();
                ffChallengeButtonImageClicked();
                recyclerView.setAdapter(fastItemAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

                // request topics
                getTopics();
            }

        });

    }


    /**
     * Requests the topics of the subject id given by CommonUtil and shows progressView while
     * waiting. A response replaces the topics list and renders it. An error becomes a toast with
     * the localized message for its code, and a timeout does nothing.
     */
    void getTopics() {

        GetTopicsReqDTO request = new GetTopicsReqDTO();
        request.setSubjectId(CommonUtil.getVFSubjectId());

        APIService<TopicsDTO> apiService = new APIService<>();
        apiService.request(request)
                .messageType("get_topics")
                .progressView(progressView)
                .addListener(TopicsDTO.class, new APIServiceListener<TopicsDTO>() {
                    @Override
                    public void onResponse(TopicsDTO topicsDTO) {
                        topics = topicsDTO.getTopics();
                        doTopics();
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        ToastUtil.showToast(getContext(), StringUtil.getError(getContext(), errorCode), false, true);

                    }

                    @Override
                    public void onTimeout() {

                    }
                })
                .process();
    }

    /**
     * Builds one row per topic, in response order. Each row is 15% of the RecyclerView's measured
     * height, cast down to an int; for example, 850 px gives 127 px. Rows are appended to any rows
     * already shown.
     */
    void doTopics() {

        List<VFLearningAdapterItem> items = new ArrayList<>();
        int num = 0;

        for (Topic topic: topics) {
            num++;
            items.add(new VFLearningAdapterItem()
                    .withParent(this)
                    .withHeight((int) (recyclerView.getMeasuredHeight() * 0.15))
                    .withRecord(topic)
            );
        }

        fastItemAdapter.add(items);
    }

    /**
     * Asks for ten quizzes for the selected topic at level 0.0 in mode 1, paid with the chosen
     * coin type, with no progress view. On success QuizFragment is pushed with 6, the returned
     * quizzes and their time period; an error is shown as a toast.
     */
    void getVFLearning() {

        GetVFLearningReqDTO request = new GetVFLearningReqDTO();

        request.setCoinType(coinType);
        request.setSubjectId(selectedTopic.subjectId);
        request.setTopicId(selectedTopic.id);
        request.setLevel(0.0d);
        request.setNumQuiz(10);
        request.setMode(1);

        APIService<QuizsDTO> apiService = new APIService<>();
        apiService.request(request)
                .messageType("get_vflearning")
                .addListener(QuizsDTO.class, new APIServiceListener<QuizsDTO>() {
                    @Override
                    public void onResponse(QuizsDTO quizsDTO) {
                        mFragmentNavigation.pushFragment(QuizFragment.newInstance(6, quizsDTO.getQuizs(), quizsDTO.getTimePeriod()));
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        ToastUtil.showToast(getContext(), StringUtil.getError(getContext(), errorCode), false, true);

                    }

                    @Override
                    public void onTimeout() {

                    }
                })
                .process();
    }

    /**
     * item clicked listener
     */
    void itemClicked() {

        // A row tap opens the coin picker instead of starting a quiz directly, and returning false
        // does not mark the click as consumed.
        fastItemAdapter.withOnClickListener(new FastAdapter.OnClickListener<VFLearningAdapterItem>() {
            @Override
            public boolean onClick(View v, IAdapter<VFLearningAdapterItem> adapter, VFLearningAdapterItem item, int position) {
                selectedTopic = item.topic;
                selectCoinType();
                return false;
            }
        });

    }

    /**
     * button clicked listener
     */
    void multiChallengeButtonImageClicked() {

        mClickListenerHelper = new ClickListenerHelper<>(fastItemAdapter);
        // The pre-click listener returns false, which lets the click go on to the normal click
        // listener set in itemClicked.
        fastItemAdapter.withOnPreClickListener(new FastAdapter.OnClickListener<VFLearningAdapterItem>() {
            @Override
            public boolean onClick(View v, IAdapter<VFLearningAdapterItem> adapter, VFLearningAdapterItem item, int position) {

                return false;
            }
        });
        // Registers the item event for the multi-challenge image; the VFLearningAdapterItem
        // created here only serves as the outer instance of the event's inner class.
        fastItemAdapter.withItemEvent(new VFLearningAdapterItem().new MultiChallengeImageClickEvent());

    }

    /**
     * Same setup as multiChallengeButtonImageClicked, but for the full-fun challenge image; it
     * replaces the helper and pre-click listener set there with equivalent ones.
     */
    void ffChallengeButtonImageClicked() {

        mClickListenerHelper = new ClickListenerHelper<>(fastItemAdapter);
        fastItemAdapter.withOnPreClickListener(new FastAdapter.OnClickListener<VFLearningAdapterItem>() {
            @Override
            public boolean onClick(View v, IAdapter<VFLearningAdapterItem> adapter, VFLearningAdapterItem item, int position) {

                return false;
            }
        });
        fastItemAdapter.withItemEvent(new VFLearningAdapterItem().new FFChallengeImageClickEvent());

    }

    /**
     * Copies the item's topic into a new Subject, using the topic name as both the subject name
     * and the topic name, and taking the grade from the stored user profile. Type 1 opens the
     * challenge home for that subject, type 2 opens the full-fun challenge with true, and any
     * other type pushes nothing.
     */
    public void hookEventListener(View v, int position, VFLearningAdapterItem item, int type) {

        Subject subject = new Subject();
        subject.id = item.topic.subjectId;
        subject.topicId = item.topic.id;
        subject.name = item.topic.name;
        subject.topicName = item.topic.name;
        subject.description = item.topic.description;
        subject.grade = UserSpace.getUserProfile().grade;
        subject.imageName = item.topic.imageName;
        subject.topicImageName = item.topic.imageName;
        subject.imageName = item.topic.imageName;

        if (type == 1)
            mFragmentNavigation.pushFragment(ChallengeHomeFragment.newInstance(subject));

        if (type == 2)
            mFragmentNavigation.pushFragment(FullFunChallengeFragment.newInstance(true));

    }

    /**
     * Shows the coin picker as a dialog created with 6 and styled as CustomDialog; the result
     * arrives later in onCoinSelected.
     */
    public void selectCoinType() {

        coinPickFragment = CoinPickFragment.newInstance(6);
        coinPickFragment.setStyle(0, R.style.CustomDialog);
        mFragmentNavigation.showDialogFragment(coinPickFragment);

    }

    @Override
    public void onCoinSelected(int coin_type) {

        coinPickFragment.dismiss();
        if(coin_type == CoinType.NA)
        {
            mFragmentNavigation.pushFragment(PaymentPlanFragment.newInstance(false));
        }
        else
        {
            coinType =coin_type;
            getVFLearning();
        }

    }
}
