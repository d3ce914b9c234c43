/*
 * Signs the user in automatically with the user name and password stored in ConfigService, then
 * loads subjects and opens MainActivity. onStart schedules login after a DelayUtil delay. A
 * successful "login" response stores the user and child data, and only then does getSubjects run,
 * using the grade from the stored profile. A login error or timeout is retried automatically once;
 * after that the progress view shows an error and offers the "again" and "manual" buttons. The
 * host activity must implement OnLoginAutoActionListener, because the manual button hands control
 * back to it.
 */
package com.dorroria.dorroria.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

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
import com.dorroria.dorroria.utils.DelayUtil;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.ShapeUtil;
import com.dorroria.dorroria.utils.StringUtil;
import com.dorroria.dorroria.utils.ToastUtil;
import com.dorroria.dorroria.widget.ProgressView;

public class LoginAutoFragment extends Fragment implements View.OnClickListener {

    private View view;

    private Button againButton;
    private Button manualButton;
    private TextView titleViewText;

    /**
     * Set in onAttach and cleared in onDetach, which is why onClick checks it for null.
     */
    private OnLoginAutoActionListener mListener;
    private ProgressView loginProgressView;
    /**
     * Counts automatic retries and is never reset. Once it reaches 1, every later failure,
     * including one after pressing "again", shows the error at once.
     */
    private int loginRetry = 0;

    public LoginAutoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.login_fragment_loginauto, container, false);

        loginProgressView = view.findViewById(R.id.loginauto_loginProgressView);

        againButton = view.findViewById(R.id.loginauto_againButton);
        manualButton = view.findViewById(R.id.loginauto_manualButton);

        titleViewText = view.findViewById(R.id.loginauto_titleTextView);

        ScreenUtil.getInstance().scaleFont(againButton);
        ScreenUtil.getInstance().scaleFont(manualButton);
        ScreenUtil.getInstance().scaleFont(titleViewText);

        againButton.setOnClickListener(this);
        manualButton.setOnClickListener(this);

        ShapeUtil.roundView(againButton);
        ShapeUtil.roundView(manualButton);

        // The progress view is set up here so it is already animating during the delay before the
        // first login call.
        loginProgressView.setTitle(getString(R.string.dorroria));
        loginProgressView.titleTextView.setTextColor(Color.WHITE);
        loginProgressView.msgTextView.setTextColor(Color.WHITE);
        loginProgressView.setMsg(getString(R.string.login_in_progress)+"\n .............");
        loginProgressView.setVisibility(View.VISIBLE);
        loginProgressView.startAni();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnLoginAutoActionListener) {
            mListener = (OnLoginAutoActionListener) context;
        } else {
            // Attaching to a host that does not implement the listener fails at once instead of on
            // the first manual click.
            throw new RuntimeException(context.toString() + " must implement OnLoginAutoActionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs on every start of the fragment, so each return to the foreground schedules
        // another login attempt.
        DelayUtil.delay(2, new DelayUtil.DelayCallback() {

            @Override
            public void afterDelay() {
                // The screen may have been left or replaced during the delay.
                if (getContext() == null) return;
                login();
            }
        });
    }
    private void login() {
        loginProgressView.setTitle(getString(R.string.dorroria));
        loginProgressView.setMsg(getString(R.string.login_in_progress) + "\n .............");
        loginProgressView.setVisibility(View.VISIBLE);
        loginProgressView.startAni();

        ConfigService configService = new ConfigService();
        // These are the credentials stored in config; the fragment itself never asks for them.
        final String userName = configService.getKVString(ConfigService.USERNAME);
        final String password = configService.getKVString(ConfigService.PASSWORD);

        LoginReqDTO request = new LoginReqDTO();
        request.setName(userName);
        request.setPassword(password);
        request.setDevice(Build.BRAND);
        request.setModel(Build.MODEL);
        request.setOS("Android");
        // For example, SDK level 28 with release "9" is sent as "28 9".
        request.setApiVersion(String.valueOf(Build.VERSION.SDK_INT) + " " + Build.VERSION.RELEASE);

        new APIService<LoginDTO>()
                .request(request)

                .messageType("login")


                .addListener(LoginDTO.class, new APIServiceListener<LoginDTO>() {
                    @Override
                    public void onResponse(LoginDTO response) {
                        new UserService().addUserSpaceData(response.getUserDTO());

                        new UserService().addChildSpaceData(response.getChildDTO());

                        new UserService().setDailyPrize(response.isDailyPrize());

                        // The stored password is put into the profile together with the server's
                        // user data.
                        UserSpace.getUserProfile().password = password;

                        // getSubjects reads the grade from the profile, so it runs only after
                        // addUserSpaceData has stored the user data.
                        getSubjects();
                    }

                    @Override
                    public void onError(String errorCode, String exception) {
                        // getString and the views need an attached fragment, so a callback that
                        // arrives after the user has left does nothing.
                        if (getContext() == null) return;
                        // The buttons appear on the first error as well, so the user can act while
                        // the automatic retry runs.
                        againButton.setVisibility(View.VISIBLE);
                        manualButton.setVisibility(View.VISIBLE);

                        // On the first failure the counter goes from 0 to 1 and login runs again;
                        // a second failure shows login_failed.
                        if (loginRetry < 1) {
                            loginRetry += 1;
                            login();
                        } else {
                            loginProgressView.setImage(ProgressView.ERROR);
                            loginProgressView.setMsg(getString(R.string.login_failed));
                            againButton.setVisibility(View.VISIBLE);
                            manualButton.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onTimeout() {
                        if (getContext() == null) return;

                        if (loginRetry < 1) {
                            loginRetry += 1;
                            login();
                        } else {
                            loginProgressView.setImage(ProgressView.ERROR);
                            loginProgressView.setMsg(getString(R.string.request_timeout));
                            againButton.setVisibility(View.VISIBLE);
                            manualButton.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .process();
    }


    /**
     * Loads the subjects for the user's grade; success is the only path that leads to
     * MainActivity.
     */
    private void getSubjects() {

        GetSubjectsReqDTO request = new GetSubjectsReqDTO();
        request.setGrade(UserSpace.getUserProfile().grade);

        new APIService<SubjectsDTO>()
                .request(request)

                .messageType("get_subjects")

                .addListener(SubjectsDTO.class, new APIServiceListener<SubjectsDTO>() {
                    @Override
                    public void onResponse(SubjectsDTO response) {
                        // Subjects are stored before the activity check, so they are kept even if
                        // the user has already left.
                        SubjectSpace.setSubjects(response.getSubjects());

                        // Not when the user has left this screen meanwhile.
                        if (getActivity() == null) return;
                        gotoMain();
                    }

                    @Override
                    public void onError(String errorCode, String exception) {
                        // A subject error shows a toast with the server's error message and then
                        // the same retry and manual choices as a failed login.
                        if (getContext() == null) return;
                        // A subject failure toasts and offers the same choices as a failed login.
                        ToastUtil.showToast(getContext(), StringUtil.getError(getContext(), errorCode), false, true);
                        loginProgressView.setImage(ProgressView.ERROR);
                        againButton.setVisibility(View.VISIBLE);
                        manualButton.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onTimeout() {
                        if (getContext() == null) return;
                        loginProgressView.setImage(ProgressView.ERROR);
                        loginProgressView.setMsg(getString(R.string.request_timeout));
                        againButton.setVisibility(View.VISIBLE);
                        manualButton.setVisibility(View.VISIBLE);
                    }
                })
                .process();
    }

    /**
     * onResponse has already checked getActivity for null before this is called. Both calls go to
     * the same activity; finish removes the login screen from the back stack, and MainActivity is
     * then started from it.
     */
    private void gotoMain() {

        Intent i = new Intent(getActivity(), MainActivity.class);
        getActivity().finish();
        getActivity().startActivity(i);
    }

    @Override
    public void onClick(View v) {
        // "Again" calls login right away, without the delay or a reset of loginRetry.
        if (v == againButton) {
            login();

        }
        // Manual login is handled by the host, which replaces this fragment with LoginFragment.
        if (v == manualButton) {
            if (mListener != null) {
                mListener.onManualLogin();

            }
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnLoginAutoActionListener {
        void onManualLogin();

    }
}
