/*
 * Shows a quiz report for one activity id. On creation it reads the id and a parent-access flag
 * from the launching intent or from saved state, binds and scales the views, then requests the
 * report from the server. The response is kept in quizResponse and drives the header, the result
 * summary and two recycler views. Each recycler view is filled only after its first global layout,
 * because item sizes come from the view's measured size. Tapping the gift button asks the server
 * how many gifts are available and shows the count in a dialog.
 */
package com.dorroria.dorroria.learncircle.quiz;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.helpers.ClickListenerHelper;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.VFRobi.AnimateViewRobi;
import com.dorroria.dorroria.adapteritem.QuizSTLReportResultAdapterItem;
import com.dorroria.dorroria.adapteritem.QuizSTLReportUserScoreAdapterItem;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.GetAvailableGiftNumDTO;
import com.dorroria.dorroria.dto.GetAvailableGiftNumReqDTO;
import com.dorroria.dorroria.dto.GetSTLQuizReportDTO;
import com.dorroria.dorroria.dto.GetSTLQuizReportReqDTO;
import com.dorroria.dorroria.models.AchievePlan;
import com.dorroria.dorroria.models.STLQuizReportResult;
import com.dorroria.dorroria.models.STLQuizReportScore;
import com.dorroria.dorroria.models.UserInfo;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.ShapeUtil;
import com.dorroria.dorroria.utils.StringUtil;
import com.dorroria.dorroria.utils.TimeUtil;
import com.dorroria.dorroria.utils.ToastUtil;
import com.dorroria.dorroria.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

public class QuizSTLReportActivity extends AppCompatActivity implements
        View.OnClickListener{

    // internal
    private long aid;
    /**
     * Last report response from the server. It is assigned in doQuizSTLReport before any populate
     * or layout callback reads it, so those callbacks rely on it being non-null.
     */
    private GetSTLQuizReportDTO quizResponse;

    // ui
    private ImageView canonImageView;
    private ImageView fireImageView;
    private ImageButton silverScoreImageButton;
    private ImageButton goldScoreImageButton;
    private ProgressView progressView;
    private TextView aidTextView;
    private TextView totalScoreTextView;
    private TextView silverScoreTextView;
    private TextView goldScoreTextView;
    private TextView scoreActivityTextView;

    private ImageButton headerImageButton;
    private TextView resultTimeTextView;
    private TextView countTextView;

    private Button giftButton;

    // ui - recyclerview
    private RecyclerView resultRecyclerView;
    private RecyclerView userScoreRecyclerView;

    private FastItemAdapter<QuizSTLReportResultAdapterItem> resultFastItemAdapter;
    private ClickListenerHelper<QuizSTLReportResultAdapterItem> resultMClickListenerHelper;

    private FastItemAdapter<QuizSTLReportUserScoreAdapterItem> userScoreFastItemAdapter;
    private ClickListenerHelper<QuizSTLReportUserScoreAdapterItem> userScoreMClickListenerHelper;

    /**
     * The same key names both the intent extra and the saved-state entry, so both restore paths in
     * onCreate read one value.
     */
    public static String AID = "aid";
    public static String ISPARENTACCESS = "isParentAccess";
    /**
     * Sent with the report request; restored together with aid so a recreated activity repeats the
     * same request.
     */
    private boolean isParentAccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null bundle means a fresh launch, so values come from the intent; aid falls back to -1
        // when the extra is absent. Otherwise the activity is being recreated and reads what
        // onSaveInstanceState stored.
        if(savedInstanceState==null){
            aid = getIntent().getLongExtra(AID,-1);
            isParentAccess = getIntent().getBooleanExtra(ISPARENTACCESS,false);
        }else{
            aid = savedInstanceState.getLong(AID);
            isParentAccess = savedInstanceState.getBoolean(ISPARENTACCESS);
        }

        setContentView(R.layout.quiz_activity_stlreport);

        // UI
        aidTextView = (TextView)findViewById(R.id.quizstlreport_aidTextView);
        resultTimeTextView = (TextView)findViewById(R.id.quizstlreport_resultTimeTextView);
        countTextView = (TextView)findViewById(R.id.quizstlreport_countTextView);
        scoreActivityTextView = (TextView)findViewById(R.id.quizstlreport_scoreActivityTextView);
        totalScoreTextView = (TextView)findViewById(R.id.quizstlreport_totalScoreTextView);
        silverScoreTextView = (TextView)findViewById(R.id.quizstlreport_silverScoreTextView);
        goldScoreTextView = (TextView)findViewById(R.id.quizstlreport_goldScoreTextView);
        progressView = (ProgressView)findViewById(R.id.quizstlreport_progressView);
        giftButton = (Button) findViewById(R.id.quizstlreport_giftButton);

        canonImageView = (ImageView)findViewById(R.id.quizstlreport_canonImageView);
        fireImageView = (ImageView)findViewById(R.id.quizstlreport_fireImageView);

        headerImageButton = (ImageButton)findViewById(R.id.quizstlreport_headerImageButton);
        silverScoreImageButton = (ImageButton)findViewById(R.id.quizstlreport_silverScoreImageButton);
        goldScoreImageButton = (ImageButton)findViewById(R.id.quizstlreport_goldScoreImageButton);

        // Three views get local drawables here; the cannon image is later shown and hidden around
        // the end animation.
        ImageUtil.imageLocal(this,headerImageButton,R.drawable.reporthead);
        ImageUtil.imageLocal(this,goldScoreImageButton,R.drawable.goldsilverpoint);
        ImageUtil.imageLocal(this,canonImageView,R.drawable.endplaya);

        // The activity is the click listener, and onClick does not check which view was tapped, so
        // this button is what triggers the gift lookup.
        giftButton.setOnClickListener(this);

        // font
        ScreenUtil.getInstance().scaleFont(aidTextView);
        ScreenUtil.getInstance().scaleFont(resultTimeTextView);
        ScreenUtil.getInstance().scaleFont(countTextView);
        ScreenUtil.getInstance().scaleFont(scoreActivityTextView);
        ScreenUtil.getInstance().scaleFont(totalScoreTextView);
        ScreenUtil.getInstance().scaleFont(silverScoreTextView);
        ScreenUtil.getInstance().scaleFont(goldScoreTextView);
        ScreenUtil.getInstance().scaleFont(giftButton);

        // recyclerview
        resultRecyclerView = (RecyclerView) findViewById(R.id.quizstlreport_resultRV);
        userScoreRecyclerView =(RecyclerView) findViewById(R.id.quizstlreport_userScoreRV);

        // button
        giftButton = (Button)findViewById(R.id.quizstlreport_giftButton);
        ShapeUtil.roundView(giftButton);

        // Shows the up arrow, which onOptionsItemSelected turns into finish().
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // process
        getQuizSTLReport();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Both values are written so that onCreate's restore branch can rebuild the same request
        // after recreation.
        outState.putLong(AID,aid);
        outState.putBoolean(ISPARENTACCESS,isParentAccess);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home item is the action-bar up arrow; after finishing, the event is still passed to
        // super.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

//==============================================================================================================================
// API
//==============================================================================================================================
    void getQuizSTLReport(){
        // request param
        GetSTLQuizReportReqDTO request = new GetSTLQuizReportReqDTO();
        // The report is requested for the current aid, together with whether the parent is the one
        // viewing it.
        request.setaId(aid);
        request.setParentAccess(isParentAccess);

        // On success the response goes to doQuizSTLReport. On error a toast shows the message that
        // StringUtil looks up from the error code. A timeout does nothing, so the screen stays
        // empty.
        new APIService<>()
                .request(request)
                .messageType("get_stlquizreport")
                .progressView(progressView,true)
                .addListener(GetSTLQuizReportDTO.class, new APIServiceListener<GetSTLQuizReportDTO>() {
                    @Override
                    public void onResponse(GetSTLQuizReportDTO response) {
                        doQuizSTLReport(response);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        ToastUtil.showToast(getApplicationContext(), StringUtil.getError(getApplicationContext(), errorCode), false, true);
                    }

                    @Override
                    public void onTimeout() {

                    }
                })
                .process();
    }

    /**
     * Unlike the report request, no progress view is attached. The response's gift count is passed
     * straight to handleGiftNum, which shows the dialog.
     */
    void getAvailableGifNum(){
        GetAvailableGiftNumReqDTO request = new GetAvailableGiftNumReqDTO();
        request.setStatus(true);

        new APIService<>()
                .request(request)
                .messageType("get_availablegiftnum")
                .addListener(GetAvailableGiftNumDTO.class, new APIServiceListener<GetAvailableGiftNumDTO>() {
                    @Override
                    public void onResponse(GetAvailableGiftNumDTO response) {
                        handleGiftNum(response.getGiftNum());
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        ToastUtil.showToast(getApplicationContext(), StringUtil.getError(getApplicationContext(), errorCode), false, true);
                    }

                    @Override
                    public void onTimeout() {

                    }
                })
                .process();
    }


    /**
     * The response must be stored first, because every step below and both layout callbacks read
     * quizResponse.
     */
    void doQuizSTLReport(GetSTLQuizReportDTO response){
        quizResponse = response;
        populateHeader();
        populateResult();
        // Registers the user-score list setup; the score texts and the end animation run from that
        // callback once the list has been measured.
        userScoreRecyclerViewGlobalLayoutListener();
    }

    void populateHeader(){
        // Plain id for now; doQuizSTLUserScore later replaces it with a "#"-prefixed form.
        aidTextView.setText(String.valueOf(aid));
    }

    void populateResult(){
        UserInfo u = quizResponse.getUserInfo();
        resultTimeTextView.setText(TimeUtil.longToMinSec(u.getActivityTime()));
        // Shows correct answers over total questions, for example 7 correct of 10 gives "7/10".
        countTextView.setText(String.format("%d/%d",u.getQuizCorrect(),u.getQuizNum()));

        resultRecyclerViewGlobalLayoutListener();
    }

    void resultRecyclerViewGlobalLayoutListener(){
        resultRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call so later layout passes do not
                // create a second adapter or add the items again.
                resultRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                resultFastItemAdapter = new FastItemAdapter<>();
                resultFastItemAdapter.withSelectable(true);
                resultFastItemAdapter.withPositionBasedStateManagement(true);
                // The adapter is created inside the callback, so resultFastItemAdapter stays null
                // until the first layout of this view.
                resultRecyclerView.setAdapter(resultFastItemAdapter);

                // The span count equals the number of results (at least one), so all results fit in
                // a single row of the grid.
                int spanCount = Math.max(1, quizResponse.getStlQuizReportResults().size());
                resultRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), spanCount));

                // Each cell gets an equal share of the measured width and the full height; for
                // example 600 px wide with 4 results gives 150 px per cell.
                doQuizSTLResult(resultRecyclerView.getMeasuredWidth()/spanCount,resultRecyclerView.getMeasuredHeight());
            }
        });
    }

    /**
     * Builds one item per result, in the order the server returned them, and adds them all at
     * once.
     */
    private void doQuizSTLResult(int width,int height){
        List<QuizSTLReportResultAdapterItem> items = new ArrayList<>();
        // Results are numbered from 1, and each item receives its own position.
        int currentCount = 1;
        for(STLQuizReportResult s : quizResponse.getStlQuizReportResults()){
            QuizSTLReportResultAdapterItem item = new QuizSTLReportResultAdapterItem()
                    .withParent(this)
                    .withHeight(height)
                    .withWidth(width)
                    .withCount(currentCount)
                    .withRecord(s);
            items.add(item);

            currentCount++;
        }
        resultFastItemAdapter.add(items);
    }

    void userScoreRecyclerViewGlobalLayoutListener(){
        userScoreRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs once, for the same reason as the result list's listener.
                userScoreRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                userScoreFastItemAdapter = new FastItemAdapter<>();
                userScoreFastItemAdapter.withSelectable(true);
                userScoreFastItemAdapter.withPositionBasedStateManagement(true);
                userScoreRecyclerView.setAdapter(userScoreFastItemAdapter);

                userScoreRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

                // Each row is 15% of the list's measured height; for example 800 px gives 120 px
                // rows, enough for about six visible rows before scrolling.
                doQuizSTLUserScore((int)(userScoreRecyclerView.getMeasuredHeight()*0.15));
            }
        });
    }

    private void doQuizSTLUserScore(int height) {
        List<QuizSTLReportUserScoreAdapterItem> items = new ArrayList<>();
        // Running total of activity scores; only entries with status 0 contribute.
        long activityScore = 0;

        for(STLQuizReportScore s : quizResponse.getStlQuizReportScores()){
            QuizSTLReportUserScoreAdapterItem item = new QuizSTLReportUserScoreAdapterItem()
                    .withParent(this)
                    .withHeight(height)
                    .withRecord(s)
                    .withAchievePlan(null);
            items.add(item);

            // Entries with any other status are still listed but are not added to the activity
            // total.
            if(s.getStatus()==0){
                activityScore += s.getSumAmount();
            }
        }

        // Achieve plans come after all score records in the same list. Each item carries either a
        // record or a plan, and the other is null.
        for(AchievePlan a : quizResponse.getAchievePlans()){
            QuizSTLReportUserScoreAdapterItem item = new QuizSTLReportUserScoreAdapterItem()
                    .withParent(this)
                    .withHeight(height)
                    .withRecord(null)
                    .withAchievePlan(a);
            items.add(item);
        }

        userScoreFastItemAdapter.add(items);

        // score
        UserInfo u = quizResponse.getUserInfo();
        // The gold text shows gold plus silver combined; for example 30 gold and 12 silver
        // displays "42".
        goldScoreTextView.setText(String.valueOf(u.getGoldScore()+u.getSilverScore()));
        // Overwrites the plain id that populateHeader set with a "#"-prefixed one.
        aidTextView.setText("#"+String.valueOf(aid));
        scoreActivityTextView.setText(String.valueOf(activityScore));

        // end animation: lose when nothing was scored, win otherwise
        if(quizResponse.getStlQuizReportScores().size()==0&&quizResponse.getAchievePlans().size()==0){
            // The progress view is reused here as a no-record placeholder with its own message and
            // image.
            progressView.setMsg(getString(R.string.no_record_found));
            progressView.setImage(ProgressView.NORECORD);
            progressView.setVisibility(View.VISIBLE);
            canonImageView.setVisibility(View.VISIBLE);

            // The cannon image is visible only while the animation plays; the onStop callback
            // hides it again.
            new AnimateViewRobi()
                    .addListener(new AnimateViewRobi.AnimateViewListener() {
                        @Override
                        public void onStop() {
                            canonImageView.setVisibility(View.INVISIBLE);
                        }
                    })
                    .aniEndLosePlay(fireImageView);
        }
        else {
            canonImageView.setVisibility(View.VISIBLE);

            // Same show-then-hide handling of the cannon as the lose branch, with the win
            // animation played on the fire image.
            new AnimateViewRobi()
                    .addListener(new AnimateViewRobi.AnimateViewListener() {
                        @Override
                        public void onStop() {
                            canonImageView.setVisibility(View.INVISIBLE);
                        }
                    })
                    .aniEndWinPlay(fireImageView);
        }
    }


//==============================================================================================================================
//  Gifts
//==============================================================================================================================

    @Override
    public void onClick(View v) {
        // Every click leads to a fresh server request; nothing from an earlier lookup is reused.
        getAvailableGifNum();
    }

    void handleGiftNum(int num) {
        String message;

        // A count of zero picks the "no gifts" text; both strings receive num as a format
        // argument.
        if (num == 0) {
            message = getString(R.string.available_gift_message_no,num);
        } else {
            message = getString(R.string.available_gift_message_yes,num);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(QuizSTLReportActivity.this);
        // The dialog can be dismissed with back or an outside tap, and its only button, Close,
        // also just cancels it.
        builder.setCancelable(true);
        builder.setTitle(getString(R.string.available_gift_header));
        builder.setMessage(message);
        builder.setNegativeButton(getString(R.string.close), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

}
