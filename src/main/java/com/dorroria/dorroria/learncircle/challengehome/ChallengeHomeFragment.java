/*
 * Challenge home screen with a header image, three round image buttons and two buttons. The image
 * buttons open ChallengeRankFragment with different integer arguments, and the two buttons start a
 * ring or a team challenge. Whether a challenge is started with a Subject depends on isVF, which
 * is true only when the fragment is built through newInstance(Subject). The subject and the flag
 * are read from the arguments on first creation and from saved state after recreation, and they
 * are saved again each time. The view is inflated once and cached, and all five buttons share this
 * fragment's onClick, which matches the clicked view by reference.
 */
package com.dorroria.dorroria.learncircle.challengehome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.dorroria.dorroria.R;
import com.dorroria.dorroria.learncircle.ringchallenge.RingChallengeFragment;
import com.dorroria.dorroria.learncircle.teamchallenge.TeamChallengeFragment;
import com.dorroria.dorroria.main.BaseFragment;
import com.dorroria.dorroria.models.Subject;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.ShapeUtil;
import com.dorroria.dorroria.widget.LGButton;

import org.parceler.Parcels;

/**
 * Challenge home.
 */
public class ChallengeHomeFragment extends BaseFragment implements View.OnClickListener{
    private View view;
    private ImageView headerImageView;
    private LGButton ringLGButton;
    private LGButton topLGButton;
    private LGButton teamLGButton;
    private Button ringButton;
    private Button teamButton;
    public Subject subject;
    /**
     * Stays false for the no-argument factory, because getBoolean returns false when the key is
     * missing.
     */
    public boolean isVF = false;

    public static ChallengeHomeFragment newInstance() {
        Bundle args = new Bundle();

        ChallengeHomeFragment fragment = new ChallengeHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static ChallengeHomeFragment newInstance(Subject subject) {
        Bundle args = new Bundle();
        // The subject is wrapped with Parceler because the Bundle only holds Parcelable values.
        // The isVF flag marks that a subject is present.
        args.putParcelable("subject", Parcels.wrap(subject));
        args.putBoolean("isVF", true);

        ChallengeHomeFragment fragment = new ChallengeHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments. Both paths use the same keys.
        if(savedInstanceState!=null){
            subject = Parcels.unwrap(savedInstanceState.getParcelable("subject"));
            isVF = savedInstanceState.getBoolean("isVF");
        } else {
            subject = Parcels.unwrap(this.getArguments().getParcelable("subject"));
            isVF = this.getArguments().getBoolean("isVF");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("subject", Parcels.wrap(subject));
        outState.putBoolean("isVF",isVF);

        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the cached view, so the buttons and images are set up only once.
        if (view != null) {
            return view;
        }

        view = inflater.inflate(R.layout.challengehome_fragment_challengehome, container, false);
        ringLGButton = (LGButton) view.findViewById(R.id.challengehome_ringLGButton);
        topLGButton = (LGButton) view.findViewById(R.id.challengehome_topLGButton);
        teamLGButton = (LGButton) view.findViewById(R.id.challengehome_teamLGButton);

        ringButton = (Button) view.findViewById(R.id.challengehome_ringButton);
        teamButton = (Button) view.findViewById(R.id.challengehome_teamButton);
        ScreenUtil.getInstance().scaleFont(ringButton);
        ScreenUtil.getInstance().scaleFont(teamButton);

        headerImageView = (ImageView) view.findViewById(R.id.challengehome_headerImageView);
        ImageUtil.imageLocal(getContext(), headerImageView, R.drawable.challengehome);
        ImageUtil.imageLocal(getContext(), ringLGButton.imageButton, R.drawable.rschof2);
        ImageUtil.imageLocal(getContext(), topLGButton.imageButton, R.drawable.tophof2);
        ImageUtil.imageLocal(getContext(), teamLGButton.imageButton, R.drawable.tmchof2);

        ringLGButton.textView.setText(R.string.rgc_rank);
        topLGButton.textView.setText(R.string.highest_rank);
        teamLGButton.textView.setText(R.string.tmc_rank);

        ShapeUtil.roundView(ringLGButton.imageButton);
        ShapeUtil.roundView(topLGButton.imageButton);
        ShapeUtil.roundView(teamLGButton.imageButton);
        ShapeUtil.roundView(ringButton);
        ShapeUtil.roundView(teamButton);

        // For each LGButton only its inner imageButton is registered, and onClick compares against
        // that same view.
        ringLGButton.imageButton.setOnClickListener(this);
        topLGButton.imageButton.setOnClickListener(this);
        teamLGButton.imageButton.setOnClickListener(this);
        ringButton.setOnClickListener(this);
        teamButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v){
        if (v == ringLGButton.imageButton) {
            // Maps each rank button to its argument: ring 3, top 0, team 4.
            mFragmentNavigation.pushFragment(ChallengeRankFragment.newInstance(3));
        }
        if (v==topLGButton.imageButton) {
            mFragmentNavigation.pushFragment(ChallengeRankFragment.newInstance(0));
        }
        if (v==teamLGButton.imageButton) {
            mFragmentNavigation.pushFragment(ChallengeRankFragment.newInstance(4));
        }
        if (v == ringButton) {
            // With isVF the stored subject is passed on. Otherwise the factory without a subject
            // is used.
            if (isVF) {
                mFragmentNavigation.pushFragment(RingChallengeFragment.newInstance(subject));
            } else {
                mFragmentNavigation.pushFragment(RingChallengeFragment.newInstance());
            }
        }
        if (v == teamButton) {
            if (isVF) {
                // Both team variants pass an empty string as the first argument.
                mFragmentNavigation.pushFragment(TeamChallengeFragment.newInstance("",subject));
            } else {
                mFragmentNavigation.pushFragment(TeamChallengeFragment.newInstance(""));
            }
        }
    }
}
