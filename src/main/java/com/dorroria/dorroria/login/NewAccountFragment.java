/*
 * Registration screen fragment that collects a user name, password, grade and terms acceptance,
 * then signs the new account straight in. On confirm, validateInput checks the fields and a
 * "register" request is sent. Its success stores the returned user in shared user state, together
 * with the typed password and a cleared daily-prize flag, and then sends a "get_subjects" request
 * for that grade. Auto-login settings are saved and MainActivity replaces the hosting activity
 * only once subjects arrive. The terms button opens TermsFragment as a dialog, and the login
 * button swaps this fragment for a LoginFragment in the same container.
 */
package com.dorroria.dorroria.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorroria.dorroria.R;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.GetSubjectsReqDTO;
import com.dorroria.dorroria.dto.RegisterReqDTO;
import com.dorroria.dorroria.dto.SubjectsDTO;
import com.dorroria.dorroria.dto.UserDTO;
import com.dorroria.dorroria.learncircle.common.TermsFragment;
import com.dorroria.dorroria.main.MainActivity;
import com.dorroria.dorroria.models.SubjectSpace;
import com.dorroria.dorroria.models.UserSpace;
import com.dorroria.dorroria.services.ConfigService;
import com.dorroria.dorroria.services.GradeService;
import com.dorroria.dorroria.services.UserService;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.ShapeUtil;
import com.dorroria.dorroria.utils.StringUtil;
import com.dorroria.dorroria.utils.ToastUtil;
import com.dorroria.dorroria.widget.PasswordView;

public class NewAccountFragment extends Fragment  implements View.OnClickListener{
    private EditText userName;
    private PasswordView passwordView;

    private EditText confirmPassword;
    private EditText parentName;
    private EditText referral;
    private Spinner gradeSpinner;
    private Button confirmButton;
    /**
     * Must be checked before validateInput lets a registration through.
     */
    private CheckBox termCheckBox;
    private Button termButton;

    private ImageButton referImageButton;

    private TextView newAccountHeader;
    private TextView accountNotice;
    private TextView newAccountTitle;

    private Button loginButton;

    public static NewAccountFragment newInstance() {
        NewAccountFragment fragment = new NewAccountFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View newAccountView = inflater.inflate(R.layout.login_fragment_newaccount, container, false);
        userName = (EditText) newAccountView.findViewById(R.id.login_newAccountUserName);
        gradeSpinner = (Spinner) newAccountView.findViewById(R.id.login_newAccountGrade);
        confirmButton = (Button) newAccountView.findViewById(R.id.login_newAccountConfirm);
        termCheckBox = (CheckBox) newAccountView.findViewById(R.id.login_newAccountTermCheckBox);
        termButton = (Button) newAccountView.findViewById(R.id.login_newAccountTermButton);
        loginButton = (Button) newAccountView.findViewById(R.id.login_newAccountloginNow);
        passwordView = (PasswordView) newAccountView.findViewById(R.id.login_newAccountPasswordView);

        newAccountHeader = (TextView) newAccountView.findViewById(R.id.login_newAccountHeader);
        newAccountTitle = (TextView) newAccountView.findViewById(R.id.login_newAccountTitle);
        ShapeUtil.roundView(userName);
        ShapeUtil.roundView(confirmButton);
        ShapeUtil.roundView(termButton);
        ScreenUtil.getInstance().scaleFont(userName);
        ScreenUtil.getInstance().scaleFont(confirmButton);
        ScreenUtil.getInstance().scaleFont(termButton);
        ScreenUtil.getInstance().scaleFont(termCheckBox);
        ScreenUtil.getInstance().scaleFont(newAccountHeader);
        ScreenUtil.getInstance().scaleFont(newAccountTitle);
        ScreenUtil.getInstance().scaleFont(loginButton);
        ScreenUtil.getInstance().scalePaddingLeft(userName);

        confirmButton.setOnClickListener(this);
        termButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        // Grade names come from GradeService, and register later maps the selected list position
        // back to a grade value.
        ArrayAdapter<String> itemsAdapter =
                new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, new GradeService().getGradeNames()){
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent){
                        // Scales the text of each row the spinner draws in its closed state.
                        // Drop-down rows come from getDropDownView, which is not overridden, so
                        // their text is not scaled here.
                        View view = super.getView(position, convertView, parent);
                        TextView tv = (TextView) view.findViewById(android.R.id.text1);
                        ScreenUtil.getInstance().scaleFont(tv);
                        return view;
                    }
                };
        gradeSpinner.setAdapter(itemsAdapter);
        gradeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id){
                new GradeService().getGradeByPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent){
            }
        });

        return newAccountView;
    }

    @Override
    public void onClick(View view) {
        if (view == confirmButton) {
            register();
        }
        if (view == termButton) {
            // The terms are shown as a dialog styled with CustomDialog, and an empty tag is used
            // when it is added to the fragment manager.
            TermsFragment termsFragment = TermsFragment.newInstance();
            termsFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialog);
            FragmentManager fm = getFragmentManager();
            termsFragment.show(fm, "");
        }
        if (view == loginButton) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Removing this fragment and adding a fresh LoginFragment under the tag "LOGIN" are
            // committed as one transaction, so the container switches forms in a single step.
            fragmentTransaction.remove(this);
            LoginFragment loginFragment = new LoginFragment();
            fragmentTransaction.add(R.id.login_container, loginFragment, "LOGIN");
            fragmentTransaction.commit();
        }
    }

    public void register() {
        // When validation fails, nothing is sent and the confirm button stays enabled.
        if (validateInput() == true) {
            // Blocks repeat submissions. Only a timeout or error from the register request
            // re-enables it.
            confirmButton.setEnabled(false);
            final String name = String.valueOf(userName.getText());
            final String password = String.valueOf(passwordView.passwordEditText.getText());
            // The grade is resolved from the spinner's current position at submit time; for
            // example, position 0 maps to the first grade GradeService returns.
            final String grade = new GradeService().getGradeByPosition(gradeSpinner.getSelectedItemPosition());
            RegisterReqDTO registerReqDTO = new RegisterReqDTO();
            registerReqDTO.setUserName(name);
            registerReqDTO.setPassword(password);
            registerReqDTO.setGrade(grade);
            registerReqDTO.setDevice(Build.BRAND);
            registerReqDTO.setModel(Build.MODEL);
            registerReqDTO.setOS("Android");
            registerReqDTO.setApiVersion(String.valueOf(Build.VERSION.SDK_INT) + " " + Build.VERSION.RELEASE);
            new APIService<UserDTO>().request(registerReqDTO).messageType("register").addListener(UserDTO.class, new APIServiceListener<UserDTO>() {
                @Override
                public void onResponse(UserDTO response) {
                    new UserService().addUserSpaceData(response);
                    // Stored before getSubjects, because saveAutoLogin reads the password back
                    // from the profile once subjects arrive.
                    UserSpace.getUserProfile().password = password;
                    // The register response is a plain UserDTO, so the daily-prize flag is set
                    // here directly rather than taken from the response.
                    UserSpace.isDailyPrize = false;
                    // getSubjects reads the grade from the shared profile, so it must run after
                    // addUserSpaceData.
                    getSubjects();
                }

                @Override
                public void onTimeout() {
                    confirmButton.setEnabled(true);
                }

                @Override
                public void onError(String errorCode, String message) {
                    confirmButton.setEnabled(true);
                    ToastUtil.showToast(getContext(), StringUtil.getError(getContext(), errorCode), false, true);
                }
            }).process();
        }
    }

    /**
     * Unlike the login screen's version, this shows no loading indicator, and auto-login is saved
     * only after subjects have arrived.
     */
    private void getSubjects() {
        GetSubjectsReqDTO getSubjectsReqDTO = new GetSubjectsReqDTO();
        getSubjectsReqDTO.setGrade(UserSpace.getUserProfile().grade);
        new APIService<SubjectsDTO>().request(getSubjectsReqDTO).messageType("get_subjects").addListener(SubjectsDTO.class, new APIServiceListener<SubjectsDTO>() {
            @Override
            public void onResponse(SubjectsDTO response) {
                SubjectSpace.setSubjects(response.getSubjects());
                // Runs before gotoMain, so the credentials are persisted before this activity
                // finishes.
                saveAutoLogin();
                gotoMain();
            }

            @Override
            public void onTimeout() {
            }

            @Override
            public void onError(String errorCode, String message) {
                ToastUtil.showToast(getContext(), StringUtil.getError(getContext(), errorCode), false, true);
            }
        }).process();
    }

    /**
     * Saves the auto-login flag with the profile's name and password, as it does after login.
     */
    private void saveAutoLogin() {
        ConfigService configService = new ConfigService();
        configService.putKVBool(ConfigService.AUTOLOGIN, true);
        configService.putKVString(ConfigService.USERNAME, UserSpace.getUserProfile().name);
        configService.putKVString(ConfigService.PASSWORD, UserSpace.getUserProfile().password);
    }

    private void gotoMain() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // finish() only marks the activity to close, so the following startActivity still runs and
        // MainActivity opens without this screen behind it.
        getActivity().finish();
        getActivity().startActivity(intent);
    }

    /**
     * Checks the fields in a fixed order: name, then password, then terms. Only the first failure
     * shows its toast, and the method returns true only when all three checks pass.
     */
    private boolean validateInput() {
        // Trimming makes blank input count as empty; for example, "  " becomes "" and triggers the
        // user_not_empty toast.
        if (userName.getText().toString().trim().equals("")) {
            ToastUtil.showToast(getContext(), getString(R.string.user_not_empty), false, true);
        } else if (passwordView.passwordEditText.getText().toString().trim().equals("")) {
            ToastUtil.showToast(getContext(), getString(R.string.password_not_empty), false, true);
        } else if (termCheckBox.isChecked() == false) {
            ToastUtil.showToast(getContext(), getString(R.string.terms_not_check), false, true);
        } else {
            return true;
        }
        // Reached after any one of the three failure branches has shown its toast.
        return false;
    }
}
