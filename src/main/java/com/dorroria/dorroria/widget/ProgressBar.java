/*
 * Horizontal percentage bar made of a bar label whose width is a fraction of the parent width,
 * drawn over a rounded background label, plus a number label. The width is set through the bar
 * label's PercentRelativeLayout percent info, which the layout applies at its next measure.
 * onFinishInflate binds and styles the children, and callers then use one of the setPercent
 * overloads.
 */
package com.dorroria.dorroria.widget;

import android.content.Context;
import android.support.percent.PercentLayoutHelper;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorroria.dorroria.R;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.ShapeUtil;

public class ProgressBar extends PercentRelativeLayout{
    public ImageButton imageButton;
    public TextView percentBarTextView,
                    percentBackTextView,
                    percentNumTextView;

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context);
    }
    public ProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeViews(context);
    }

    private void initializeViews (Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.widget_progressbar, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //imageButton
        imageButton = (ImageButton)findViewById(R.id.progressbar_imageButton);
        percentBarTextView = (TextView)findViewById(R.id.progressbar_percentBarTextView);
        percentBackTextView = (TextView)findViewById(R.id.progressbar_percentBackTextView);
        percentNumTextView = (TextView)findViewById(R.id.progressbar_percentNumTextView);

        //Shape
        ShapeUtil.roundView(percentBackTextView);
        ShapeUtil.roundView(percentBarTextView);
        //Font
        ScreenUtil.getInstance().scaleFont(percentNumTextView);
    }


    /**
     * Takes a whole percentage, so 25 becomes a width fraction of 0.25. Only the bar width changes
     * here, and the number label keeps its text.
     */
    public void setPercent(int percent){
        //Get Params
        PercentRelativeLayout.LayoutParams percentParams = (PercentRelativeLayout.LayoutParams)percentBarTextView.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo paramsInfo = percentParams.getPercentLayoutInfo();
        //Set percent
        paramsInfo.widthPercent = 0.01f*percent;
    }
    public void setPercent(int total, int success){
        //Get Params
        PercentRelativeLayout.LayoutParams percentParams = (PercentRelativeLayout.LayoutParams)percentBarTextView.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo paramsInfo = percentParams.getPercentLayoutInfo();
        //Set percent
        if (total == 0) {
            percentNumTextView.setText("-%");
            paramsInfo.widthPercent = 0;
        } else {
            // Float division is used because integer division gives 0 whenever success is below
            // total. For 3 of 8 the fraction is 0.375, the label reads "37%" because the cast
            // truncates, and the width is 0.375.
            float localPercent = ((float)success/(float)total);
            percentNumTextView.setText(""+(int)(localPercent*100) + "%");
            paramsInfo.widthPercent = localPercent;
        }
    }
}
