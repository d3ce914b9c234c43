/*
 * Shows the daily chest and animates it. When the animation stops, it asks the server for the
 * day's prize and displays the result. onCreateView picks showChest or showPrize depending on
 * finished. showChest leads to getDailyPrize, whose success or error callback fills prizes, or
 * errorFound and errCode, and then calls showPrize. Those four fields are saved to and restored
 * from the instance-state bundle, so a recreated fragment whose chest has already opened goes to
 * the result display instead of the chest.
 */
package com.dorroria.dorroria.learncircle.mysterybox;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.florent37.viewanimator.ViewAnimator;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.VFRobi.AnimateMedalRobi;
import com.dorroria.dorroria.VFRobi.VFRobi;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.GetDailyPrizeDTO;
import com.dorroria.dorroria.dto.GetDailyPrizeReqDTO;
import com.dorroria.dorroria.main.BaseFragment;
import com.dorroria.dorroria.models.Prize;
import com.dorroria.dorroria.models.QuizTool;
import com.dorroria.dorroria.services.QuizToolService;
import com.dorroria.dorroria.services.UserService;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.ShapeUtil;
import com.dorroria.dorroria.utils.StringUtil;
import com.dorroria.dorroria.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class MysteryBoxFragment extends BaseFragment {
    ImageView coinImageView, noticeImageView;
    TextView coinTextView;
    ImageView prizeImageView;
    private ImageView headerImageView, bodyImageView;
    ImageView chestImageView;
    private View view;
    /**
     * Prizes from the "get_dailyprize" reply. The list stays null until a response arrives, and
     * showPrize treats null as no prizes.
     */
    private List<Prize> prizes;

    /**
     * finished becomes true when the chest animation stops, before the server's answer arrives.
     * errorFound and errCode record a failed request for showPrize.
     */
    boolean finished = false;
    boolean errorFound = false;
    String errCode = "";

    public static MysteryBoxFragment newInstance() {
        Bundle args = new Bundle();
        MysteryBoxFragment fragment = new MysteryBoxFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores what onSaveInstanceState wrote, so the keys must match there. prizes is
        // unwrapped with Parceler, mirroring the Parcels.wrap used on save.
        if (savedInstanceState != null) {
            finished = savedInstanceState.getBoolean("finished");
            prizes = Parcels.unwrap(savedInstanceState.getParcelable("prizes"));
            errorFound = savedInstanceState.getBoolean("errorfound");
            errCode = savedInstanceState.getString("errcode");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("finished", finished);
        outState.putParcelable("prizes", Parcels.wrap(prizes));
        outState.putBoolean("errorfound", errorFound);
        outState.putString("errcode", errCode);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // If this instance already inflated its view, that view is returned as it is, so neither
        // the chest animation nor the prize display is set up a second time.
        if (view != null)
            return view;

        view = inflater.inflate(R.layout.mysterybox_fragment_mysterybox, container, false);
        coinImageView = (ImageView) view.findViewById(R.id.mysterybox_coinImageView);
        noticeImageView = (ImageView) view.findViewById(R.id.mysterybox_noticeImageView);
        coinTextView = (TextView) view.findViewById(R.id.mysterybox_coinTextView);
        prizeImageView = (ImageView) view.findViewById(R.id.mysterybox_prizeImageView);

        headerImageView = (ImageView) view.findViewById(R.id.mysterybox_headerImageView);
        bodyImageView = (ImageView) view.findViewById(R.id.mysterybox_bodyImageView);
        chestImageView = (ImageView) view.findViewById(R.id.mysterybox_chestImageView);

        ImageUtil.imageLocal(getContext(),headerImageView, R.drawable.dailyboxhead);
        ImageUtil.imageLocal(getContext(),bodyImageView, R.drawable.dailybox1);
        ImageUtil.imageLocal(getContext(),coinImageView, R.drawable.silvercoin);
        ImageUtil.imageLocal(getContext(),noticeImageView, R.drawable.chestnotice);

        ScreenUtil.getInstance().scaleFont(coinTextView);
        ShapeUtil.roundViewOnly(prizeImageView);

        // A fresh fragment opens the chest. One whose chest already opened, including after a
        // restore, goes straight to the prize display.
        if (!finished)
            showChest();
        else
            showPrize();

        return view;
    }

    /**
     * Shows the closed chest and runs the medal animation on it. The prize request is sent only
     * when that animation stops, and finished is set at the same moment, before any reply.
     */
    void showChest() {
        ImageUtil.imageLocal(getContext(),chestImageView, R.drawable.chest);

        AnimateMedalRobi animateRobi = VFRobi.getInstance().getAnimateMedalRobo();

        animateRobi.addListener(new AnimateMedalRobi.AnimateMedalListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {
                getDailyPrize();
                finished = true;
            }
        });
        animateRobi.startMedalAnimation(chestImageView, 500, 3);
    }

    /**
     * Requests the prize, with status set to true, as a "get_dailyprize" message. On success it
     * stores the prizes, marks the daily prize as taken through UserService, then shows them. On
     * error it records the code and lets showPrize choose what to display. A timeout changes no
     * state, so nothing further is shown.
     */
    void getDailyPrize() {
        GetDailyPrizeReqDTO request = new GetDailyPrizeReqDTO();
        request.setStatus(true);

        new APIService<GetDailyPrizeDTO>().request(request).messageType("get_dailyprize").addListener(GetDailyPrizeDTO.class, new APIServiceListener<GetDailyPrizeDTO>() {
            @Override
            public void onResponse(final GetDailyPrizeDTO response) {

                prizes = new ArrayList<>();
                prizes = response.getPrizes();

                UserService us = new UserService();
                us.setDailyPrize(true);

                showPrize();
            }

            @Override
            public void onError(String errorCode, String type) {
                errorFound = true;
                errCode = errorCode;
                showPrize();
            }

            @Override
            public void onTimeout() {

            }
        }).process();
    }

    /**
     * When the request failed, code "800" reuses the coin area to show the not-available text,
     * followed by the notice animation; any other code only shows a toast. Otherwise each prize is
     * displayed by its category, and the notice animates afterwards.
     */
    void showPrize() {
        if (errorFound) {
            if (errCode.equals("800")) {
                coinImageView.setVisibility(View.VISIBLE);
                animateView(coinImageView);

                coinTextView.setText(R.string.today_not_available);
                coinTextView.setVisibility(View.VISIBLE);

                animateNotice(noticeImageView);
            } else {
                ToastUtil.showToast(getContext(), StringUtil.getError(getContext(), errCode), false, true);
            }
        } else {
            // A null list is iterated as empty, which leaves only the notice animation. Category 2
            // puts "+amount" beside the coin, so an amount of 50 shows "+50". If there are several
            // category 2 prizes, the last one's text remains.
            for (Prize prize : prizes != null ? prizes : new ArrayList<Prize>()) {
                if (prize.category == 2) {
                    coinImageView.setVisibility(View.VISIBLE);
                    animateView(coinImageView);

                    coinTextView.setText("+" + String.valueOf(prize.amount));
                    coinTextView.setVisibility(View.VISIBLE);
                }
                if (prize.category == 3) {
                    QuizToolService quizToolService = new QuizToolService();

                    // Category 3 looks up the quiz tool by the prize's type and resolves the
                    // tool's image name to a drawable id at runtime. The image is skipped when the
                    // tool is unknown or the fragment has no context.
                    QuizTool quizTool = quizToolService.getTool(prize.type);
                    if (quizTool != null && getContext() != null) {
                        int imageResource = getContext().getResources().getIdentifier(quizTool.image, "drawable", getContext().getPackageName());
                        ImageUtil.imageLocal(getContext(),prizeImageView, imageResource);
                        prizeImageView.setVisibility(View.VISIBLE);
                    }
                }
            }
            animateNotice(noticeImageView);
        }
    }

    /**
     * noticeImageView is always the view made visible, while the animation runs on the view passed
     * in; both callers pass noticeImageView. It grows from zero to 1.2 while turning a full
     * circle, then shrinks back to normal size.
     */
    private void animateNotice(View view) {
        noticeImageView.setVisibility(View.VISIBLE);
        ViewAnimator
                .animate(view)
                .scale(0f, 1.2f)
                .andAnimate(view)
                .rotation(360)
                .thenAnimate(view)
                .scale(1.2f, 1f)
                .duration(500)
                .start();
    }

    /**
     * Runs the shared VFRobi medal animation on the given view with fixed arguments; both callers
     * pass the coin image.
     */
    private void animateView(View view) {
        VFRobi.getInstance().getAnimateMedalRobo().startMedalAnimation(view, 360, 2100, 4, 0);
    }
}
