/*
 * Clickable profile card inflated from a layout, with a user image, a tool image and text fields
 * for score, time, count, tool, name and rank. onFinishInflate binds these children to public
 * fields that callers fill in, scales the font of all six text fields and rounds the rank label.
 * The card registers itself as its own click listener, whose onClick is empty, and callers may
 * replace it with setOnClickListener.
 */
package com.dorroria.dorroria.widget;

import android.content.Context;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorroria.dorroria.R;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.ShapeUtil;

public class ProfileButton extends PercentRelativeLayout implements View.OnClickListener{
    public ImageButton userImageButton, toolImageButton;
    public TextView scoreTextView,timeTextView,countTextView,toolTextView,nameTextView,rankTextView;

    public ProfileButton(Context context) {
        super(context);
        initializeViews(context);
        // A card built in code gets no framework onFinishInflate, so it is called here to bind the
        // fields before callers use them.
        onFinishInflate();
    }
    public ProfileButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context);
    }
    public ProfileButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeViews(context);
    }

    private void initializeViews (Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.widget_profilebutton, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //imageButton
        userImageButton = (ImageButton)findViewById(R.id.profilebutton_userImageButton);
        // Each lookup searches only this card's inflated layout; findViewById returns null when an
        // id is absent, and the scaleFont calls below then receive that null.
        scoreTextView = (TextView)findViewById(R.id.profilebutton_scoreTextView);
        timeTextView = (TextView)findViewById(R.id.profilebutton_timeTextView);
        countTextView = (TextView)findViewById(R.id.profilebutton_countTextView);
        toolImageButton = (ImageButton)findViewById(R.id.profilebutton_toolImageButton);
        toolTextView = (TextView)findViewById(R.id.profilebutton_toolTextView);
        nameTextView = (TextView)findViewById(R.id.profilebutton_nameTextView);
        rankTextView = (TextView)findViewById(R.id.profilebutton_rankTextView);

        ScreenUtil.getInstance().scaleFont(scoreTextView);
        ScreenUtil.getInstance().scaleFont(timeTextView);
        ScreenUtil.getInstance().scaleFont(countTextView);
        ScreenUtil.getInstance().scaleFont(toolTextView);
        ScreenUtil.getInstance().scaleFont(nameTextView);
        ScreenUtil.getInstance().scaleFont(rankTextView);

        //onclick
        this.setOnClickListener(this);

        //Shape
        ShapeUtil.roundViewOnly(rankTextView);
    }

    @Override
    public void onClick(View view) {
    }
}
