/*
 * Shows a welcome screen with pictures and three buttons that lead to the full-fun challenge, the
 * subject list and the VF learning screen. Each button swaps this fragment for its target through
 * the navigation inherited from BaseFragment. A profile grade of "X" disables the first two
 * buttons.
 */
package com.dorroria.dorroria.learncircle.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorroria.dorroria.R;
import com.dorroria.dorroria.learncircle.fullfunChallenge.FullFunChallengeFragment;
import com.dorroria.dorroria.learncircle.subject.SubjectFragment;
import com.dorroria.dorroria.learncircle.vflearning.VFLearningFragment;
import com.dorroria.dorroria.main.BaseFragment;
import com.dorroria.dorroria.models.UserSpace;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;

public class WelcomeFragment extends BaseFragment implements View.OnClickListener {

    private View view;

    private TextView topTextView;
    private TextView coinTextView;
    private ImageView welcome1ImageView;
    private ImageView welcome2ImageView;
    private ImageView welcome3ImageView;
    private ImageView ffunImageView;
    private ImageView starImageView;
    private ImageView vfImageView;
    private Button ffunButton;
    private Button starButton;
    private Button vfButton;

    // Required empty public constructor
    public WelcomeFragment() {
    }

    public static WelcomeFragment newInstance() {
        Bundle args = new Bundle();
        WelcomeFragment fragment = new WelcomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the cached view so the lookups, listeners and image loads run only once per
        // instance.
        if (view != null) return view;

        view = inflater.inflate(R.layout.welcome_fragment_welcome, container, false);
        topTextView = (TextView) view.findViewById(R.id.welcome_topTextView);
        coinTextView = (TextView) view.findViewById(R.id.welcome_coinTextView);
        welcome1ImageView = (ImageView) view.findViewById(R.id.welcome_bonusImageView);
        welcome2ImageView = (ImageView) view.findViewById(R.id.welcome_stlImageView);
        welcome3ImageView = (ImageView) view.findViewById(R.id.welcome_noGradeImageView);
        ffunImageView = (ImageView) view.findViewById(R.id.welcome_ffunImageView);
        starImageView = (ImageView) view.findViewById(R.id.welcome_starImageView);
        vfImageView = (ImageView) view.findViewById(R.id.welcome_vfImageView);


        ffunButton = (Button) view.findViewById(R.id.welcome_ffunButton);
        starButton = (Button) view.findViewById(R.id.welcome_StarButton);
        vfButton = (Button) view.findViewById(R.id.welcome_vfButton);

        ffunButton.setOnClickListener(this);
        starButton.setOnClickListener(this);
        vfButton.setOnClickListener(this);

        // Fonts are scaled through the shared ScreenUtil instance, like the other screens in this
        // package.
        ScreenUtil.getInstance().scaleFont(topTextView);
        ScreenUtil.getInstance().scaleFont(coinTextView);
        ScreenUtil.getInstance().scaleFont(ffunButton);
        ScreenUtil.getInstance().scaleFont(starButton);
        ScreenUtil.getInstance().scaleFont(vfButton);

        ImageUtil.imageLocal(getContext(), welcome1ImageView, R.drawable.welcome1);
        ImageUtil.imageLocal(getContext(), welcome2ImageView, R.drawable.welcome3);
        ImageUtil.imageLocal(getContext(), welcome3ImageView, R.drawable.welcome4);
        ImageUtil.imageLocal(getContext(), ffunImageView, R.drawable.p1);
        ImageUtil.imageLocal(getContext(), starImageView, R.drawable.p5);
        ImageUtil.imageLocal(getContext(), vfImageView, R.drawable.vfun3);
        // A grade of exactly "X" disables the full-fun and subject buttons and dims them to half
        // opacity; the VF button stays enabled.
        if (UserSpace.getUserProfile().grade.equals("X")){
            ffunButton.setEnabled(false);
            ffunButton.setAlpha(0.5f);
            starButton.setEnabled(false);
            starButton.setAlpha(0.5f);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        // Each branch pops this fragment before pushing its target, so the welcome screen does not
        // stay beneath it on the navigation stack.
        if (view == ffunButton) {
            mFragmentNavigation.popFragment();
            mFragmentNavigation.pushFragment(FullFunChallengeFragment.newInstance(false));
        }
        if (view == starButton) {
            mFragmentNavigation.popFragment();
            mFragmentNavigation.pushFragment(SubjectFragment.newInstance());
        }
        if (view == vfButton) {
            mFragmentNavigation.popFragment();
            mFragmentNavigation.pushFragment(VFLearningFragment.newInstance());
        }
    }
}
