/*
 * Lets a user fetch one page of quizzes for a typed topic and page number, then step through them
 * one at a time in a WebView. The page arrows and the page button read the two text fields and
 * call getQuizsByPage. Its response replaces the shared quizs list, turns newlines into <br> tags,
 * resets curIndex to 0 and asks the inner QuizManager to redraw. QuizManager owns the in-page
 * arrows, the counter and the HTML panel, and reads the same quizs and curIndex as the activity.
 * The dirty button sends an update request for the quiz at curIndex.
 */
package com.dorroria.dorroria.learncircle.quiz;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dorroria.dorroria.R;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.GetQuizsByPageReqDTO;
import com.dorroria.dorroria.dto.QuizsDTO;
import com.dorroria.dorroria.dto.UpdateQuizDirtyDTO;
import com.dorroria.dorroria.dto.UpdateQuizDirtyReqDTO;
import com.dorroria.dorroria.models.Quiz;
import com.dorroria.dorroria.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class QuizTestActivity extends AppCompatActivity implements View.OnClickListener{

    private QuizManager quizManager;
    /**
     * Holds the current page only; each successful fetch replaces the whole list rather than
     * appending to it.
     */
    private List<Quiz> quizs = new ArrayList<>();
    /**
     * Position in quizs of the quiz on screen, shared by the in-page arrows, the renderer and the
     * dirty button; each fetch sets it back to 0.
     */
    private int curIndex = 0;

    private ImageButton prevPageImageButton, nextPageImageButton;
    private Button pageButton, dirtyButton;
    private EditText topicIdEditText, curPageEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.quiz_activity_quiztest);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must follow setContentView, because init looks its views up with findViewById in the
        // inflated layout.
        quizManager = new QuizManager();
        quizManager.init();

        prevPageImageButton = (ImageButton)findViewById(R.id.quiztest_prevPageImageButton);
        nextPageImageButton = (ImageButton)findViewById(R.id.quiztest_nextPageImageButton);
        pageButton = (Button)findViewById(R.id.quiztest_pageButton);
        dirtyButton = (Button)findViewById(R.id.quiztest_dirtyButton);
        topicIdEditText = (EditText)findViewById(R.id.quiztest_topicIdEditText);
        curPageEditText = (EditText)findViewById(R.id.quiztest_curPageEditText);

        // Only the four page-level controls route to the activity's onClick; the in-page arrows
        // are bound to QuizManager in its init.
        prevPageImageButton.setOnClickListener(this);
        nextPageImageButton.setOnClickListener(this);
        pageButton.setOnClickListener(this);
        dirtyButton.setOnClickListener(this);

    }

    /**
     * Adds nothing to the bundle, so the fetched page and curIndex are not carried across
     * recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action-bar up arrow, enabled in onCreate, closes the screen.
        if(id==android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Draws the quiz at curIndex and handles the arrows that move within the current page, reading
     * the activity's quizs and curIndex directly instead of keeping its own copy.
     */
    public class QuizManager implements View.OnClickListener{

        private ImageButton prevImageButton, nextImageButton, checkImageButton;
        private Button countButton;
        private TextView correctAnsTextView, userAnsTextView, levelTextView, correctAnsTitleTextView, userAnsTitleTextView, topicTextView;
        private WebView contentWebView;

        public void init(){
            prevImageButton = (ImageButton)findViewById(R.id.quiztest_leftImageButton);
            nextImageButton = (ImageButton)findViewById(R.id.quiztest_rightImageButton);
            countButton = (Button)findViewById(R.id.quiztest_countButton);
            contentWebView = (WebView)findViewById(R.id.quiztest_contentWebView);
            pageButton = (Button) findViewById(R.id.quiztest_pageButton);
            correctAnsTextView = (TextView)findViewById(R.id.quiztest_correctAnsTextView);
            userAnsTextView = (TextView)findViewById(R.id.quiztest_userAnsTextView);
            checkImageButton = (ImageButton)findViewById(R.id.quiztest_checkImageButton);
            levelTextView = (TextView)findViewById(R.id.quiztest_levelTextView);
            correctAnsTitleTextView = (TextView)findViewById(R.id.quiztest_correctAnsTitleTextView);
            userAnsTitleTextView = (TextView)findViewById(R.id.quiztest_userAnsTitleTextView);

            ScreenUtil.getInstance().scaleFont(countButton);
            ScreenUtil.getInstance().scaleFont(correctAnsTextView);
            ScreenUtil.getInstance().scaleFont(userAnsTextView);
            ScreenUtil.getInstance().scaleFont(levelTextView);
            ScreenUtil.getInstance().scaleFont(correctAnsTitleTextView);
            ScreenUtil.getInstance().scaleFont(userAnsTitleTextView);
            ScreenUtil.getInstance().scaleFont(contentWebView);

            prevImageButton.setOnClickListener(this);
            nextImageButton.setOnClickListener(this);

            // Pinch zoom stays available while the on-screen zoom buttons are hidden.
            contentWebView.getSettings().setBuiltInZoomControls(true);
            contentWebView.getSettings().setDisplayZoomControls(false);

        }

        @Override
        public void onClick(View v) {

            // Nothing to step through before a page with quizzes has come.
            if (quizs.isEmpty()) return;
            Quiz bean = quizs.get(curIndex);

            // The bounds checks keep curIndex inside the list: with 3 quizzes and curIndex 2, next
            // is ignored, and at curIndex 0, prev is ignored.
            if (v == prevImageButton && curIndex - 1 >= 0) {
                curIndex--;
                move(curIndex);
            }

            if (v == nextImageButton && quizs.size() > curIndex + 1) {
                curIndex++;
                move(curIndex);
            }
        }

        /**
         * The panel choice depends on curIndex and the size of quizs: an empty list or an index of
         * -1 gives the blank panel, and anything else renders the quiz at curIndex.
         */
        public void move(int step){
            // 0 = blank panel, 1 = quiz content
            if (curIndex == -1 || quizs.size() == 0) {
                quizPanelState(0);
            } else {
                quizPanelState(1);
            }
        }

        private void quizPanelState(int state) {

            // Blank panel: both arrows are hidden and the counter is disabled and shows 0/0.
            if (state == 0) {

                prevImageButton.setVisibility(View.INVISIBLE);
                nextImageButton.setVisibility(View.INVISIBLE);
                countButton.setText("0/0");
                countButton.setEnabled(false);

            } else if (state == 1) {

                Quiz bean = quizs.get(curIndex);

                // The counter is one-based, so curIndex 0 of 5 quizzes shows 1/5.
                countButton.setText(String.format("%d/%d", curIndex + 1, quizs.size()));

                // The first-index test runs before the last-index test, so a page with a single
                // quiz takes this branch.
                if(curIndex == 0) {
                    prevImageButton.setVisibility(View.INVISIBLE);
                    nextImageButton.setVisibility(View.VISIBLE);
                }
                else if (curIndex == quizs.size() - 1){
                    prevImageButton.setVisibility(View.VISIBLE);
                    nextImageButton.setVisibility(View.INVISIBLE);
                }
                else {
                    prevImageButton.setVisibility(View.VISIBLE);
                    nextImageButton.setVisibility(View.VISIBLE);
                }

                prevImageButton.requestLayout();
                nextImageButton.requestLayout();

                // Builds one HTML page from four coloured blocks: the question, the options, the
                // short answer prefixed with Answer:, and the longer answer text. The fields go in
                // as HTML, which is why quizClean turns their newlines into <br>.
                String content = "";

                String beginHTML = "<html><body>";
                String endHTML = "</body></html>";

                String question = "<div style=\"color:black\">" + bean.question + "</div>";
                content += question;

                String quesOpt = "<div style=\"color:blue\">" + bean.quesOpt + "</div>";
                content += "<br>" + quesOpt;

                String ans = "<div style=\"color:red\">" + "Answer: " + bean.ans + "</div>";
                content += "<br><br>" + ans;

                String answer = "<div style=\"color:grey\">" + bean.answer + "</div>";
                content += "<br><br>" + answer;


                content = beginHTML + content + endHTML;
                // The base URL lets relative links or images inside the quiz HTML resolve against
                // the quiz server; about:blank is given as the history URL.
                contentWebView.loadDataWithBaseURL("http://quizserver.example:8080", content, "text/html; charset=utf-8", "UTF-8", "about:blank");
            }
        }

        /**
         * Enables or disables both in-page arrows and the counter together.
         */
        private void buttonControl(boolean enable){
            prevImageButton.setEnabled(enable);
            nextImageButton.setEnabled(enable);
            countButton.setEnabled(enable);
        }
    }

    /** The page number in its field, or null, after a toast, when the field holds no number. */
    private Integer typedPage() {
        try {
            return Integer.valueOf(curPageEditText.getText().toString());
        } catch (NumberFormatException e) {
            Toast.makeText(getApplicationContext(), "Invalid page", Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    /**
     * Reads topic and page from their fields at call time, so callers that change the page write
     * it into the field first. If either field fails to parse, a toast is shown and no request is
     * sent. For example, topic 12 and page 3 request page 3 of topic 12.
     */
    void getQuizsByPage() {

        long topicId;
        int page;
        try {
            topicId = Long.valueOf(topicIdEditText.getText().toString()).longValue();
            page = Integer.valueOf(curPageEditText.getText().toString()).intValue();
        } catch (NumberFormatException e) {
            Toast.makeText(getApplicationContext(), "Invalid topic or page", Toast.LENGTH_SHORT).show();
            return;
        }

        GetQuizsByPageReqDTO request = new GetQuizsByPageReqDTO();
        request.setTopicId(topicId);
        request.setPage(page);
        new APIService<QuizsDTO>().request(request).messageType("get_quizsbypage").addListener(QuizsDTO.class, new APIServiceListener<QuizsDTO>() {
            @Override
            public void onResponse(QuizsDTO response) {

                // The new list is cleaned before curIndex is reset and the panel redrawn, so the
                // HTML it renders already has <br> line breaks.
                quizs = response.getQuizs();
                quizClean();

                curIndex = 0;
                quizManager.move(curIndex);
            }

            @Override
            public void onError(String errorCode, String exception) {
                Toast.makeText(getApplicationContext(), "Error:" + errorCode, Toast.LENGTH_SHORT).show();
            }

            // A timeout changes nothing, so the previous page stays on screen.
            @Override
            public void onTimeout() {

            }
        }).process();
    }

    /**
     * Sends the quiz id under the update_quizdirty message type. A success response is not used;
     * only an error gives feedback, as a toast.
     */
    void updateQuizDirty(long quizId) {

        UpdateQuizDirtyReqDTO request = new UpdateQuizDirtyReqDTO();
        request.setQuizId(quizId);
        new APIService<UpdateQuizDirtyDTO>().request(request).messageType("update_quizdirty").addListener(UpdateQuizDirtyDTO.class, new APIServiceListener<UpdateQuizDirtyDTO>() {
            @Override
            public void onResponse(UpdateQuizDirtyDTO response) {
            }

            @Override
            public void onError(String errorCode, String exception) {
                Toast.makeText(getApplicationContext(), "Error:" + errorCode, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onTimeout() {

            }
        }).process();
    }

    /**
     * Rewrites the fetched quizzes in place, turning each newline in the question, options and
     * answer into <br> so the line breaks survive in the HTML panel. Options and answer are
     * skipped when null.
     */
    private void quizClean(){

        for(Quiz q : quizs) {
            q.question = q.getQuestion().replaceAll("\n", "<br>");
            if(q.quesOpt!=null)
                q.quesOpt = q.quesOpt.replaceAll("\n", "<br>");
            if(q.answer!=null)
                q.answer = q.answer.replaceAll("\n", "<br>");
        }
    }

    @Override
    public void onClick(View v) {

        // The page arrows adjust the typed number and write it back before fetching, because
        // getQuizsByPage reads the field. No lower bound is applied, so page 1 becomes 0.
        if(v == prevPageImageButton){
            Integer page = typedPage();
            if (page == null) return;
            page--;
            curPageEditText.setText(String.valueOf(page));
            getQuizsByPage();
        }
        if(v == nextPageImageButton){
            Integer page = typedPage();
            if (page == null) return;
            page++;
            curPageEditText.setText(String.valueOf(page));
            getQuizsByPage();
        }

        if(v == pageButton) {
            getQuizsByPage();
        }
        // The empty check means curIndex is only used once a page has loaded.
        if(v == dirtyButton && !quizs.isEmpty()) {
            updateQuizDirty(quizs.get(curIndex).id);
        }
    }

}
