/*
 * Compound button built from an inflated layout that holds two image buttons and a price label,
 * with the whole layout acting as the click target. Construction inflates the layout into this
 * view. onFinishInflate then looks up the children, scales the label font and installs the
 * listeners. The touch listener dims the main image while it is pressed and restores it on release
 * or cancel, without consuming the event.
 */
package com.dorroria.dorroria.widget;

import android.content.Context;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorroria.dorroria.R;
import com.dorroria.dorroria.utils.ScreenUtil;

public class GiftButton extends PercentRelativeLayout implements View.OnClickListener{
    public ImageButton imageButton,specialImageButton;
    public TextView executionPriceTextView;

    public GiftButton(Context context) {
        super(context);
        initializeViews(context);
        // The framework calls onFinishInflate only after XML inflation, so a view built in code
        // with just a Context must call it here, or the child fields stay null and no listeners
        // are set.
        onFinishInflate();
    }
    public GiftButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context);
    }
    public GiftButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeViews(context);
    }

    private void initializeViews (Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.widget_giftbutton, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //imageButton
        imageButton = (ImageButton)findViewById(R.id.giftButton_imageButton);
        // Non-clickable inner buttons do not consume touches, so presses reach this layout's own
        // touch and click listeners; the same holds for the special button below.
        imageButton.setClickable(false);
        //specialImageButton
        specialImageButton = (ImageButton)findViewById(R.id.giftButton_specialImageButton);
        specialImageButton.setClickable(false);
        //executionPriceTextView
        executionPriceTextView = (TextView)findViewById(R.id.giftButton_executionPriceTextView);
        ScreenUtil.getInstance().scaleFont(executionPriceTextView, true);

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

                // Returning false leaves the event to the view's own handling, which is what turns
                // a down/up pair into a call to onClick.
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
    }
}
