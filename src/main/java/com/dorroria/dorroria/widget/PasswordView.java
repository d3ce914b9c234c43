/*
 * Password field with an eye button that switches the text between hidden and shown.
 * onFinishInflate finds both children, scales the field's font and left padding, rounds the field
 * and attaches the toggle. Both constructors take attributes and rely on the framework calling
 * onFinishInflate after XML inflation.
 */
package com.dorroria.dorroria.widget;

import android.content.Context;
import android.support.percent.PercentRelativeLayout;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.dorroria.dorroria.R;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.ShapeUtil;

public class PasswordView extends PercentRelativeLayout{
    public EditText passwordEditText;
    public ImageButton eyeImageButton;

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context);
    }
    public PasswordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeViews(context);
    }
    private void initializeViews (Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.widget_passwordview, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //passwordEditText
        passwordEditText = (EditText)findViewById(R.id.passwordview_passwordEditText);
        //eyeImageButton
        eyeImageButton = (ImageButton)findViewById(R.id.passwordview_eyeButton);

        //scale font
        ScreenUtil.getInstance().scaleFont(passwordEditText);
        ScreenUtil.getInstance().scalePaddingLeft(passwordEditText);
        //shape
        ShapeUtil.roundView(passwordEditText);

        eyeImageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //save selection start
                int selectionStart = passwordEditText.getSelectionStart();

                // The match is exact. Only the plain text-password type counts as hidden, so any
                // other input type, a visible password included, is switched to hidden.
                if(passwordEditText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    //show
                    passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    //hide
                    passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type can move the cursor, so the position saved before the
                // switch is restored here.
                passwordEditText.setSelection(selectionStart);
            }
        });
    }
}
