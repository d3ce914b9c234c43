/*
 * Takes a card number, expiry and CVC for one deposit plan, checks them locally with Stripe's Card
 * validators, turns the card into a Stripe token, then sends that token to the backend as a
 * "deposit_creditcard" request. When the backend accepts, it returns an id that is kept in a
 * field. The final result arrives later as a DepositUpdateEvent on EventBus. Only an event whose
 * source id equals that field updates the progress view to completed or failed. On success with a
 * gift transaction id, a gift button appears that swaps this screen for the gift claim screen.
 * EventBus registration lasts from onCreate to onDestroy.
 */
package com.dorroria.dorroria.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Source;
import com.stripe.android.model.Token;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.BeginDepositDTO;
import com.dorroria.dorroria.dto.BeginDepositReqDTO;
import com.dorroria.dorroria.dto.DepositUpdateDTO;
import com.dorroria.dorroria.event.DepositUpdateEvent;
import com.dorroria.dorroria.json.Json;
import com.dorroria.dorroria.learncircle.giftshop.GiftShopClaimUpdateFragment;
import com.dorroria.dorroria.main.BaseFragment;
import com.dorroria.dorroria.models.DepositPlan;
import com.dorroria.dorroria.models.DepositUpdate;
import com.dorroria.dorroria.utils.CommonUtil;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.ShapeUtil;
import com.dorroria.dorroria.utils.ToastUtil;
import com.dorroria.dorroria.widget.ProgressView;

import mostafa.ma.saleh.gmail.com.editcredit.EditCredit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;

public class PaymentCreditCardFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The inflated layout is kept so onCreateView can return it again, so widgets are looked up
     * and listeners attached only once per fragment instance.
     */
    private View view;

    private EditCredit editCredit;
    private EditText holderNameEditText;
    private EditText expiryMonthEditText;
    private EditText expiryYearEditText;
    private EditText cvcEditText;
    private TextView creditNoTextView;
    private TextView holderTextView;
    private TextView expiryTextView;
    private TextView cvcTextView;
    private Button submitButton;
    private Button giftButton;
    private ProgressView progressView;
    private TextView headerTextView;

    /**
     * Read in onCreate, from saved state if there is any and from the arguments otherwise, and
     * written back in onSaveInstanceState.
     */
    private DepositPlan depositPlan;
    private String instrument;
    private boolean isParentAccess;
    /**
     * Stays null until the backend accepts a deposit, so onEvent ignores every update that arrives
     * before then.
     */
    private String id;

    private Source mSource ;
    /**
     * Built by validateCard and read by createPaymentToken, so validation must run before
     * tokenizing.
     */
    private Card card;
    /**
     * Null until a successful update carries a gift transaction; passed to
     * GiftShopClaimUpdateFragment when the gift button is pressed.
     */
    private Long giftTxnId = null;

    /**
     * The bundle keys must match those read in onCreate; the plan is wrapped with Parceler because
     * DepositPlan is put in the bundle as a Parcelable through Parcels.
     */
    public static PaymentCreditCardFragment newInstance(DepositPlan depositPlan, String instrument, boolean isParentAccess) {
        Bundle args = new Bundle();
        args.putParcelable("depositplan", Parcels.wrap(depositPlan));
        args.putString("instrument", instrument);
        args.putBoolean("isParentAccess", isParentAccess);
        PaymentCreditCardFragment fragment = new PaymentCreditCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After the fragment is recreated, the saved values take precedence over the original
        // arguments.
        if(savedInstanceState!=null) {
            depositPlan = Parcels.unwrap(savedInstanceState.getParcelable("depositplan"));
            instrument = savedInstanceState.getString("instrument");
            isParentAccess = savedInstanceState.getBoolean("isParentAccess");
        }else {
            depositPlan = Parcels.unwrap(getArguments().getParcelable("depositplan"));
            instrument = getArguments().getString("instrument");
            isParentAccess = getArguments().getBoolean("isParentAccess");
        }

        // Registered here rather than in a view callback, so updates are delivered for as long as
        // the fragment exists, not only while its view is shown.
        EventBus.getDefault().register(this);
    }
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putParcelable("depositplan", Parcels.wrap(depositPlan));
        savedInstanceState.putString("instrument", instrument);
        savedInstanceState.putBoolean("isParentAccess", isParentAccess);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the cached view skips inflation and rebinding when the fragment's view is
        // recreated, for example after returning from the back stack.
        if(view!=null) return view;

        view = inflater.inflate(R.layout.payment_fragment_paymentcreditcard, container, false);

        progressView = (ProgressView) view.findViewById(R.id.paymentcreditcard_progressView);
        submitButton = (Button)view.findViewById(R.id.paymentcreditcard_submitButton);
        submitButton.setOnClickListener(this);
        ShapeUtil.roundViewOnly(submitButton);
        giftButton = (Button)view.findViewById(R.id.paymentcreditcard_giftButton);
        giftButton.setOnClickListener(this);
        ShapeUtil.roundViewOnly(giftButton);

        headerTextView = (TextView)view.findViewById(R.id.paymentcreditcard_headerTextView);
        // For example, description "Gold", base currency "HKD" with 100 and transaction currency
        // "USD" with 13 give "Gold - HKD 100 (USD 13)"; %d needs both amounts to be integer types.
        headerTextView.setText(String.format("%s - %s %d (%s %d)", depositPlan.getDescription(), depositPlan.getBaseCurrency(), depositPlan.getBaseAmount(), depositPlan.getTxnCurrency(), depositPlan.getTxnAmount()));
        editCredit = (EditCredit)view.findViewById(R.id.paymentcreditcard_creditcardEditCredit);
        holderNameEditText = (EditText)view.findViewById(R.id. paymentcreditcard_holderEditText);
        expiryMonthEditText = (EditText)view.findViewById(R.id.paymentcreditcard_expiryMonthEditText);
        expiryYearEditText = (EditText)view.findViewById(R.id.paymentcreditcard_expiryYearEditText);
        cvcEditText = (EditText)view.findViewById(R.id.paymentcreditcard_cvcEditText);

        creditNoTextView = (TextView)view.findViewById(R.id.paymentcreditcard_cardNoTextView);
        holderTextView = (TextView)view.findViewById(R.id.paymentcreditcard_holderTextView);
        expiryTextView = (TextView)view.findViewById(R.id.paymentcreditcard_expiryTextView);
        cvcTextView = (TextView)view.findViewById(R.id.paymentcreditcard_cvcTextView);

        ScreenUtil.getInstance().scaleFont(headerTextView);
        ScreenUtil.getInstance().scaleFont(editCredit);
        ScreenUtil.getInstance().scaleFont(holderNameEditText);
        ScreenUtil.getInstance().scaleFont(expiryMonthEditText);
        ScreenUtil.getInstance().scaleFont(expiryYearEditText);
        ScreenUtil.getInstance().scaleFont(cvcEditText);
        ScreenUtil.getInstance().scaleFont(submitButton);
        ScreenUtil.getInstance().scaleFont(giftButton);
        ScreenUtil.getInstance().scaleFont(creditNoTextView);
        ScreenUtil.getInstance().scaleFont(holderTextView);
        ScreenUtil.getInstance().scaleFont(expiryTextView);
        ScreenUtil.getInstance().scaleFont(cvcTextView);

        return view;
    }

    /**
     * Runs on the main thread so it can touch views; the event content is JSON that is decoded
     * into a DepositUpdateDTO.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DepositUpdateEvent evt) {
        DepositUpdate depositUpdate = Json.decodeValue(evt.getContent(), DepositUpdateDTO.class).getDepositUpdate();
        // Filters out updates that belong to other deposits or arrive before beginDeposit stored
        // an id.
        if(id != null && id.equals(depositUpdate.getSourceId())) {
            // Only the exact status "charge.succeeded" counts as success; any other status is
            // shown as a failure.
            if(depositUpdate.getStatus().equals("charge.succeeded")) {
                //payment succeeded
                progressView.stopAni();
                progressView.setImage(ProgressView.COMPLETE);
                progressView.setTitle(getString(R.string.transaction_completed));
                progressView.setMsg(getString(R.string.thank_you_payment));

                //support gift claim
                giftTxnId = depositUpdate.getGiftTxnId();
                // The button stays hidden when the update carries no gift transaction.
                if(giftTxnId!=null) giftButton.setVisibility(View.VISIBLE);
            }else {
                progressView.stopAni();
                progressView.setImage(ProgressView.ERROR);
                progressView.setTitle(getString(R.string.transaction_failed));
                progressView.setMsg(getString(R.string.contact_customer_service));
            }
        }
    }

    /**
     * Returns true only when all checks pass. Each failure shows a single toast for the first
     * problem found, in this order: expiry parsing, card number, expiry date, CVC.
     */
    boolean validateCard() {
        boolean result = false;
        // Get card details from the form
        String cardNumber = editCredit.getTextWithoutSeparator();
        int cardExpMonth;
        int cardExpYear;
        // An empty or non-numeric month or year throws here, so the method returns before a new
        // Card is built and the previous card value stays in place.
        try {
            cardExpMonth = Integer.valueOf(expiryMonthEditText.getText().toString());
            cardExpYear = Integer.valueOf(expiryYearEditText.getText().toString());
        } catch (NumberFormatException e) {
            ToastUtil.showToast(getContext(), getString(R.string.invalid_expiry_date), false, true);
            return false;
        }
        String cardCVC = cvcEditText.getText().toString();

        // Create a Card object
        card = new Card(cardNumber, Integer.valueOf(cardExpMonth), Integer.valueOf(cardExpYear), cardCVC);

        // Validate the card details
        if (!card.validateNumber()) {
            ToastUtil.showToast(getContext(), getString(R.string.invalid_credit_card_no), false, true);
        } else if (!card.validateExpiryDate()) {
            ToastUtil.showToast(getContext(), getString(R.string.invalid_expiry_date), false, true);
        } else if (!card.validateCVC()) {
            ToastUtil.showToast(getContext(), getString(R.string.invalid_cvc), false, true);
        } else {
            result = true;
        }

        return result;
    }

    @Override
    public void onClick(View v) {
        // Tokenizing needs the Card that validateCard builds, so it is skipped when validation
        // fails.
        if(v == submitButton) {
            if(!validateCard()) return;

            createPaymentToken();
        }

        // The current screen is popped before the claim screen is pushed, so back navigation does
        // not return to this payment form.
        if(v == giftButton) {
            mFragmentNavigation.popFragment();
            mFragmentNavigation.pushFragment(GiftShopClaimUpdateFragment.newInstance(giftTxnId));
        }
    }

    /**
     * Hides the submit button and starts the progress animation, then asks Stripe, using the
     * publishable key from CommonUtil, to tokenize the stored card. On success the token id goes
     * to beginDeposit; on error the progress view shows the failure texts.
     */
    void createPaymentToken() {
        submitButton.setVisibility(View.INVISIBLE);
        progressView.setTitle(getString(R.string.order_recieved));
        progressView.setMsg(getString(R.string.please_wait));
        progressView.startAni();
        progressView.setVisibility(View.VISIBLE);

        Stripe stripe = new Stripe(getContext(), CommonUtil.getPKey());
        stripe.createToken(card, new TokenCallback() {

            @Override
            public void onSuccess(Token token) {

                beginDeposit(token.getId());
            }

            @Override
            public void onError(Exception error) {
                progressView.stopAni();
                progressView.setImage(ProgressView.ERROR);
                progressView.setTitle(getString(R.string.transaction_failed));
                progressView.setMsg(getString(R.string.contact_customer_service));
            }
        });
    }

    /**
     * Builds the deposit request from the plan id narrowed to int, the fixed channel "stripe", the
     * instrument passed to newInstance, the token id as source id, and the parent-access flag. A
     * response with status true stores the returned id for matching in onEvent; a false status
     * shows the failure texts.
     */
    void beginDeposit(String sourceId) {
        BeginDepositReqDTO request = new BeginDepositReqDTO();
        request.setDpId(depositPlan.getId().intValue());
        request.setChannel("stripe");
        request.setInstrument(instrument);
        request.setSourceId(sourceId);
        request.setParentAccess(isParentAccess);
        new APIService<BeginDepositDTO>()
                .request(request)
                .messageType("deposit_creditcard")
                .progressView(null)
                .addListener(BeginDepositDTO.class, new APIServiceListener<BeginDepositDTO>() {
                    @Override
                    public void onResponse(BeginDepositDTO response) {
                        if(response.isStatus()) {
                            id = response.getId();
                        }else {
                            progressView.stopAni();
                            progressView.setImage(ProgressView.ERROR);
                            progressView.setTitle(getString(R.string.transaction_failed));
                            progressView.setMsg(getString(R.string.contact_customer_service));
                        }
                    }

                    @Override
                    public void onError(String errorCode, String exception) {
                        // A transport or server error only shows the raw error code in a short
                        // toast.
                        Toast.makeText(getContext(), "Error:" + errorCode, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onTimeout() {

                    }
                }).process();
    }
}
