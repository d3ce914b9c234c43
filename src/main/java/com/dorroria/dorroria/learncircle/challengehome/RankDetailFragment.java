/*
 * Displays one ChallengeRank entry in a dialog sized to part of the screen. newInstance parcels
 * the entry into the arguments with Parceler. onCreate unwraps it from saved state when present,
 * or else from the arguments, and onSaveInstanceState writes it back under the same key.
 * onCreateView fills the name, slogan, score, avatar and win bar once, onStart sizes the dialog
 * window, and the close button dismisses it.
 */
package com.dorroria.dorroria.learncircle.challengehome;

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
import com.dorroria.dorroria.models.ChallengeRank;
import com.dorroria.dorroria.utils.CommonUtil;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.widget.ProgressBar;

import org.parceler.Parcels;

// 详情
public class RankDetailFragment extends DialogFragment implements View.OnClickListener {

    // challengehome_fragment_rankdetail.xml
    private View view;
    private TextView nameTextView;
    private EmojiTextView sloganTextView;
    private TextView scoreTextView;
    private ImageButton userImageButton;
    private Button closeButton;
    private ProgressBar winProgressBar;

    /**
     * Unwrapped in onCreate, so it is set before onCreateView reads it.
     */
    private ChallengeRank challengeRank;

    public static RankDetailFragment newInstance(ChallengeRank challengeRank){
        Bundle args = new Bundle();
        args.putParcelable("challengeRank", Parcels.wrap(challengeRank));

        RankDetailFragment fragment = new RankDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(savedInstanceState != null)
        {
            challengeRank = Parcels.unwrap(savedInstanceState.getParcelable("challengeRank"));
        }
        else
        {
            challengeRank = Parcels.unwrap(getArguments().getParcelable("challengeRank"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("challengeRank", Parcels.wrap(challengeRank));

        super.onSaveInstanceState(outState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Returning a kept view skips rebinding, so the fields shown stay those bound when the
        // view was first built.
        if (view != null) {

        } else {
            view = inflater.inflate(R.layout.challengehome_fragment_rankdetail, container, false);

            nameTextView = (TextView) view.findViewById(R.id.rankdetail_nameTextView);
            sloganTextView = (EmojiTextView) view.findViewById(R.id.rankdetail_sloganTextView);
            scoreTextView = (TextView) view.findViewById(R.id.rankdetail_scoreTextView);
            userImageButton = (ImageButton) view.findViewById(R.id.rankdetail_userImageButton);
            closeButton = (Button) view.findViewById(R.id.rankdetail_closeButton);
            closeButton.setOnClickListener(this);
            winProgressBar = (ProgressBar) view.findViewById(R.id.rankdetail_winProgressBar);
            // The bar's own image button gets the vs drawable.
            ImageUtil.imageLocal(getContext(), winProgressBar.imageButton, R.drawable.vs);

            ScreenUtil.getInstance().scaleFont(nameTextView);
            ScreenUtil.getInstance().scaleFont(sloganTextView);
            ScreenUtil.getInstance().scaleFont(scoreTextView);
            ScreenUtil.getInstance().scaleFont(closeButton);

            nameTextView.setText(challengeRank.getUserName());
            sloganTextView.setText(challengeRank.getSlogan());
            scoreTextView.setText(String.valueOf(challengeRank.getScore()));
            // The avatar URL is the app's image base path with the entry's relative image URL
            // appended.
            ImageUtil.imageLoad(getContext(), userImageButton
                    , CommonUtil.getImagePath() + challengeRank.getImageURL()
                    , true
                    , R.drawable.vfbgsquare
                    , R.drawable.singleprofile);
            // The total number of challenges and the number of successful ones are converted to
            // int and passed to the bar in that order.
            winProgressBar.setPercent(challengeRank.getChTotal().intValue(), challengeRank.getChSuccess().intValue());

            // 标题
            RankDetailFragment.this.getDialog().setTitle(getString(R.string.details));

        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // safety check
        if (getDialog() == null)
            return;

        // The window takes 80% of the screen width and 70% of its height, truncated: on a 1080 by
        // 1920 display that is 864 by 1344 pixels.
        int width = (int)(getActivity().getResources().getDisplayMetrics().widthPixels * 0.8);
        int height = (int)(getActivity().getResources().getDisplayMetrics().heightPixels * 0.7);

        // Sizing happens in onStart because the dialog's window exists by then.
        getDialog().getWindow().setLayout(width, height);
    }

    /**
     * Only the close button registers this listener, so every click here dismisses the dialog.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }
}
