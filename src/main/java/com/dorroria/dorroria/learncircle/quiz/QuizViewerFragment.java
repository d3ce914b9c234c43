/*
 * Shows a read-only, paged review of quiz questions for one analysis, fetched from the server
 * either by analysis id and parent flag or, through an admin request, by analysis id and a chosen
 * user id. onCreate takes aid, userId and isParentAccess from saved state or the factory
 * arguments, and onCreateView either sends a request or, after restoration, redraws the saved
 * list. A response replaces quizViews, quizClean turns newlines into HTML breaks, and
 * QuizManager.init binds the widgets and renders the item at curIndex. QuizManager shares
 * quizViews and curIndex with the fragment, and its prev and next clicks move curIndex within
 * bounds and re-render the question HTML, answers, subject and correctness icon.
 */
package com.dorroria.dorroria.learncircle.quiz;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorroria.dorroria.R;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.GetAdminSearchReqDTO;
import com.dorroria.dorroria.dto.GetAnaQuizViewDTO;
import com.dorroria.dorroria.dto.GetAnaQuizViewReqDTO;
import com.dorroria.dorroria.models.QuizView;
import com.dorroria.dorroria.utils.CommonUtil;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.StringUtil;
import com.dorroria.dorroria.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

/**
 * Class handles the quizviewer by parent or admin
 */
public class QuizViewerFragment extends Fragment {

    /**
     * Inflated layout, cached so a later onCreateView on the same instance returns it instead of
     * inflating again; QuizManager.init finds every widget inside it.
     */
    private View view;

    // Control
    private List<QuizView> quizViews = new ArrayList<>();
    /**
     * -1 means no target user; onCreateView picks the admin request only when userId differs from
     * -1.
     */
    private long userId = -1;
    private long aid;
    private boolean isParentAccess;
    /**
     * Position in quizViews of the question on screen; it is saved and restored, so recreation
     * keeps the same question.
     */
    private int curIndex = 0;
    private QuizManager quizManager;

    /**
     * Factory for the non-admin path: userId is stored as -1, so onCreateView calls
     * getAnaQuizView, which sends isParentAccess along with aid.
     */
    public static QuizViewerFragment newInstance(boolean isParentAccess, long aId) {

        Bundle args = new Bundle();
        args.putBoolean("isParentAccess", isParentAccess);
        args.putLong("aid", aId);
        args.putLong("userId", -1);
        QuizViewerFragment fragment = new QuizViewerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Factory for the admin path: isParentAccess is not stored, so onCreate reads it as false.
     * Passing -1 as userId here would send the non-admin request instead.
     */
    public static QuizViewerFragment newInstance(long userId, long aId) {

        Bundle args = new Bundle();
        args.putLong("userId", userId);
        args.putLong("aid", aId);
        QuizViewerFragment fragment = new QuizViewerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Restores the state from the saved instance or the arguments
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over arguments so the fetched list and curIndex survive recreation; on
        // a fresh start curIndex stays 0 and quizViews stays empty. The else branch relies on
        // arguments set by one of the newInstance factories.
        if (savedInstanceState != null) {
            aid = savedInstanceState.getLong("aid");
            userId = savedInstanceState.getLong("userId");
            isParentAccess = savedInstanceState.getBoolean("isParentAccess");
            curIndex = savedInstanceState.getInt("curIndex");
            // The list was stored with Parcels.wrap in onSaveInstanceState, so unwrapping gives
            // back the same item type.
            quizViews = (List<QuizView>) Parcels.unwrap(savedInstanceState.getParcelable("quizViews"));
        } else {
            aid = getArguments().getLong("aid");
            userId = getArguments().getLong("userId");
            isParentAccess = getArguments().getBoolean("isParentAccess");
        }
    }

    /**
     * Function handles the saving instance
     *
     * @param outState savedInstanceState
     *
     * isParentAccess - whether accessed by a parent
     * aid - id of the analysis
     * userId - Id of the student user
     * curIndex - Quiz index
     * quizViews - View of the quizzes
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isParentAccess", isParentAccess);
        outState.putLong("aid", aid);
        outState.putLong("userId", userId);
        outState.putInt("curIndex", curIndex);
        // Parceler wraps the list so it fits in a Bundle; the items were already cleaned, and the
        // restore path calls init directly, so they are not converted a second time.
        outState.putParcelable("quizViews", Parcels.wrap(quizViews));
        super.onSaveInstanceState(outState);
    }

    /**
     * General function to create the view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A second call on the same instance keeps the existing widgets and sends no new request.
        if (view != null) return view;

        view = inflater.inflate(R.layout.quiz_fragment_quizviewer, container, false);

        // The manager is created before any request goes out, because the response callbacks call
        // quizManager.init.
        quizManager = new QuizManager();

        // Data is fetched on a fresh start or when no quiz list was restored; otherwise the quiz
        // list and curIndex came back from the saved state, so init redraws them without a network call.
        if (savedInstanceState == null || quizViews.isEmpty()) {
            // The admin factory stores a real user id, so this branch is taken for it; the other
            // factory stored -1.
            if (userId != -1) {
                getAnaQuizViewByAdmin();
            } else {
                getAnaQuizView();
            }
        } else {
            quizManager.init();
        }

        return view;
    }

    /**
     * Function handles the quiz and its related record
     */
    void getAnaQuizView() {

        GetAnaQuizViewReqDTO getAnaQuizViewReqDTO = new GetAnaQuizViewReqDTO();
        getAnaQuizViewReqDTO.setaId(aid);
        getAnaQuizViewReqDTO.setParentAccess(isParentAccess);
        // The response comes later through the listener, after onCreateView has returned, which is
        // why view and quizManager must already be set.
        new APIService<GetAnaQuizViewReqDTO>().request(getAnaQuizViewReqDTO)
                .messageType("get_anaquizview")
                .addListener(GetAnaQuizViewDTO.class,
                        new APIServiceListener<GetAnaQuizViewDTO>() {
                            @Override
                            public void onResponse(GetAnaQuizViewDTO getAnaQuizViewDTO) {
                                // Cleaning must happen before init, because init renders the
                                // current item as HTML straight away.
                                quizViews = getAnaQuizViewDTO.getQuizViews();
                                quizClean();
                                quizManager.init();
                            }

                            @Override
                            public void onError(String code, String message) {
                                // On error only a toast appears; quizViews is unchanged and init
                                // is not called, so the widgets stay unbound and the arrows get no
                                // listeners.
                                ToastUtil.showToast(getContext(),
                                        StringUtil.getError(getContext(), code),
                                        false, true);
                            }

                            // A timeout is ignored: no message and no rendering.
                            @Override
                            public void onTimeout() {}
                        }).process();
    }

    /**
     * Function handles the quiz and its related record via admin
     */
    void getAnaQuizViewByAdmin() {
        // Same flow as getAnaQuizView, but the request carries userId instead of the parent flag
        // and uses its own message type; the response is handled the same way.
        GetAdminSearchReqDTO getAdminSearchReqDTO = new GetAdminSearchReqDTO();
        getAdminSearchReqDTO.setaId(aid);
        getAdminSearchReqDTO.setUserId(userId);
        new APIService<GetAdminSearchReqDTO>().request(getAdminSearchReqDTO)
                .messageType("get_anaquizviewbyadmin")
                .addListener(GetAnaQuizViewDTO.class, new APIServiceListener<GetAnaQuizViewDTO>() {
                    @Override
                    public void onResponse(GetAnaQuizViewDTO getAnaQuizViewDTO) {
                        quizViews = getAnaQuizViewDTO.getQuizViews();
                        quizClean();
                        quizManager.init();
                    }

                    @Override
                    public void onError(String code, String message) {
                        ToastUtil.showToast(getContext(),
                                StringUtil.getError(getContext(), code),
                                false, true);
                    }

                    @Override
                    public void onTimeout() {}
                }).process();
    }

    /**
     * Function handles the cleaning of the quiz view
     */
    private void quizClean() {
        // The WebView renders HTML, where a raw newline shows as a space, so "a\nb" becomes
        // "a<br>b" to keep the break. The question is changed without a null check, unlike the
        // options and answer.
        for (QuizView quizView : quizViews) {
            quizView.setQuestion(quizView.getQuestion().replaceAll("\n", "<br>"));
            if (quizView.getQuesOpt() != null)
                quizView.setQuesOpt(quizView.getQuesOpt().replaceAll("\n", "<br>"));
            if (quizView.getAnswer() != null)
                quizView.setAnswer(quizView.getAnswer().replaceAll("\n", "<br>"));
        }
    }

    /**
     * Internal quiz manager class to handle the quiz and its functions
     */
    public class QuizManager implements View.OnClickListener {

        /**
         * Widget references stay null until init runs, so onClick and move work only after init.
         */
        private ImageButton prevImageButton;
        private ImageButton nextImageButton;
        private Button countButton;
        private WebView contentWebView;
        private ImageButton subjectImageButton;
        private TextView subjectTextView;
        private TextView correctAnsTextView;
        private TextView userAnsTextView;
        private ImageButton checkImageButton;
        private TextView topicTextView;
        private TextView levelTextView;
        private TextView correctAnsTitleTextView;
        private TextView userAnsTitleTextView;

        /**
         * Function to initialize the quiz ui and the properties
         */
        public void init() {
            topicTextView = (TextView) view.findViewById(R.id.quizviewer_topicTextView);
            prevImageButton = (ImageButton) view.findViewById(R.id.quizviewer_leftImageButton);
            nextImageButton = (ImageButton) view.findViewById(R.id.quizviewer_rightImageButton);
            countButton = (Button) view.findViewById(R.id.quizviewer_countButton);
            contentWebView = (WebView) view.findViewById(R.id.quizviewer_contentWebView);
            subjectImageButton = (ImageButton) view.findViewById(R.id.quizviewer_subjectImageButton);
            subjectTextView = (TextView) view.findViewById(R.id.quizviewer_subjectTextView);
            correctAnsTextView = (TextView) view.findViewById(R.id.quizviewer_correctAnsTextView);
            userAnsTextView = (TextView) view.findViewById(R.id.quizviewer_userAnsTextView);
            checkImageButton = (ImageButton) view.findViewById(R.id.quizviewer_checkImageButton);
            levelTextView = (TextView) view.findViewById(R.id.quizviewer_levelTextView);
            correctAnsTitleTextView = (TextView) view.findViewById(R.id.quizviewer_correctAnsTitleTextView);
            userAnsTitleTextView = (TextView) view.findViewById(R.id.quizviewer_userAnsTitleTextView);


            // Font scaling applies to every text widget and the WebView, but not to the image
            // buttons.
            ScreenUtil.getInstance().scaleFont(topicTextView);
            ScreenUtil.getInstance().scaleFont(countButton);
            ScreenUtil.getInstance().scaleFont(subjectTextView);
            ScreenUtil.getInstance().scaleFont(correctAnsTextView);
            ScreenUtil.getInstance().scaleFont(userAnsTextView);
            ScreenUtil.getInstance().scaleFont(levelTextView);
            ScreenUtil.getInstance().scaleFont(correctAnsTitleTextView);
            ScreenUtil.getInstance().scaleFont(userAnsTitleTextView);
            ScreenUtil.getInstance().scaleFont(contentWebView);

            // Only the two arrows get this listener; the count button and check icon are display
            // only here.
            prevImageButton.setOnClickListener(this);
            nextImageButton.setOnClickListener(this);

            // Pinch zoom works on the question content while the on-screen zoom buttons stay
            // hidden.
            contentWebView.getSettings().setBuiltInZoomControls(true);
            contentWebView.getSettings().setDisplayZoomControls(false);
            // Returning true consumes the long press, and with long click disabled no selection or
            // context menu starts on the content.
            contentWebView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return true;
                }
            });
            contentWebView.setLongClickable(false);
            contentWebView.setHapticFeedbackEnabled(false);

            // Renders the first item on a fresh load, or the restored index after recreation.
            move(curIndex);
        }

        @Override
        public void onClick(View clickedView) {
            QuizView quizView = quizViews.get(curIndex);
            // Prev moves only when curIndex is above 0, and next only while another item follows,
            // so curIndex stays in 0..size-1; with 5 items at index 4, next does nothing.
            if (clickedView == prevImageButton) {
                if (curIndex - 1 >= 0) {
                    curIndex--;
                    move(curIndex);
                }
            }
            if (clickedView == nextImageButton) {
                if (quizViews.size() > curIndex + 1) {
                    curIndex++;
                    move(curIndex);
                }
            }
        }

        /**
         * Function handles the movement of the question board
         *
         * @param index quiz index
         */
        private void move(int index) {
            // The choice uses curIndex rather than the index argument: an empty list or curIndex
            // -1 gives the empty panel, anything else renders quizViews.get(curIndex).
            if (curIndex == -1 || quizViews.size() == 0) {
                quizPanelState(0);
            } else {
                quizPanelState(1);
            }
        }

        /**
         * Function to comply with different kind of the quiz view layout
         *
         * @param state check for the state
         */
        private void quizPanelState(int state) {
            // Empty state: both arrows hidden and the counter reads "0/0" and is disabled.
            if (state == 0) {
                prevImageButton.setVisibility(View.INVISIBLE);
                nextImageButton.setVisibility(View.INVISIBLE);
                countButton.setText("0/0");
                countButton.setEnabled(false);
            } else if (state == 1) {
                QuizView quizView = quizViews.get(curIndex);
                // The counter is 1-based: curIndex 2 of 5 items shows "3/5".
                countButton.setText(String.format("%d/%d", curIndex + 1, quizViews.size()));
                // The first item hides prev and the last hides next; with a single item the first
                // branch matches, leaving next visible, but onClick's bound check keeps curIndex
                // at 0.
                if (curIndex == 0) {
                    prevImageButton.setVisibility(View.INVISIBLE);
                    nextImageButton.setVisibility(View.VISIBLE);
                } else if (curIndex == quizViews.size() - 1) {
                    prevImageButton.setVisibility(View.VISIBLE);
                    nextImageButton.setVisibility(View.INVISIBLE);
                } else {
                    prevImageButton.setVisibility(View.VISIBLE);
                    nextImageButton.setVisibility(View.VISIBLE);
                }
                prevImageButton.requestLayout();
                nextImageButton.requestLayout();

                // The page is four coloured blocks in order: question in black, options in blue,
                // "Answer:" plus the correct answer in red, then the answer text in grey,
                // separated by line breaks.
                String content = "";
                String question = "<div style=\"color:black\">"
                        + quizView.getQuestion() + "</div>";
                content += question;
                String quesOpt = "<div style=\"color:blue\">"
                        + quizView.getQuesOpt() + "</div>";
                content += "<br>" + quesOpt;
                String ans = "<div style=\"color:red\">Answer: "
                        + quizView.getActAns() + "</div>";
                content += "<br><br>" + ans;
                String answer = "<div style=\"color:grey\">"
                        + quizView.getAnswer() + "</div>";
                content += "<br><br>" + answer;
                // Using the server endpoint as base URL lets relative references in the quiz HTML
                // resolve against it; "about:blank" is the history URL.
                contentWebView.loadDataWithBaseURL(CommonUtil.getEndPoint(),
                        content,
                        "text/html; charset=utf-8",
                        "UTF-8",
                        "about:blank");

                correctAnsTextView.setText(quizView.getActAns());
                userAnsTextView.setText(quizView.getUserAns());

                // For every subject except the one CommonUtil.getVFSubjectId returns, the subject
                // image and grade description are shown; for that subject the topic image and
                // topic name take their place.
                if (quizView.getSubjectId() != CommonUtil.getVFSubjectId()) {
                    ImageUtil.imageLocalRemote(getContext(),
                            subjectImageButton,
                            quizView.getImageName());
                    subjectTextView.setText(quizView.getSubjectName());
                    topicTextView.setText(quizView.getGradeDesc());
                } else {
                    ImageUtil.imageLocalRemote(getContext(),
                            subjectImageButton,
                            quizView.getTopicImageName());
                    subjectTextView.setText(quizView.getSubjectName());
                    topicTextView.setText(quizView.getTopicName());
                }

                // No user answer counts as wrong; otherwise both answers are trimmed and compared
                // exactly, so "B " matches "B" but "b" does not.
                if (quizView.getUserAns() == null) {
                    checkImageButton.setImageResource(R.drawable.delete200);
                } else if (quizView.getActAns().trim().equals(quizView.getUserAns().trim())) {
                    checkImageButton.setImageResource(R.drawable.checkmark200);
                } else {
                    checkImageButton.setImageResource(R.drawable.delete200);
                }
                // The level is shown as its number in text form.
                levelTextView.setText(String.valueOf(quizView.getLevel()));
            }
        }

        /**
         * Turns all three navigation controls on or off together; false blocks both arrows and the
         * counter.
         */
        private void buttonControl(boolean toggle) {
            prevImageButton.setEnabled(toggle);
            nextImageButton.setEnabled(toggle);
            countButton.setEnabled(toggle);
        }
    }
}
