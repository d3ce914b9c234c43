/*
 * Lets a learner view and edit their profile and choose whether the app logs in automatically. The
 * form is filled from the user profile, or from the child profile when a parent is viewing; in
 * that case the confirm button is hidden, so the form cannot be submitted here. Pressing confirm
 * sends an update_user request built from the trimmed fields, and a non-empty password is
 * required. On success the returned user goes to UserService, the subjects are refetched if the
 * grade changed, and the auto-login choice is stored through ConfigService.
 */
package com.dorroria.dorroria.learner;

import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.vanniktech.emoji.EmojiEditText;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.GetSubjectsReqDTO;
import com.dorroria.dorroria.dto.SubjectsDTO;
import com.dorroria.dorroria.dto.UpdateUserReqDTO;
import com.dorroria.dorroria.dto.UserDTO;
import com.dorroria.dorroria.main.BaseFragment;
import com.dorroria.dorroria.models.SubjectSpace;
import com.dorroria.dorroria.models.UserProfile;
import com.dorroria.dorroria.models.UserSpace;
import com.dorroria.dorroria.services.ConfigService;
import com.dorroria.dorroria.services.GradeService;
import com.dorroria.dorroria.services.UserService;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.ShapeUtil;
import com.dorroria.dorroria.utils.StringUtil;
import com.dorroria.dorroria.utils.ToastUtil;
import com.dorroria.dorroria.widget.PasswordView;

import info.hoang8f.android.segmented.SegmentedGroup;

public class EditProfileFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnFocusChangeListener{
    private TextView nameTextView;
    private EditText emailEditText;
    private PasswordView passwordView;
    private AppCompatSpinner gradeSpinner;
    private EditText schoolEditText;
    private EditText phoneEditText;
    private EditText addressEditText;
    private EmojiEditText sloganEditText;
    private Button confirmButton;
    private SegmentedGroup autoLoginSegmentGroup;
    private RadioButton autoLoginYesRadioButton;
    private RadioButton autoLoginNoRadioButton;
    /**
     * True when a parent is viewing; it selects the child profile and hides the confirm button.
     */
    private boolean isParentAccess;
    private View view;
    private TextView autoLoginTextView;
    /**
     * Profile that filled the form; its name and current grade are also used when building the
     * update.
     */
    private UserProfile userProfile;
    private PercentRelativeLayout mainLayout;

    public static EditProfileFragment newInstance(boolean isParentAccess) {
        Bundle args = new Bundle();
        args.putBoolean("isParentAccess", isParentAccess);
        EditProfileFragment fragment = new EditProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The saved bundle's value is used when it holds the key; otherwise the argument value
            // acts as the default.
            this.isParentAccess = savedInstanceState.getBoolean("isParentAccess", getArguments().getBoolean("isParentAccess"));
        } else {
            this.isParentAccess = getArguments().getBoolean("isParentAccess");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuse the already built view
        if (view != null) {
            // On this path the fields keep whatever was typed, because the refill from the profile
            // below is skipped.
            return view;
        }

        view = inflater.inflate(
                R.layout.learner_fragment_editprofile, container, false);

        nameTextView = (TextView) view.findViewById(R.id.editprofile_nameTextView);
        emailEditText = (EditText) view.findViewById(R.id.editprofile_emailEditText);
        passwordView = (PasswordView) view.findViewById(R.id.editprofile_passwordView);
        gradeSpinner = (AppCompatSpinner) view.findViewById(R.id.editprofile_gradeSpinner);
        schoolEditText = (EditText) view.findViewById(R.id.editprofile_schoolEditText);
        phoneEditText = (EditText) view.findViewById(R.id.editprofile_phoneEditText);
        addressEditText = (EditText) view.findViewById(R.id.editprofile_addressEditText);
        sloganEditText = (EmojiEditText) view.findViewById(R.id.editprofile_sloganEditText);
        confirmButton =  (Button) view.findViewById(R.id.editprofile_confirmButton);
        autoLoginTextView = (TextView) view.findViewById(R.id.editprofile_autoLoginTextView);
        mainLayout = (PercentRelativeLayout) view.findViewById(R.id.editProfile_mainLayout);

        // Fonts and left padding of the fields are scaled through ScreenUtil so text fits the
        // screen size.
        ScreenUtil.getInstance().scaleFont(autoLoginTextView);
        ScreenUtil.getInstance().scaleFont(nameTextView);
        ScreenUtil.getInstance().scaleFont(emailEditText);
        ScreenUtil.getInstance().scaleFont(schoolEditText);
        ScreenUtil.getInstance().scaleFont(phoneEditText);
        ScreenUtil.getInstance().scaleFont(addressEditText);
        ScreenUtil.getInstance().scaleFont(confirmButton);
        ScreenUtil.getInstance().scaleFont(sloganEditText);

        ScreenUtil.getInstance().scalePaddingLeft(emailEditText);
        ScreenUtil.getInstance().scalePaddingLeft(schoolEditText);
        ScreenUtil.getInstance().scalePaddingLeft(phoneEditText);
        ScreenUtil.getInstance().scalePaddingLeft(addressEditText);
        ScreenUtil.getInstance().scalePaddingLeft(sloganEditText);

        autoLoginSegmentGroup = (SegmentedGroup) view.findViewById(R.id.editprofile_autologinSegmentGroup);
        autoLoginYesRadioButton = (RadioButton) view.findViewById(R.id.editprofile_autologinYesRadioButton);
        autoLoginNoRadioButton = (RadioButton) view.findViewById(R.id.editprofile_autologinNoRadioButton);

        ScreenUtil.getInstance().scaleFont(autoLoginYesRadioButton);
        ScreenUtil.getInstance().scaleFont(autoLoginNoRadioButton);

        // This fragment itself handles both the confirm click and the auto-login segment change.
        confirmButton.setOnClickListener(this);
        autoLoginSegmentGroup.setOnCheckedChangeListener(this);

        ShapeUtil.roundView(emailEditText);
        ShapeUtil.roundView(schoolEditText);
        ShapeUtil.roundView(phoneEditText);
        ShapeUtil.roundView(addressEditText);
        ShapeUtil.roundView(sloganEditText);
        ShapeUtil.roundView(confirmButton);

        // A parent sees the child's profile; a learner sees their own.
        if (!isParentAccess) {
            userProfile = UserSpace.getUserProfile();
        } else {
            userProfile = UserSpace.getChildProfile();
        }

        nameTextView.setText(userProfile.name);
        emailEditText.setText(userProfile.email);
        // The stored password is placed in the field, so the user can submit without retyping it;
        // updateUser still rejects it if it is blank.
        passwordView.passwordEditText.setText(userProfile.password);
        schoolEditText.setText(userProfile.school);
        phoneEditText.setText(userProfile.phone);
        addressEditText.setText(userProfile.address);
        addressEditText.setOnFocusChangeListener(this);
        sloganEditText.setText(userProfile.slogan);

        // Grade choices come from GradeService based on the current grade, and each row's text is
        // font-scaled as the row is drawn.
        ArrayAdapter<String> itemsAdapter =
                new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, new GradeService().getGradeWhenUpdate(userProfile.grade)) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // Scale the font of the item's text
                        View view = super.getView(position, convertView, parent);
                        TextView textView = (TextView) view.findViewById(android.R.id.text1);
                        ScreenUtil.getInstance().scaleFont(textView);
                        return view;
                    }
                };
        gradeSpinner.setAdapter(itemsAdapter);
        // Preselects the current grade's position in that list; the current grade is passed as
        // both arguments.
        int position = new GradeService().getPositionByGradeWhenUpdate(userProfile.grade, userProfile.grade);
        gradeSpinner.setSelection(position);

        ConfigService configService = new ConfigService();
        // The segment starts on the stored auto-login choice, Yes when the flag is true and No
        // otherwise.
        if (configService.getKVBool(ConfigService.AUTOLOGIN)) {
            autoLoginSegmentGroup.check(autoLoginYesRadioButton.getId());
        } else {
            autoLoginSegmentGroup.check(autoLoginNoRadioButton.getId());
        }

        if (isParentAccess) {
            // Without the button nothing calls updateUser, so a parent cannot save changes from
            // this screen.
            confirmButton.setVisibility(View.GONE);
        }
        return view;
    }

    void updateUser() {
        UpdateUserReqDTO updateUserReqDTO = new UpdateUserReqDTO();
        updateUserReqDTO.setName(userProfile.name);
        // Each text field is trimmed before sending; the name is not editable here and is copied
        // from the profile.
        updateUserReqDTO.setEmail(String.valueOf(emailEditText.getText()).trim());
        // Turns the spinner position back into a grade, using the same current grade that was used
        // to build the list.
        updateUserReqDTO.setGrade(new GradeService().getGradeByPositionWhenUpdate(gradeSpinner.getSelectedItemPosition(), userProfile.grade));
        updateUserReqDTO.setSchool(String.valueOf(schoolEditText.getText()).trim());
        updateUserReqDTO.setPhone(String.valueOf(phoneEditText.getText()).trim());
        updateUserReqDTO.setAddress(String.valueOf(addressEditText.getText()).trim());
        updateUserReqDTO.setSlogan(String.valueOf(sloganEditText.getText()).trim());
        String password = String.valueOf(passwordView.passwordEditText.getText()).trim();
        // A blank or whitespace-only password stops the update with a toast and sends no request;
        // for example, two spaces trim to an empty string.
        if (password.isEmpty()) {
            ToastUtil.showToast(getContext(), getString(R.string.password_not_empty), true, true);
        } else {
            updateUserReqDTO.setPassword(password);
            APIService<UserDTO> apiService = new APIService<>();
            // On success the returned user is applied in doUserUpdate; on error a toast shows the
            // message mapped from the error code; a timeout does nothing.
            apiService.request(updateUserReqDTO).messageType("update_user").addListener(UserDTO.class, new APIServiceListener<UserDTO>() {
                @Override
                public void onResponse(UserDTO userDTO) {
                    doUserUpdate(userDTO);
                }

                @Override
                public void onTimeout() {

                }

                @Override
                public void onError(String errorCode, String message) {
                    ToastUtil.showToast(getContext(),
                            StringUtil.getError(getContext(), errorCode), false, true);
                }

            }).process();
        }
    }

    void getSubjects(String grade) {
        GetSubjectsReqDTO request = new GetSubjectsReqDTO();
        request.setGrade(grade);
        APIService<SubjectsDTO> apiService = new APIService<>();
        apiService.request(request).messageType("get_subjects")
                .addListener(SubjectsDTO.class, new APIServiceListener<SubjectsDTO>() {
                    @Override
                    public void onResponse(SubjectsDTO subjectsDTO) {
                        // Replaces the subjects held by SubjectSpace with those for the new grade.
                        SubjectSpace.setSubjects(subjectsDTO.getSubjects());
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        // A failed subject fetch shows a toast, but the profile update that
                        // started it is still applied.
                        ToastUtil.showToast(getContext(),
                                StringUtil.getError(getContext(), errorCode), false, true);
                    }

                    @Override
                    public void onTimeout() {

                    }
                }).process();
    }

    void doUserUpdate(UserDTO userDTO) {
        // Reload the subjects when the grade has changed
        if (!userProfile.grade.equals(userDTO.grade)) {
            getSubjects(userDTO.grade);
        }
        // The grade is compared before the returned user is handed to UserService, so the check
        // sees the profile as it was before this update.
        UserService userService = new UserService();
        userService.addUserSpaceData(userDTO);
        // Keeps the profile's password in step with what was just sent, read again from the field.
        userProfile.password = String.valueOf(passwordView.passwordEditText.getText()).trim();
        // The auto-login choice is stored only after the server accepts the update, never before.
        saveAutoLogin();
        ToastUtil.showToast(getContext(), getString(R.string.update_successful), true, true);
    }

    void saveAutoLogin() {
        // With Yes, the flag is set and the login name from the user profile, not the child
        // profile, is stored along with the typed password.
        if (autoLoginYesRadioButton.isChecked()) {
            ConfigService configService = new ConfigService();
            configService.putKVBool(ConfigService.AUTOLOGIN, true);
            configService.putKVString(ConfigService.USERNAME, UserSpace.getUserProfile().name);
            configService.putKVString(ConfigService.PASSWORD, String.valueOf(passwordView.passwordEditText.getText()).trim());
        }

        // With No, the flag is cleared and the stored name and password are blanked; if neither
        // button is checked, nothing is written.
        if (autoLoginNoRadioButton.isChecked()) {
            ConfigService configService = new ConfigService();
            configService.putKVBool(ConfigService.AUTOLOGIN, false);
            configService.putKVString(ConfigService.USERNAME, "");
            configService.putKVString(ConfigService.PASSWORD, "");
        }
    }

    @Override
    public void onClick(View view) {
        // Any click received here starts the update; in this fragment only the confirm button
        // registers this listener.
        updateUser();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {

    }

    @Override
    public void onFocusChange(View view, boolean b) {
    }
}
