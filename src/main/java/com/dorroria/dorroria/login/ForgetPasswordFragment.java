/*
 * Asks the server to handle a forgotten password for a user name and email entered in a form, and
 * reports the outcome as a toast. onCreateView binds and styles the views and wires the confirm
 * button. A click runs doForgetPassword, which stops early when validateInput fails and otherwise
 * sends a "forget_password" message through APIService. The fragment stays on screen after any
 * response, so the user leaves it by navigating back.
 */
package com.dorroria.dorroria.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorroria.dorroria.R;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.ForgetPasswordDTO;
import com.dorroria.dorroria.dto.ForgetPasswordReqDTO;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.ShapeUtil;
import com.dorroria.dorroria.utils.StringUtil;
import com.dorroria.dorroria.utils.ToastUtil;

public class ForgetPasswordFragment extends Fragment implements View.OnClickListener {

    private EditText userNameEditText;
    private EditText emailEditText;

    private Button confirmButton;

    private TextView noticeTextView;
    private TextView titleTextView;

    public ForgetPasswordFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.login_fragment_forgetpassword, container, false);

        userNameEditText = view.findViewById(R.id.loginForget_userNameEditText);
        emailEditText = view.findViewById(R.id.loginForget_emailEditText);

        confirmButton = view.findViewById(R.id.loginForget_confirmButton);

        noticeTextView = view.findViewById(R.id.loginForget_noticeTextView);
        titleTextView = view.findViewById(R.id.loginForget_titleTextView);

        // Gives both fields and the button a rounded shape through ShapeUtil.
        ShapeUtil.roundView(userNameEditText);
        ShapeUtil.roundView(emailEditText);
        ShapeUtil.roundView(confirmButton);

        // Font sizes are scaled by the ScreenUtil singleton, which the hosting LoginActivity
        // initialises.
        ScreenUtil.getInstance().scaleFont(userNameEditText);
        ScreenUtil.getInstance().scaleFont(emailEditText);
        ScreenUtil.getInstance().scaleFont(confirmButton);
        ScreenUtil.getInstance().scaleFont(noticeTextView);
        ScreenUtil.getInstance().scaleFont(titleTextView);

        // Scales the left padding of the two input fields.
        ScreenUtil.getInstance().scalePaddingLeft(userNameEditText);
        ScreenUtil.getInstance().scalePaddingLeft(emailEditText);

        confirmButton.setOnClickListener(this);

        return view;
    }

    /**
     * confirmButton is the only view registered with this listener, so any click submits the form.
     */
    @Override
    public void onClick(View v) {

        doForgetPassword();
    }

    private void doForgetPassword(){

        // A blank field ends the method here; validateInput has already shown the reason.
        if (!validateInput()) return;

        // The raw text is sent without trimming, while validation trims, so "  bob " passes the
        // check and is sent with its spaces.
        final String userName = String.valueOf(userNameEditText.getText());
        final String email = String.valueOf(emailEditText.getText());

        //---- message ----
        ForgetPasswordReqDTO request = new ForgetPasswordReqDTO();
        request.setUserName(userName);
        request.setEmail(email);

        new APIService<ForgetPasswordDTO>()
                .request(request)

                .messageType("forget_password")

                .addListener(ForgetPasswordDTO.class, new APIServiceListener<ForgetPasswordDTO>() {
                    @Override
                    public void onResponse(ForgetPasswordDTO response) {
                        // Status 0 and status 1 both show the forgetpassword_ok message, and every
                        // other status shows err_180.
                        if(response.getStatus() == 0){
                            ToastUtil.showToast(getContext(), getString(R.string.forgetpassword_ok), false, true);
                        }else if(response.getStatus() == 1){
                            ToastUtil.showToast(getContext(), getString(R.string.forgetpassword_ok), false, true);
                        }else{
                            ToastUtil.showToast(getContext(), getString(R.string.err_180), false, true);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String exception) {
                        ToastUtil.showToast(getContext(), StringUtil.getError(getContext(), errorCode), false, true);
                    }

                    @Override
                    public void onTimeout() {

                    }
                })
                .process();
    }


    /**
     * Checks the user name before the email and returns at the first blank one, so only that
     * field's message is shown. Text made only of whitespace counts as blank.
     */
    private boolean validateInput()
    {
        if (userNameEditText.getText().toString().trim().equals("")) {
            ToastUtil.showToast(getContext(),getString(R.string.user_not_empty),false,true);
            return false;
        }
        if (emailEditText.getText().toString().trim().equals("")) {
            ToastUtil.showToast(getContext(),getString(R.string.email_not_empty),false,true);
            return false;
        }

        return true;
    }
}
