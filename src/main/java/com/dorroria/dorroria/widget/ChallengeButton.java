/*
 * Compound Android widget that inflates its own layout into itself, then binds the child views to
 * public fields that callers fill in directly. The constructors inflate the layout.
 * onFinishInflate then looks up the children, scales three text fonts through the shared
 * ScreenUtil instance and registers the widget as its own click listener.
 */
package com.dorroria.dorroria.widget;

import android.content.Context;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorroria.dorroria.R;
import com.dorroria.dorroria.utils.ScreenUtil;

public class ChallengeButton extends PercentRelativeLayout implements View.OnClickListener {

    /**
     * These fields stay null until onFinishInflate has run.
     */
    public TextView scoreTextView;
    public TextView timeTextView;
    public ImageButton userImageButton;
    public TextView nameTextView;
    public ImageView winImageView;
    public ImageView highImageView;

    public ChallengeButton(Context context) {
        super(context);
        initializeViews(context);
        // A view built in code is not inflated from XML, so the framework never calls
        // onFinishInflate; calling it here binds the fields.
        onFinishInflate();
    }

    public ChallengeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Built from XML, so the framework calls onFinishInflate once inflation completes.
        initializeViews(context);
    }

    public ChallengeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeViews(context);
    }

    // Inflates the widget layout into this view
    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the inflated children to this layout, so findViewById on
        // this finds them.
        inflater.inflate(R.layout.widget_challengebutton, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Pick up the widgets, using the ids specified in the XML
        this.userImageButton = (ImageButton) this.findViewById(R.id.challengebutton_userImageButton);
        this.scoreTextView = (TextView) this.findViewById(R.id.challengebutton_scoreTextView);
        this.timeTextView = (TextView) this.findViewById(R.id.challengebutton_timeTextView);
        this.nameTextView = (TextView) this.findViewById(R.id.challengebutton_nameTextView);
        this.winImageView = (ImageView) this.findViewById(R.id.challengebutton_winImageView);
        this.highImageView = (ImageView) this.findViewById(R.id.challengebutton_highImageView);

        // The three text views are scaled; the image views are not.
        ScreenUtil.getInstance().scaleFont(scoreTextView);
        ScreenUtil.getInstance().scaleFont(timeTextView);
        ScreenUtil.getInstance().scaleFont(nameTextView);

        // Setting a listener also makes the whole layout clickable.
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
    }

}
