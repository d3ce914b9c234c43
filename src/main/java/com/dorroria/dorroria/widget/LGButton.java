/*
 * Image button with a caption, a numeric badge and an optional check mark, inflated from a layout
 * and used as an item in rows such as the level picker. onFinishInflate finds the children, scales
 * fonts, rounds the badge and image, and adds a press-dimming touch listener. The check mark
 * responds to setCheckVisible only after setCheckable(true). isCheckVisible reads the mark's
 * visibility, so that visibility is the only stored checked state.
 */
package com.dorroria.dorroria.widget;

import android.content.Context;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorroria.dorroria.R;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.ShapeUtil;

public class LGButton extends PercentRelativeLayout implements View.OnClickListener{
    public ImageButton imageButton;
    public TextView textView,badge;
    public ImageView checkImageView;
    public boolean isCheckable = false;

    public LGButton(Context context) {
        super(context);
        initializeViews(context);
        // Views built in code never get onFinishInflate from the framework, so it is called here;
        // without it the child fields are null.
        onFinishInflate();
    }
    public LGButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context);
    }
    public LGButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeViews(context);
    }
    private void initializeViews (Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.widget_lgbutton, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //imageButton
        imageButton = (ImageButton)findViewById(R.id.lgbutton_imageButton);
        // Keeping the image non-clickable lets touches pass to this layout, whose listeners handle
        // dimming and clicks.
        imageButton.setClickable(false);
        //textView
        textView = (TextView)findViewById(R.id.lgbutton_textView);
        badge = (TextView)findViewById(R.id.lgbutton_badge);
        checkImageView = (ImageView)findViewById(R.id.lgbutton_checkImageView);
        ScreenUtil.getInstance().scaleFont(textView);
        ScreenUtil.getInstance().scaleFont(badge);
        //badge
        ShapeUtil.roundViewOnly(badge);
        //shape
        ShapeUtil.roundViewOnly(imageButton);
        //onclick
        this.setOnClickListener(this);
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        imageButton.setAlpha(0.5f);
                        imageButton.invalidate();
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        imageButton.setAlpha(1f);
                        imageButton.invalidate();
                        break;

                    case MotionEvent.ACTION_UP:
                        imageButton.setAlpha(1f);
                        imageButton.invalidate();
                        break;
                }

                // Returning false still lets the click be delivered after the touch is seen.
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
    }
    //Set badge
    public void setBadge(int badgeNum){
        //set badge
        if (badgeNum == 0){
            // Zero hides the badge with INVISIBLE, which keeps its space so the layout does not
            // shift. Any other value, negatives included, shows as decimal text; for example, 7
            // shows "7".
            badge.setVisibility(INVISIBLE);
        } else {
            badge.setVisibility(VISIBLE);
            badge.setText(String.valueOf(badgeNum));
        }
    }

    //Set checkable
    public void setCheckable(boolean checkable){
       isCheckable = checkable;
    }

    //Set check visibility (only when checkable)
    public void setCheckVisible(boolean checkable){
        // On a button not made checkable the call does nothing, and the mark keeps whatever
        // visibility it had.
        if (isCheckable) {
            if (checkable){
                checkImageView.setVisibility(VISIBLE);
            } else {
                checkImageView.setVisibility(INVISIBLE);
            }
            checkImageView.invalidate();
        }
    }

    //Is Check Visible
    public boolean isCheckVisible(){
        // Only INVISIBLE counts as unchecked, so VISIBLE and GONE both return true.
        return checkImageView.getVisibility() != INVISIBLE;
    }
}
