/*
 * Builds a home screen of nine feature tiles, a grade button and the user's name, and sends each
 * tap to its own screen. Every tap first starts the medal animation from the shared VFRobi
 * instance. Only when that animation stops does onClick push the fragment for the tapped tile. The
 * grade button instead opens a GradePickFragment, whose choice comes back through onValueSelected
 * and is sent to the server. onStart and onResume refresh the notice badge, and onStart also
 * flashes the daily-prize tile and may show the welcome screen, all driven by flags read from
 * UserSpace.
 */
package com.dorroria.dorroria.learncircle.learngame;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.VFRobi.AnimateMedalRobi;
import com.dorroria.dorroria.VFRobi.AnimateViewRobi;
import com.dorroria.dorroria.VFRobi.VFRobi;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.UpdateGradeDTO;
import com.dorroria.dorroria.dto.UpdateGradeReqDTO;
import com.dorroria.dorroria.learncircle.activitynotice.ActivityNoticeFragment;
import com.dorroria.dorroria.learncircle.challengehome.ChallengeHomeFragment;
import com.dorroria.dorroria.learncircle.common.GradePickFragment;
import com.dorroria.dorroria.learncircle.common.WelcomeFragment;
import com.dorroria.dorroria.learncircle.fullfunChallenge.FullFunChallengeFragment;
import com.dorroria.dorroria.learncircle.giftshop.GiftShopFragment;
import com.dorroria.dorroria.learncircle.mysterybox.MysteryBoxFragment;
import com.dorroria.dorroria.learncircle.referral.ReferralFragment;
import com.dorroria.dorroria.learncircle.subject.SubjectFragment;
import com.dorroria.dorroria.learncircle.vflearning.VFLearningFragment;
import com.dorroria.dorroria.main.BaseFragment;
import com.dorroria.dorroria.models.UserSpace;
import com.dorroria.dorroria.parent.PawardFragment;
import com.dorroria.dorroria.services.ActNoticeService;
import com.dorroria.dorroria.services.GradeService;
import com.dorroria.dorroria.utils.CommonUtil;
import com.dorroria.dorroria.utils.DelayUtil;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.StringUtil;
import com.dorroria.dorroria.utils.ToastUtil;
import com.dorroria.dorroria.widget.LGButton;

/**
 * One onClick handler serves all nine tiles and the grade button, and the grade dialog reports its
 * choice back to this class through ValueSelectListener.
 */
public class LearnGameFragment extends BaseFragment implements View.OnClickListener, GradePickFragment.ValueSelectListener {
    /**
     * Root view inflated in onCreateView and kept for the fragment's lifetime.
     */
    private View view;

    public ImageView headerImageView;
    public Button gradeButton;
    public TextView userNameTextView;

    /**
     * Each of the nine tiles maps to exactly one pushed fragment in the animation's onStop. p7
     * also carries the unread-notice badge, and p4 is the tile that flashes.
     */
    public LGButton p1, p2, p3, p4, p5, p6, p7, p8, p9;
    public GradePickFragment gradePickFragment;

    /**
     * Set by the first tap and cleared only in the animation's onStop, so further taps are ignored
     * until the current animation has finished.
     */
    private boolean pressed = false;

    /**
     * Creates the fragment with an empty argument bundle; no arguments are read anywhere in the
     * class.
     */
    public static LearnGameFragment newInstance() {
        Bundle args = new Bundle();
        LearnGameFragment fragment = new LearnGameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs each time the fragment starts, so the badge, the daily-prize flash and the welcome
     * check are all evaluated again on every start.
     */
    @Override
    public void onStart(){
        super.onStart();

        //check activity notice
        checkActNotice();

        //check daily ltreasure
        flashDailyPrize();

        //check if show welcome
        showWelcome();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every view is looked up before setup() runs, because setup writes to each tile, the
        // header, the grade button and the name.
        view = inflater.inflate(R.layout.learngame_fragement_learngame, container, false);

        headerImageView = (ImageView) view.findViewById(R.id.learnergame_headerImageView);
        gradeButton = (Button) view.findViewById(R.id.learnergame_gradeButton);
        userNameTextView = (TextView) view.findViewById(R.id.learnergame_userNameTextView);
        ScreenUtil.getInstance().scaleFont(gradeButton);
        ScreenUtil.getInstance().scaleFont(userNameTextView);

        p1 = (LGButton) view.findViewById(R.id.learngame_p1);
        p2 = (LGButton) view.findViewById(R.id.learngame_p2);
        p3 = (LGButton) view.findViewById(R.id.learngame_p3);
        p4 = (LGButton) view.findViewById(R.id.learngame_p4);
        p5 = (LGButton) view.findViewById(R.id.learngame_p5);
        p6 = (LGButton) view.findViewById(R.id.learngame_p6);
        p7 = (LGButton) view.findViewById(R.id.learngame_p7);
        p8 = (LGButton) view.findViewById(R.id.learngame_p8);
        p9 = (LGButton) view.findViewById(R.id.learngame_p9);

        p1.setOnClickListener(this);
        p2.setOnClickListener(this);
        p3.setOnClickListener(this);
        p4.setOnClickListener(this);
        p5.setOnClickListener(this);
        p6.setOnClickListener(this);
        p7.setOnClickListener(this);
        p8.setOnClickListener(this);
        p9.setOnClickListener(this);
        gradeButton.setOnClickListener(this);

        setup();
        return view;
    }

    /**
     * The badge is refreshed here as well as in onStart, so the unread count is read again
     * whenever the fragment resumes.
     */
    @Override
    public  void onResume(){
        super.onResume();

        //check activity notice
        checkActNotice();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears Glide's in-memory image cache once the fragment is destroyed.
        Glide.get(getContext()).clearMemory();
    }


    /**
     * Gives each tile its image and label, dims the tiles that non-students may not use, and fills
     * the grade button and user name from the stored profile.
     */
    void setup() {
        ImageUtil.imageLocal(getContext(),headerImageView, R.drawable.front1);

        ImageUtil.imageLocal(getContext(),p1.imageButton, R.drawable.vfun3);
        p1.textView.setText(R.string.learngame_p3);

        ImageUtil.imageLocal(getContext(),p2.imageButton, R.drawable.pchallenge);
        p2.textView.setText(R.string.learngame_p2);

        ImageUtil.imageLocal(getContext(),p3.imageButton, R.drawable.fchallenge);
        p3.textView.setText(R.string.learngame_p1);

        ImageUtil.imageLocal(getContext(),p4.imageButton, R.drawable.p4);
        p4.textView.setText(R.string.learngame_p4);

        ImageUtil.imageLocal(getContext(),p5.imageButton, R.drawable.p5);
        p5.textView.setText(R.string.learngame_p5);

        ImageUtil.imageLocal(getContext(),p6.imageButton, R.drawable.p6);
        p6.textView.setText(R.string.learngame_p6);

        ImageUtil.imageLocal(getContext(),p7.imageButton, R.drawable.p7);
        p7.textView.setText(R.string.learngame_p7);

        ImageUtil.imageLocal(getContext(),p8.imageButton, R.drawable.p8);
        p8.textView.setText(R.string.learngame_p8);

        ImageUtil.imageLocal(getContext(),p9.imageButton, R.drawable.p9);
        p9.textView.setText(R.string.learngame_p9);

        // For non-students, p2, p3, p5 and p6 are disabled and drawn at half opacity. The other
        // five tiles and the grade button stay active.
        if(!CommonUtil.isStudent()) {
            p2.setEnabled(false);
            p2.setAlpha(0.5f);

            p3.setEnabled(false);
            p3.setAlpha(0.5f);

            p5.setEnabled(false);
            p5.setAlpha(0.5f);

            p6.setEnabled(false);
            p6.setAlpha(0.5f);
        }

        gradeButton.setText(getGradeShortName());
        userNameTextView.setText(UserSpace.getUserProfile().name);
    }

    /**
     * Reads the unread notice count and shows it as the badge on p7, the tile that opens
     * ActivityNoticeFragment.
     */
    void checkActNotice(){
        int count = new ActNoticeService().getUnreadCount();
        p7.setBadge(count);
    }

    /**
     * Shortens the display name of the profile's grade for the button: normally its first three
     * characters, or its first two when the grade code is "X". For a name "ABCDE" the button shows
     * "ABC", or "AB" for grade X. The name must be at least that long, otherwise substring throws
     * StringIndexOutOfBoundsException.
     */
    String getGradeShortName() {
        GradeService gradeService = new GradeService();
        String gradeName = gradeService.getGradeName(UserSpace.getUserProfile().grade);
        String gradeShortName;

        if (!UserSpace.getUserProfile().grade.equals("X"))
            gradeShortName = gradeName.substring(0, 3);
        else
            gradeShortName = gradeName.substring(0, 2);

        return gradeShortName;
    }

    /**
     * The view parameter is final so the anonymous listener below can compare it against the tiles
     * once the animation stops.
     */
    @Override
    public void onClick(final View view) {
        // A tap that arrives while an earlier tap's animation is still running does nothing.
        if(!pressed) {
            pressed = true;

            AnimateMedalRobi animateRobi = VFRobi.getInstance().getAnimateMedalRobo();

            // Navigation is deferred to onStop, so a screen is pushed only after the animation
            // ends. pressed is reset before the push so that taps work again when the user comes
            // back.
            animateRobi.addListener(new AnimateMedalRobi.AnimateMedalListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onStop() {
                    pressed = false;
                    // Tiles are matched by identity. The grade button matches none of them, so for
                    // that button onStop only clears pressed.
                    if (view == p1)
                        mFragmentNavigation.pushFragment(VFLearningFragment.newInstance());
                    if (view == p2)
                        mFragmentNavigation.pushFragment(ChallengeHomeFragment.newInstance());
                    if (view == p3)
                        mFragmentNavigation.pushFragment(FullFunChallengeFragment.newInstance(false));
                    if (view == p4)
                        mFragmentNavigation.pushFragment(MysteryBoxFragment.newInstance());
                    if (view == p5)
                        mFragmentNavigation.pushFragment(SubjectFragment.newInstance());
                    if (view == p6)
                        mFragmentNavigation.pushFragment(PawardFragment.newInstance(false));
                    if (view == p7)
                        mFragmentNavigation.pushFragment(ActivityNoticeFragment.newInstance());
                    if (view == p8)
                        mFragmentNavigation.pushFragment(GiftShopFragment.newInstance());
                    if (view == p9)
                        mFragmentNavigation.pushFragment(ReferralFragment.newInstance());
                }
            });

            // The grade dialog is shown at once, while the animation runs, rather than waiting for
            // onStop. Its selection returns through onValueSelected.
            if (view == gradeButton) {
                animateRobi.startMedalAnimation((Button) view, 500, 1);

                gradePickFragment = GradePickFragment.newInstance();
                gradePickFragment.setStyle(0, R.style.CustomDialog);
                mFragmentNavigation.showDialogFragment(gradePickFragment);
            } else
                animateRobi.startMedalAnimation(((LGButton) view).imageButton, 500, 1);
        }
    }

    /**
     * Acts only when the picked grade differs from the profile's. The profile is changed locally
     * and the button relabelled before the request is sent, so the new grade stays on screen even
     * if the server call fails; a failure only raises a toast.
     */
    @Override
    public void onValueSelected(String grade) {
        if (!grade.equals(UserSpace.getUserProfile().grade)) {
            UserSpace.getUserProfile().grade = grade;
            gradeButton.setText(getGradeShortName());
            updateGrade();
        }
    }

    /**
     * Sends the profile's current grade as an "update_grade" message. A successful response and a
     * timeout are both ignored; an error is shown as a toast with the message resolved from the
     * error code.
     */
    void updateGrade() {
        UpdateGradeReqDTO updateGradeReqDTO = new UpdateGradeReqDTO();
        updateGradeReqDTO.setGrade(UserSpace.getUserProfile().grade);

        new APIService<UpdateGradeDTO>().request(updateGradeReqDTO).messageType("update_grade").addListener(UpdateGradeDTO.class, new APIServiceListener<UpdateGradeDTO>() {
            @Override
            public void onResponse(UpdateGradeDTO result) {

            }

            @Override
            public void onError(String errorCode, String type) {
                ToastUtil.showToast(getContext(), StringUtil.getError(getContext(), errorCode), false, true);
            }

            @Override
            public void onTimeout() {

            }
        }).process();
    }

    /**
     * While UserSpace says the daily prize is not yet taken, flashes the image of p4, the tile
     * that opens MysteryBoxFragment.
     */
    void flashDailyPrize(){
        if(!UserSpace.isDailyPrize) {
            AnimateViewRobi animateView = new AnimateViewRobi();
            animateView.aniFlash(p4.imageButton, 3, 2000, 1000);
        }
    }

    /**
     * show welcome fragment
     */
    void showWelcome(){
        // For a new user, waits through DelayUtil, then clears the new-user flag and pushes
        // WelcomeFragment. The flag is cleared inside the callback, just before the push.
        if(UserSpace.isNewUser) {
            DelayUtil.delay(1, new DelayUtil.DelayCallback() {
                @Override
                public void afterDelay() {
                    UserSpace.isNewUser = false;
                    mFragmentNavigation.pushFragment(WelcomeFragment.newInstance());
                }
            });
        }
    }
}
