/*
 * Login screen fragment that binds a name field, a PasswordView and three buttons, and runs a
 * sign-in made of two requests. A tap on login sends a "login" request with the typed credentials
 * and device details. On success it stores the returned user, child and daily-prize data in shared
 * user state and saves auto-login settings. It then sends a "get_subjects" request for the user's
 * grade, and that request's success replaces the hosting activity with MainActivity. The
 * new-account and forgotten-password taps are not handled here but passed to the host activity as
 * numbered actions, and onAttach requires the host to implement OnLoginActionListener.
 */
package com.dorroria.dorroria.login;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.dorroria.dorroria.R;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.GetSubjectsReqDTO;
import com.dorroria.dorroria.dto.LoginDTO;
import com.dorroria.dorroria.dto.LoginReqDTO;
import com.dorroria.dorroria.dto.SubjectsDTO;
import com.dorroria.dorroria.main.MainActivity;
import com.dorroria.dorroria.models.SubjectSpace;
import com.dorroria.dorroria.models.UserSpace;
import com.dorroria.dorroria.services.ConfigService;
import com.dorroria.dorroria.services.UserService;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.ShapeUtil;
import com.dorroria.dorroria.utils.StringUtil;
import com.dorroria.dorroria.utils.ToastUtil;
import com.dorroria.dorroria.widget.PasswordView;
import com.wang.avi.AVLoadingIndicatorView;

public class LoginFragment extends Fragment implements View.OnClickListener {
    /**
     * Host activity captured in onAttach and cleared in onDetach, which is why
     * onLoginActionPressed checks it for null.
     */
    private OnLoginActionListener mListener;
    private EditText userName;
    private Button loginNow;
    private Button newAccount;
    private Button forgetPassword;
    private PasswordView passwordView;
    /**
     * Loading spinner, shown only while a request is in flight.
     */
    AVLoadingIndicatorView indicatorView;

    /**
     * Attaches an empty arguments bundle; this fragment never reads its arguments.
     */
    public static LoginFragment newInstance() {
        Bundle bundle = new Bundle();
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View loginView = inflater.inflate(R.layout.login_fragment_login, container, false);

        userName = (EditText) loginView.findViewById(R.id.login_loginUserName);
        loginNow = (Button) loginView.findViewById(R.id.login_loginNow);
        newAccount = (Button) loginView.findViewById(R.id.login_loginNewAccount);
        forgetPassword = (Button) loginView.findViewById(R.id.login_loginForgetPassword);
        indicatorView = (AVLoadingIndicatorView) loginView.findViewById(R.id.login_loginavi);
        passwordView = (PasswordView) loginView.findViewById(R.id.login_passwordView);

        loginNow.setOnClickListener(this);
        newAccount.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);

        ShapeUtil.roundView(userName);
        ShapeUtil.roundView(loginNow);
        ScreenUtil.getInstance().scaleFont(newAccount);
        ScreenUtil.getInstance().scaleFont(loginNow);
        ScreenUtil.getInstance().scaleFont(forgetPassword);

        ScreenUtil.getInstance().scaleFont(userName);
        ScreenUtil.getInstance().scalePaddingLeft(userName);

        // Starts hidden; login and getSubjects show it, and each of their callbacks hides it
        // again.
        indicatorView.hide();
        return loginView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time if the host can't receive login actions, instead of dropping button
        // taps later.
        if (context instanceof OnLoginActionListener) {
            mListener = (OnLoginActionListener)context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnLoginActionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnLoginActionListener {
        void onLoginAction(int action);
    }

    @Override
    public void onClick(View view) {
        if (view == loginNow) {
            // Disabled to block duplicate submissions. Only a timeout or error in either request
            // re-enables it, so after a full success it stays disabled until the activity
            // finishes.
            loginNow.setEnabled(false);
            login();
        }
        // action 1: new account, action 2: forgotten password
        if (view == newAccount) {
            onLoginActionPressed(1);
        }
        if (view == forgetPassword) {
            onLoginActionPressed(2);
        }
    }

    private void login() {
        final String userNameString = String.valueOf(userName.getText());
        // The password is read from the EditText held inside the custom PasswordView.
        final String password = String.valueOf(passwordView.passwordEditText.getText());

        LoginReqDTO loginReqDTO = new LoginReqDTO();
        loginReqDTO.setName(userNameString);
        loginReqDTO.setPassword(password);
        loginReqDTO.setDevice(Build.BRAND);
        loginReqDTO.setModel(Build.MODEL);
        loginReqDTO.setOS("Android");
        // Joins the SDK level and the release name with a space; for example, SDK_INT 28 with
        // release "9" gives "28 9".
        loginReqDTO.setApiVersion(String.valueOf(Build.VERSION.SDK_INT) + " " + Build.VERSION.RELEASE);
        indicatorView.show();
        new APIService<LoginDTO>().request(loginReqDTO).messageType("login").addListener(LoginDTO.class, new APIServiceListener<LoginDTO>() {
            @Override
            public void onResponse(LoginDTO response) {
                indicatorView.hide();
                new UserService().addUserSpaceData(response.getUserDTO());
                new UserService().addChildSpaceData(response.getChildDTO());
                new UserService().setDailyPrize(response.isDailyPrize());
                // The typed password is written into the shared profile before saveAutoLogin,
                // because saveAutoLogin reads the password from the profile rather than from the
                // field.
                UserSpace.getUserProfile().password = password;
                saveAutoLogin();
                // Subjects are requested only after the user data is stored, since getSubjects
                // takes the grade from the shared profile.
                getSubjects();
            }

            @Override
            public void onTimeout() {
                indicatorView.hide();
                loginNow.setEnabled(true);
            }

            @Override
            public void onError(String errorCode, String message) {
                indicatorView.hide();
                loginNow.setEnabled(true);
                // The server's error code is mapped to a localized message through StringUtil; the
                // server's own message text is not displayed.
                ToastUtil.showToast(getContext(), StringUtil.getError(getContext(), errorCode), false, true);
            }
        }).process();
    }

    /**
     * Second step of sign-in, reached only from a successful login response; it loads the subject
     * list for the profile's grade.
     */
    private void getSubjects() {
        GetSubjectsReqDTO getSubjectsReqDTO = new GetSubjectsReqDTO();
        getSubjectsReqDTO.setGrade(UserSpace.getUserProfile().grade);
        indicatorView.show();
        new APIService<SubjectsDTO>().request(getSubjectsReqDTO).messageType("get_subjects").addListener(SubjectsDTO.class, new APIServiceListener<SubjectsDTO>() {
            @Override
            public void onResponse(SubjectsDTO response) {
                indicatorView.hide();
                // Subjects are stored in the shared SubjectSpace before gotoMain closes this
                // screen.
                SubjectSpace.setSubjects(response.getSubjects());
                gotoMain();
            }

            @Override
            public void onTimeout() {
                indicatorView.hide();
                loginNow.setEnabled(true);
            }

            @Override
            public void onError(String errorCode, String message) {
                indicatorView.hide();
                loginNow.setEnabled(true);
                ToastUtil.showToast(getContext(), StringUtil.getError(getContext(), errorCode), false, true);
            }
        }).process();
    }

    /**
     * Persists the auto-login flag with the profile's name and password through ConfigService. It
     * runs before subjects are loaded, so these values stay saved even if the subject request then
     * fails.
     */
    private void saveAutoLogin() {
        ConfigService configService = new ConfigService();
        configService.putKVBool(ConfigService.AUTOLOGIN, true);
        configService.putKVString(ConfigService.USERNAME, UserSpace.getUserProfile().name);
        configService.putKVString(ConfigService.PASSWORD, UserSpace.getUserProfile().password);
    }

    /**
     * Forwards action 1 or 2 from onClick to the host; taps that arrive while the fragment is
     * detached are dropped.
     */
    public void onLoginActionPressed(int action) {
        if (mListener != null) {
            mListener.onLoginAction(action);
        }
    }

    private void gotoMain() {
        Intent intentToMain = new Intent(getActivity(), MainActivity.class);
        // finish() only marks the activity to close, so startActivity on the same instance still
        // launches MainActivity, and the login screen does not stay in the back stack.
        getActivity().finish();
        getActivity().startActivity(intentToMain);
    }
}
