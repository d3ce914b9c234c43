/*
 * Shows a dialog in which the user pays for an activity with silver or gold coins, or presses the
 * buy button, and reports the choice to its parent fragment. The activity type comes in through
 * the arguments bundle and is kept across recreation in the saved state. onCreateView uses it to
 * show each coin's price and then asks the server for reward info. The reply fills each coin's
 * description through doRewardsInfo and buildMsg. Silver and gold clicks must pass checkValidCoin,
 * which compares the price with the user's wallet, before the parent's CoinPickListener hears of
 * them.
 */
package com.dorroria.dorroria.learncircle.common;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorroria.dorroria.R;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.GetRewardsInfoDTO;
import com.dorroria.dorroria.dto.GetRewardsInfoReqDTO;
import com.dorroria.dorroria.models.ActivityReward;
import com.dorroria.dorroria.models.UserSpace;
import com.dorroria.dorroria.utils.CoinType;
import com.dorroria.dorroria.utils.CommonUtil;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.ShapeUtil;
import com.dorroria.dorroria.utils.StringUtil;
import com.dorroria.dorroria.utils.ToastUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.parceler.Parcels;

public class CoinPickFragment extends DialogFragment implements View.OnClickListener {

    private View view;
    private Button buyCoinButton;
    private Button silverCoinButton;
    private Button goldCoinButton;
    private TextView goldCoinDescTextView;
    private TextView silverCoinDescTextView;
    private ImageView silverImageButton;
    private ImageView goldImageButton;
    private TextView silverCoinTextView;
    private TextView goldCoinTextView;


    /**
     * Key for the wrapped activity type, used both in the arguments bundle and in the saved
     * instance state.
     */
    private static String ARG_ACTIVITYTYPE = "ARG_ACTIVITYTYPE";
    /**
     * Passed to CommonUtil.getActivityCoin for every price lookup; a result of -1 is treated as
     * "this coin is not accepted" throughout the class.
     */
    private int activityType;

    /**
     * Implemented by the parent fragment; onClick passes CoinType.SILVER, CoinType.GOLD or
     * CoinType.NA for the buy button.
     */
    public interface CoinPickListener {        //Listener
        void onCoinSelected(@CoinType int coinType);
    }

    /**
     * The int is wrapped with Parceler so it can be stored with putParcelable; onCreate unwraps it
     * with the same key.
     */
    public static CoinPickFragment newInstance(int activityType) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_ACTIVITYTYPE, Parcels.wrap(activityType));
        CoinPickFragment fragment = new CoinPickFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            activityType = Parcels.unwrap(args.getParcelable(ARG_ACTIVITYTYPE));
        }
        // Runs after the arguments are read, so a saved value overrides the one from newInstance
        // when the fragment is recreated.
        if (savedInstanceState != null) {
            activityType = Parcels.unwrap(savedInstanceState.getParcelable(ARG_ACTIVITYTYPE));
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putParcelable(ARG_ACTIVITYTYPE, Parcels.wrap(activityType));
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the cached view on later calls, so the widgets are not looked up again and
        // getRewardsInfo is not sent again.
        if (view != null) return view;
        view = inflater.inflate(R.layout.coinpick_fragment_coinpick, container, false);

        goldCoinTextView = (TextView) view.findViewById(R.id.coinpick_goldCoinTextView);
        silverCoinTextView = (TextView) view.findViewById(R.id.coinpick_silverCoinTextView);
        silverCoinButton = (Button) view.findViewById(R.id.coinpick_silverCoinButton);
        goldCoinButton = (Button) view.findViewById(R.id.coinpick_goldCoinButton);
        buyCoinButton = (Button) view.findViewById(R.id.coinpick_buyCoinButton);
        goldCoinDescTextView = (TextView) view.findViewById(R.id.coinpick_goldCoinDescTextView);
        silverCoinDescTextView = (TextView) view.findViewById(R.id.coinpick_silverCoinDescTextView);
        silverImageButton = (ImageButton) view.findViewById(R.id.coinpick_silverCoinImageButton);
        goldImageButton = (ImageButton) view.findViewById(R.id.coinpick_goldCoinImageButton);

        ImageUtil.imageLocal(getContext(), silverImageButton, R.drawable.silvercoin);
        ImageUtil.imageLocal(getContext(), goldImageButton, R.drawable.goldcoin);

        ScreenUtil.getInstance().scaleFont(goldCoinTextView);
        ScreenUtil.getInstance().scaleFont(silverCoinTextView);
        ScreenUtil.getInstance().scaleFont(silverCoinDescTextView);
        ScreenUtil.getInstance().scaleFont(goldCoinDescTextView);

        ShapeUtil.roundView(silverCoinButton);
        ShapeUtil.roundView(goldCoinButton);

        ScreenUtil.getInstance().scaleFont(silverCoinButton);
        ScreenUtil.getInstance().scaleFont(goldCoinButton);
        ScreenUtil.getInstance().scaleFont(buyCoinButton);

        goldCoinButton.setOnClickListener(this);
        silverCoinButton.setOnClickListener(this);
        buyCoinButton.setOnClickListener(this);

        // The price shows as "X 5" for a price of 5; for -1 the label is set empty and
        // doRewardsInfo later shows the not-accepted text.
        int silverCoin = CommonUtil.getActivityCoin(activityType, CoinType.SILVER);
        String silverMessage = "";
        if (silverCoin != -1) {
            silverMessage = "X " + String.valueOf(silverCoin);
        }
        silverCoinTextView.setText(silverMessage);

        int goldCoin = CommonUtil.getActivityCoin(activityType, CoinType.GOLD);
        String goldMessage = "";
        if (goldCoin != -1) {
            goldMessage = "X " + String.valueOf(goldCoin);
        }
        goldCoinTextView.setText(goldMessage);

        getDialog().setTitle(getString(R.string.choose_coin));

        // Asynchronous: the description texts stay unset until the server reply reaches
        // doRewardsInfo.
        getRewardsInfo();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // safety check
        if (getDialog() == null) return;

        // Sizes the dialog to 80% of the screen width and 70% of its height, truncated; a
        // 1080x1920 screen gives 864x1344.
        int dialogWidth = (int) (getActivity().getResources().getDisplayMetrics().widthPixels * 0.8);
        int dialogHeight = (int) (getActivity().getResources().getDisplayMetrics().heightPixels * 0.7);
        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
    }


    /**
     * Sends the activity type with message type "get_rewardsinfo". A reply goes to doRewardsInfo,
     * an error code becomes a toast text through StringUtil.getError, and a timeout is ignored,
     * leaving the descriptions empty.
     */
    void getRewardsInfo() {
        GetRewardsInfoReqDTO dto = new GetRewardsInfoReqDTO();
        dto.setActivityType(activityType);
        APIService<GetRewardsInfoDTO> service = new APIService<GetRewardsInfoDTO>();
        service.request(dto)
                .messageType("get_rewardsinfo")
                .addListener(GetRewardsInfoDTO.class, new APIServiceListener<GetRewardsInfoDTO>() {
                    @Override
                    public void onResponse(GetRewardsInfoDTO dto) {
                        doRewardsInfo(dto);
                    }

                    @Override
                    public void onError(String errorCode, String e) {
                        ToastUtil.showToast(getContext(), StringUtil.getError(getContext(), errorCode), false, true);
                    }

                    @Override
                    public void onTimeout() {
                    }
                })
                .process();
    }

    /**
     * Looks the prices up again instead of reading them from the reply, so a coin priced at -1
     * gets the not-accepted text even if the reply lists rewards for it.
     */
    void doRewardsInfo(GetRewardsInfoDTO dto) {
        int goldCoin = CommonUtil.getActivityCoin(activityType, CoinType.GOLD);
        int silverCoin = CommonUtil.getActivityCoin(activityType, CoinType.SILVER);

        // buildMsg takes 0 for silver and 1 for gold
        if (silverCoin == -1)
            silverCoinDescTextView.setText(getString(R.string.silver_coin_not_accepted));
        else
            silverCoinDescTextView.setText(buildMsg(dto.getSilverRewards(), 0));

        if (goldCoin == -1)
            goldCoinDescTextView.setText(getString(R.string.gold_coin_not_accepted));
        else
            goldCoinDescTextView.setText(buildMsg(dto.getGoldRewards(), 1));

    }

    /**
     * Sorts the caller's list in place by ascending type, so type 0 system rewards come first,
     * then builds one line per reward as "label>name[max]:amount unit[ (not set)]". A silver
     * reward of type 0 named A with flag 1 and amount 10 gives system>A, the max text, ":10" and
     * the silver score text. An empty list returns an empty string.
     */
    String buildMsg(List<ActivityReward> activityRewards, int coinType) {
        Collections.sort(activityRewards, new Comparator<ActivityReward>() {
            @Override
            public int compare(ActivityReward lhs, ActivityReward rhs) {
                return lhs.getType().compareTo(rhs.getType());
            }
        });

        String message = "";
        for (ActivityReward activityReward : activityRewards) {
            // Puts a newline before every entry except the first; message is still the initial
            // empty literal only until the first append.
            if (message != "")
                message += "\n";

            // type 0 is a system reward, anything else a parent award
            if (activityReward.getType().intValue() == 0)
                message += getString(R.string.system) + ">";
            else
                message += getString(R.string.parent_award) + ">";

            message += activityReward.name;

            // A flag of 1 adds the max marker after the name; any other flag adds nothing.
            if (activityReward.getFlag().intValue() == 1)
                message += getString(R.string.max);

            message += ":" + activityReward.getAmount();

            // Any coinType other than 0 gets the gold unit text; doRewardsInfo passes only 0 or 1.
            if (coinType == 0)
                message += getString(R.string.silver_score);
            else
                message += getString(R.string.gold_Score);

            // A zero amount still shows as ":0", followed by the not-set note.
            if (activityReward.getAmount().intValue() == 0) {
                message += " (" + getString(R.string.not_set) + ")";
            }
        }

        return message;
    }

    @Override
    public void onClick(View view) {
        // The listener is the parent fragment, so this dialog must be shown through a parent
        // fragment's child FragmentManager, and that parent must implement CoinPickListener, or
        // the cast or the calls below fail.
        CoinPickListener listener = (CoinPickListener) getParentFragment();

        // The buy button reports CoinType.NA with no wallet check; the silver and gold buttons
        // report only when checkValidCoin returns true.
        if (view == buyCoinButton) {
            listener.onCoinSelected(CoinType.NA);
        }
        if (view == silverCoinButton && checkValidCoin(CoinType.SILVER)) {
            listener.onCoinSelected(CoinType.SILVER);
        }
        if (view == goldCoinButton && checkValidCoin(CoinType.GOLD)) {
            listener.onCoinSelected(CoinType.GOLD);
        }
    }

    /**
     * Returns true only when the coin is accepted (price not -1) and the wallet holds at least the
     * price; otherwise it shows a toast and returns false. With a gold price of 5 and a wallet of
     * 3, the not-enough text is formatted with 5 and 3. A coinType that is neither GOLD nor SILVER
     * returns false with no toast.
     */
    private boolean checkValidCoin(@CoinType int coinType) {
        if (coinType == CoinType.GOLD) {
            int coin = CommonUtil.getActivityCoin(activityType, CoinType.GOLD);
            long userCoin = UserSpace.getUserProfile().wallet.gold;
            if (coin == -1) {
                ToastUtil.showToast(getContext(), getString(R.string.gold_coin_not_accepted), false, true);
                return false;
            } else if (userCoin < coin) {
                String message = getString(R.string.not_enough_gold_coin, coin, userCoin);
                ToastUtil.showToast(getContext(), message, false, true);
                return false;
            } else {
                return true;
            }
        } else if (coinType == CoinType.SILVER) {
            int coin = CommonUtil.getActivityCoin(activityType, CoinType.SILVER);
            long userCoin = UserSpace.getUserProfile().wallet.silver;
            // Both texts are built before the checks, so the not-enough text may be formatted with
            // a price of -1, but it is shown only when the wallet is below a real price.
            String message = getString(R.string.not_enough_silver_coin, coin, userCoin);
            String rejectMessage = getString(R.string.silver_coin_not_accepted);

            if (coin == -1) {
                ToastUtil.showToast(getContext(), rejectMessage, false, true);
                return false;
            } else if (userCoin < coin) {
                ToastUtil.showToast(getContext(), message, false, true);
                return false;
            } else {
                return true;
            }
        }

        return false;
    }
}
