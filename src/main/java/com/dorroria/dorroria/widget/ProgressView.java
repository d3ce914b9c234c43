/*
 * Status overlay with a title, a message, either a loading animation or a status image, and an
 * optional countdown text. It starts invisible, so callers must show it themselves. startAni swaps
 * the image for the indicator, and setImage hides the indicator and shows an image chosen by the
 * INFO to COMPLETE codes. startCountDown shows the countdown text and updates it each second.
 */
package com.dorroria.dorroria.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorroria.dorroria.R;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.ShapeUtil;
import com.wang.avi.AVLoadingIndicatorView;

public class ProgressView extends PercentRelativeLayout{
    public TextView titleTextView,msgTextView, generalTextView;
    public AVLoadingIndicatorView indicatorView;
    public ImageButton imageButton;
    /**
     * Holds the timer started by the latest countDown call.
     */
    private CountDownTimer countDownTimer;
    /**
     * These codes match the numbers setImage tests. COMPLETE (4) falls into its final branch.
     */
    public static int INFO = 1;
    public static int NORECORD = 2;
    public static int ERROR = 3;
    public static int COMPLETE = 4;

    public ProgressView(Context context) {
        super(context);
        initializeViews(context);
        // Built in code, so onFinishInflate must be called directly to bind the children.
        onFinishInflate();
    }
    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context);
    }
    public ProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeViews(context);
    }
    private void initializeViews (Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.widget_progressview, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //init
        setVisibility(INVISIBLE);
        //titleTextView
        //msgTextView
        //imageButton
        titleTextView = (TextView)findViewById(R.id.progressview_titleTextView);
        indicatorView = (AVLoadingIndicatorView)findViewById(R.id.progressview_indicatorView);
        imageButton = (ImageButton)findViewById(R.id.progressview_imageButton);
        msgTextView = (TextView)findViewById(R.id.progressview_msgTextView);
        generalTextView = (TextView)findViewById(R.id.progressview_generalTextView);
        //scale font
        ScreenUtil.getInstance().scaleFont(titleTextView);
        ScreenUtil.getInstance().scaleFont(msgTextView);
        ScreenUtil.getInstance().scaleFont(generalTextView);
        //Stop Animation
        indicatorView.hide();

        //Shape
        ShapeUtil.roundView(imageButton);
    }


    //Set Text
    public void setTitle(String text){
        titleTextView.setText(text);
    }
    //Set msg text
    public void setMsg(String text){
        msgTextView.setText(text);
    }
    //Set Image: 1 info, 2 no record, 3 error, otherwise complete
    public void setImage(int action){
        //stop ani
        indicatorView.hide();
        //set image
        if (action == 1){
            imageButton.setImageResource(R.drawable.info200);
        } else if (action == 2) {
            imageButton.setImageResource(R.drawable.zero200);
        } else if (action == 3){
            imageButton.setImageResource(R.drawable.delete200);
        } else {
            // Any code outside 1 to 3, such as 4 or 0, shows the checkmark.
            imageButton.setImageResource(R.drawable.checkmark200);
        }
        // This re-shows the image that startAni hid, so calling setImage after startAni completes
        // the swap back.
        imageButton.setVisibility(VISIBLE);
    }

    //Ani
    public void startAni(){
        imageButton.setVisibility(INVISIBLE);
        indicatorView.setVisibility(VISIBLE);
        indicatorView.show();
    }

    public void stopAni(){
        indicatorView.hide();
    }

    public void startCountDown(int second) {
        generalTextView.setVisibility(VISIBLE);
        countDown(second);
    }

    private void countDown(int period){
        // Seconds become milliseconds with a one-second tick; for 5 the timer runs 5000 ms and the
        // label counts down from about 5.
        countDownTimer = new CountDownTimer(period*1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //Second
                int second = (int)millisUntilFinished/1000;
                //Update remaining seconds
                generalTextView.setText(getContext().getString(R.string.second,second));
            }
            @Override
            public void onFinish() {
            }
        }.start();
    }
}
