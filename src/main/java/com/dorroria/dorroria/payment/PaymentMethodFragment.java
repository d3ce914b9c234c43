/*
 * Shows one deposit plan's description, promo text and price, and offers a redirect-type payment
 * ("alipay"), a card payment, and, when the plan has a gift id, a free gift. The plan and the
 * parent-access flag come from the arguments or saved state and are passed on to whichever payment
 * screen is pushed. Building the view also asks the backend for the plan's free-gift status; a
 * returned gift transaction marks the gift button as already claimed. Pressing the gift button
 * fetches the gift by id and opens its detail screen.
 */
package com.dorroria.dorroria.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.helpers.ClickListenerHelper;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.adapteritem.DepositPlanAdapterItem;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.GetFreeGiftStatusDTO;
import com.dorroria.dorroria.dto.GetFreeGiftStatusReqDTO;
import com.dorroria.dorroria.dto.GetGiftByIdDTO;
import com.dorroria.dorroria.dto.GetGiftByIdReqDTO;
import com.dorroria.dorroria.learncircle.giftshop.GiftShopDetailFragment;
import com.dorroria.dorroria.main.BaseFragment;
import com.dorroria.dorroria.models.DepositPlan;
import com.dorroria.dorroria.models.Gift;
import com.dorroria.dorroria.models.GiftTxn;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.ShapeUtil;
import com.dorroria.dorroria.utils.StringUtil;
import com.dorroria.dorroria.utils.ToastUtil;

import org.parceler.Parcels;

public class PaymentMethodFragment extends BaseFragment implements View.OnClickListener{

    private View view;
    private ImageButton itemImageButton;
    private TextView descTextView;
    private TextView promoTextView;
    private TextView priceTextView;
    private Button redirectTypeButton;
    private Button creditCardButton;
    private Button freeGiftButton;
    private ImageView headerImageView;
    private ImageView alipayImageView;
    private ImageView creditCardImageView;
    private ImageView freeGiftImageView;

    private DepositPlan depositPlan;
    private boolean isParentAccess;
    private FastItemAdapter<DepositPlanAdapterItem> fastItemAdapter;
    private ClickListenerHelper<DepositPlanAdapterItem> mClickListenerHelper;

    /**
     * The bundle keys must match those read in onCreate.
     */
    public static PaymentMethodFragment newInstance(DepositPlan depositPlan, boolean isParentAccess) {
        Bundle args = new Bundle();
        args.putParcelable("depositplan", Parcels.wrap(depositPlan));
        args.putBoolean("isParentAccess", isParentAccess);
        PaymentMethodFragment fragment = new  PaymentMethodFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved values take precedence over the arguments after recreation.
        if(savedInstanceState!=null) {
            depositPlan = Parcels.unwrap(savedInstanceState.getParcelable("depositplan"));
            isParentAccess = savedInstanceState.getBoolean("isParentAccess");
        }else {
            depositPlan = Parcels.unwrap(getArguments().getParcelable("depositplan"));
            isParentAccess = getArguments().getBoolean("isParentAccess");
        }
    }
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putParcelable("depositplan", Parcels.wrap(depositPlan));
        savedInstanceState.putBoolean("isParentAccess", isParentAccess);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view makes the setup below, including the getFreeGiftStatus request, run only
        // on the first call.
        if(view!=null) return view;

        view = inflater.inflate(R.layout.payment_fragment_paymentmethod, container, false);
        itemImageButton = (ImageButton)view.findViewById(R.id.paymentmethod_itemImageButton);
        descTextView = (TextView)view.findViewById(R.id.paymentmethod_descTextView);
        promoTextView = (TextView)view.findViewById(R.id.paymentmethod_promoTextView);
        priceTextView = (TextView)view.findViewById(R.id.paymentmethod_priceTextView);
        redirectTypeButton = (Button)view.findViewById(R.id.paymentmethod_redirectTypeButton);
        creditCardButton = (Button)view.findViewById(R.id.paymentmethod_creditCardButton);
        headerImageView = (ImageView)view.findViewById(R.id.paymentmethod_headerImageView);
        ImageUtil.imageLocal(getContext(), headerImageView, R.drawable.paymethodheader);
        alipayImageView = (ImageView)view.findViewById(R.id.paymentmethod_alipayImageView);
        ImageUtil.imageLocal(getContext(), alipayImageView, R.drawable.alipay);
        creditCardImageView = (ImageView)view.findViewById(R.id.paymentmethod_creditCardImageView);
        ImageUtil.imageLocal(getContext(), creditCardImageView, R.drawable.creditcard);
        freeGiftImageView = (ImageView)view.findViewById(R.id.paymentmethod_freeGiftImageView);
        freeGiftButton = (Button)view.findViewById(R.id.paymentmethod_freeGiftButton);
        ShapeUtil.roundView(freeGiftButton);
        ScreenUtil.getInstance().scaleFont(freeGiftButton);

        // When the plan has no gift id, the gift controls are INVISIBLE, so they keep their layout
        // space, and no listener is attached, so onClick never receives the gift button.
        if(depositPlan.getGiftId()!=null) {
            freeGiftImageView.setVisibility(View.VISIBLE);
            freeGiftButton.setVisibility(View.VISIBLE);
            ImageUtil.imageLocal(getContext(), freeGiftImageView, R.drawable.giftclaim);
            freeGiftButton.setOnClickListener(this);
        }else {
            freeGiftImageView.setVisibility(View.INVISIBLE);
            freeGiftButton.setVisibility(View.INVISIBLE);
        }

        // Type 1 shows the gold coin image; every other type value falls through to the other
        // image.
        if(depositPlan.getType()==1) {
            itemImageButton.setImageResource(R.drawable.goldcoin);
        }else {
            itemImageButton.setImageResource(R.drawable.paward);
        }

        descTextView.setText(depositPlan.getDescription());
        promoTextView.setText(depositPlan.getPromo());
        // With the price label L, base "HKD" 100 and transaction "USD" 13, this reads "L: HKD 100
        // (USD 13)"; %d needs integer amounts.
        priceTextView.setText(String.format("%s: %s %d (%s %d)", getString(R.string.price), depositPlan.getBaseCurrency(), depositPlan.getBaseAmount(), depositPlan.getTxnCurrency(), depositPlan.getTxnAmount()));
        ScreenUtil.getInstance().scaleFont(descTextView);
        ScreenUtil.getInstance().scaleFont(promoTextView);
        ScreenUtil.getInstance().scaleFont(priceTextView);
        ScreenUtil.getInstance().scaleFont(redirectTypeButton);
        ScreenUtil.getInstance().scaleFont(creditCardButton);

        ShapeUtil.roundView(redirectTypeButton);
        ShapeUtil.roundView(creditCardButton);
        redirectTypeButton.setOnClickListener(this);
        creditCardButton.setOnClickListener(this);

        // The request is asynchronous; its result only changes the gift button text after the view
        // is built.
        getFreeGiftStatus();

        return view;
    }

    @Override
    public void onClick(View v) {
        // The instrument string given to each payment screen is later sent to the backend as part
        // of the deposit request, as the card screen does with setInstrument.
        if(v == redirectTypeButton) {
            mFragmentNavigation.pushFragment(PaymentRedirectTypeFragment.newInstance(depositPlan,"alipay", isParentAccess));
        }
        if(v == creditCardButton) {
            mFragmentNavigation.pushFragment(PaymentCreditCardFragment.newInstance(depositPlan, "creditcard", isParentAccess));
        }

        if(v == freeGiftButton) {
            getGift();
        }
    }

    /**
     * Sends the plan's gift id and hands the returned Gift to doGift. Errors become a toast
     * through StringUtil.getError, and timeouts are ignored.
     */
    void getGift() {
        GetGiftByIdReqDTO request = new GetGiftByIdReqDTO();
        request.setGiftId(depositPlan.getGiftId());
        new APIService<GetGiftByIdDTO>()
                .request(request)
                .messageType("get_giftbyid")
                .progressView(null)
                .addListener(GetGiftByIdDTO.class, new APIServiceListener<GetGiftByIdDTO>() {
                    @Override
                    public void onResponse(GetGiftByIdDTO response) {
                        doGift(response.getGift());
                    }

                    @Override
                    public void onError(String errorCode, String exception) {
                        ToastUtil.showToast(getContext(), StringUtil.getError(getContext(), errorCode), false, true);
                    }

                    @Override
                    public void onTimeout() {

                    }
                }).process();
    }

    /**
     * Sends the parent-access flag and plan id and passes any returned gift transaction to
     * doFreeGiftStatus.
     */
    void getFreeGiftStatus() {
        GetFreeGiftStatusReqDTO request = new GetFreeGiftStatusReqDTO();
        request.setParentAccess(isParentAccess);
        request.setDpId(depositPlan.getId());
        new APIService<GetFreeGiftStatusDTO>()
                .request(request)
                .messageType("get_freegiftstatus")
                .progressView(null)
                .addListener(GetFreeGiftStatusDTO.class, new APIServiceListener<GetFreeGiftStatusDTO>() {
                    @Override
                    public void onResponse(GetFreeGiftStatusDTO response) {
                        // A response that arrives after the fragment has detached has no context,
                        // so it is dropped instead of updating views or showing a toast.
                        if (getContext() == null) return;
                        doFreeGiftStatus(response.getGiftTxn());
                    }

                    @Override
                    public void onError(String errorCode, String exception) {
                        if (getContext() == null) return;
                        ToastUtil.showToast(getContext(), StringUtil.getError(getContext(), errorCode), false, true);
                    }

                    @Override
                    public void onTimeout() {

                    }
                }).process();
    }

    /**
     * The detail screen is pushed on top of this one, so back navigation returns here.
     */
    void doGift(Gift gift) {
        mFragmentNavigation.pushFragment(GiftShopDetailFragment.newInstance(gift, true));
    }

    /**
     * A null transaction leaves the button as it is. Otherwise the claimed text is appended to the
     * current label, for example "Claim" and "done" give "Claim(done)". This runs once per view
     * creation, because the cached view skips onCreateView's setup, and it applies even when the
     * button is invisible.
     */
    void doFreeGiftStatus(GiftTxn giftTxn) {
        if(giftTxn!=null) {
            freeGiftButton.setText(freeGiftButton.getText() + "(" + getString(R.string.claim_success_already)+ ")");
        }
    }

}
