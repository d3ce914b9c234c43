/*
 * A dialog showing one challenge entry from an STLQuizReportChallenge: name, slogan, total score,
 * formatted time, avatar, win and high badges, and a progress bar of successful challenges out of
 * the total. The challenge arrives wrapped by Parceler in the arguments and is wrapped again into
 * saved state, so a recreated dialog reads it from there. onStart sizes the dialog window to 80%
 * of the screen width and 70% of its height, and the close button dismisses it.
 */
package com.dorroria.dorroria.learner;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.vanniktech.emoji.EmojiTextView;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.models.STLQuizReportChallenge;
import com.dorroria.dorroria.utils.CommonUtil;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.TimeUtil;
import com.dorroria.dorroria.widget.ProgressBar;

import org.parceler.Parcels;

public class ProfileInfoFragment extends DialogFragment implements View.OnClickListener{
    private View view;

    private ImageButton userImageButton;
    private TextView nameTextView;
    private EmojiTextView sloganTextView;
    private TextView totalScoreTextView;
    private TextView timeTextView;
    private Button closeButton;

    private ImageButton highImageButton;
    private ImageButton winImageButton;
    private ProgressBar winProgressBar;

    /**
     * Source of every value shown, unwrapped in onCreate before onCreateView reads it.
     */
    private STLQuizReportChallenge challenge;

    public static ProfileInfoFragment newInstance(STLQuizReportChallenge challenge) {
        Bundle args = new Bundle();
        args.putParcelable("challenge", Parcels.wrap(challenge));
        ProfileInfoFragment fragment = new ProfileInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Saved state is read before the arguments, so the value last written in
            // onSaveInstanceState is used after recreation.
            challenge = Parcels.unwrap(savedInstanceState.getParcelable("challenge"));
        }else {
            challenge = Parcels.unwrap(getArguments().getParcelable("challenge"));
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("challenge", Parcels.wrap(challenge));
        super.onSaveInstanceState(outState);
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        // A cached view is returned as is, so the fields are not bound again and the title is not
        // set again.
        if(this.view != null){
            return this.view;
        }

        this.view = inflater.inflate(R.layout.learner_fragment_profileinfo, container, false);

        nameTextView = (TextView) view.findViewById(R.id.profileinfo_nameTextView);
        sloganTextView = (EmojiTextView) view.findViewById(R.id.profileinfo_sloganTextView);
        totalScoreTextView = (TextView) view.findViewById(R.id.profileinfo_totalScoreTextView);
        timeTextView = (TextView) view.findViewById(R.id.profileinfo_timeTextView);
        userImageButton = (ImageButton) view.findViewById(R.id.profileinfo_userImageButton);

        winImageButton = (ImageButton) view.findViewById(R.id.profileinfo_winImageButton);
        highImageButton = (ImageButton) view.findViewById(R.id.profileinfo_highImageButton);

        closeButton = (Button) view.findViewById(R.id.profileinfo_closeButton);
        closeButton.setOnClickListener(this);

        winProgressBar = (ProgressBar) view.findViewById(R.id.profileinfo_winProgressBar);
        ImageUtil.imageLocal(this.getContext(), winProgressBar.imageButton, R.drawable.vs);


        ScreenUtil.getInstance().scaleFont(nameTextView);
        ScreenUtil.getInstance().scaleFont(sloganTextView);
        ScreenUtil.getInstance().scaleFont(totalScoreTextView);
        ScreenUtil.getInstance().scaleFont(timeTextView);
        ScreenUtil.getInstance().scaleFont(closeButton);

        nameTextView.setText(challenge.getUserName());
        sloganTextView.setText(challenge.getSlogan());
        totalScoreTextView.setText(String.valueOf(challenge.getSumPoint()));
        // The total time is formatted by TimeUtil.longToMinSec before it is shown.
        timeTextView.setText(TimeUtil.longToMinSec(challenge.getTotalTime()));
        // The image URL is joined to CommonUtil.getImagePath(); the two drawables passed alongside
        // are local images given to the loader.
        ImageUtil.imageLoad(this.getContext(), userImageButton,CommonUtil.getImagePath() + challenge.getImageURL(), true, R.drawable.vfbgsquare, R.drawable.singleprofile);

        if (challenge.isWin()){
            ImageUtil.imageLocal(this.getContext(), winImageButton, R.drawable.winchallenge);
        }else{
            // INVISIBLE rather than GONE keeps the badge's space, so the other views do not shift
            // when there is no win.
            winImageButton.setVisibility(View.INVISIBLE);
        }

        if (challenge.isHigh()){
            ImageUtil.imageLocal(this.getContext(), highImageButton, R.drawable.highchallenge);
        }else{
            highImageButton.setVisibility(View.INVISIBLE);
        }

        // The total is passed first, then the successes; both are Long values narrowed with
        // intValue.
        winProgressBar.setPercent(challenge.getChTotal().intValue(), challenge.getChSuccess().intValue());

        getDialog().setTitle(getString(R.string.details));
        return this.view;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog, and then the window size
        // is left alone.
        if (getDialog() != null) {
            int width = (int) (getActivity().getResources().getDisplayMetrics().widthPixels);
            int height = (int) (getActivity().getResources().getDisplayMetrics().heightPixels);
            // For example, a 1080×1920 screen gives an 864×1344 window.
            getDialog().getWindow().setLayout((int) (width*0.8), (int) (height*0.7));
        }
    }
    @Override
    public void onClick(View view) {
        // Only the close button registers this listener, so any click dismisses the dialog.
        dismiss();
    }
}
