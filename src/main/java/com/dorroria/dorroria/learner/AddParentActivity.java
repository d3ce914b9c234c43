/*
 * Registers a parent account from a user name and a password typed twice. The confirm button runs
 * validateInput and sends register_parent only if validation passes. Success returns RESULT_OK to
 * the calling activity and closes the screen, while failure leaves the screen open with an error
 * toast. The home button closes it without a result.
 */
package com.dorroria.dorroria.learner;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorroria.dorroria.R;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.RegisterParentDTO;
import com.dorroria.dorroria.dto.RegisterParentReqDTO;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.ShapeUtil;
import com.dorroria.dorroria.utils.StringUtil;
import com.dorroria.dorroria.utils.ToastUtil;
import com.dorroria.dorroria.widget.PasswordView;

public class AddParentActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText userNameTextView;
    private PasswordView passwordView;
    private PasswordView confirmPasswordView;
    private TextView titleTextView;
    private Button confirmButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.learner_activity_addparent);

        userNameTextView = (EditText) findViewById(R.id.addparent_userNameEditText);
        passwordView = (PasswordView) findViewById(R.id.addparent_passwordView);
        confirmPasswordView = (PasswordView) findViewById(R.id.addparent_confirmPasswordView);
        // The second password field gets the confirm-password hint so the two fields can be told
        // apart.
        confirmPasswordView.passwordEditText.setHint(R.string.login_confirmpassword);
        titleTextView = (TextView) findViewById(R.id.addparent_titleTextView);
        confirmButton = (Button) findViewById(R.id.addparent_confirmButton);
        // The activity itself is the button's listener, so onClick below handles the confirm
        // button.
        confirmButton.setOnClickListener(this);

        ShapeUtil.roundView(userNameTextView);
        ShapeUtil.roundView(confirmButton);

        // Fonts of the three views, and the left padding of the name field, are scaled through
        // ScreenUtil's shared instance.
        ScreenUtil.getInstance().scaleFont(userNameTextView);
        ScreenUtil.getInstance().scaleFont(confirmButton);
        ScreenUtil.getInstance().scaleFont(titleTextView);

        ScreenUtil.getInstance().scalePaddingLeft(userNameTextView);

        // Shows the up arrow, whose tap is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //参数值是16908332在 android.R.id
        if (item.getItemId() == android.R.id.home){
            // Closing here sets no result, so the caller gets RESULT_CANCELED, unlike the success
            // path in endProcess.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {

        if (validateInput()) {
            registerParent();
        }
    }

    /**
     * The user name and password are trimmed before sending, just as validateInput compared them;
     * the confirmation copy is not sent.
     */
    void registerParent() {

        RegisterParentReqDTO request = new RegisterParentReqDTO();
        request.setUserName(String.valueOf(userNameTextView.getText()).trim());
        request.setPassword(String.valueOf(passwordView.passwordEditText.getText()).trim());

        APIService<RegisterParentDTO> apiService = new APIService<>();
        apiService.request(request)
                .messageType("register_parent")
                .addListener(RegisterParentDTO.class, new APIServiceListener<RegisterParentDTO>() {
                    @Override
                    public void onResponse(RegisterParentDTO registerParentDTO) {

                        // Success uses nothing from the response body; it only ends the screen.
                        endProcess();

                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        ToastUtil.showToast(getApplicationContext(), StringUtil.getError(getApplicationContext(), errorCode), false, true);

                    }

                    @Override
                    public void onTimeout() {

                    }
                })
                .process();
    }

    /**
     * Checks run in order and stop at the first failure, each showing one toast: empty name, empty
     * password, empty confirmation, then a mismatch. Comparison happens after trimming, so "abc "
     * and "abc" count as equal.
     */
    boolean validateInput() {
        boolean result = false;
        if (String.valueOf(userNameTextView.getText()).trim().isEmpty())
            ToastUtil.showToast(getApplicationContext(), getString(R.string.user_not_empty), true, true);
        else if (String.valueOf(passwordView.passwordEditText.getText()).trim().isEmpty())
            ToastUtil.showToast(getApplicationContext(), getString(R.string.password_not_empty), true, true);
        else if (String.valueOf(confirmPasswordView.passwordEditText.getText()).trim().isEmpty())
            ToastUtil.showToast(getApplicationContext(), getString(R.string.confirmpassword_not_empty), true, true);
        else if (!String.valueOf(confirmPasswordView.passwordEditText.getText()).trim().equals(String.valueOf(passwordView.passwordEditText.getText()).trim()))
            ToastUtil.showToast(getApplicationContext(), getString(R.string.password_not_match), true, true);
        else
            result = true;
        return result;
    }

    void endProcess() {
        Intent intent = new Intent();
        // An empty intent with RESULT_OK tells the caller that the registration succeeded.
        setResult(RESULT_OK, intent);
        finish();
    }
}
