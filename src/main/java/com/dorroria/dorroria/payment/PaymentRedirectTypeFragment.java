/*
 * Runs one Stripe redirect-type payment for a deposit plan and shows its outcome. When the view is
 * first created, it creates a Stripe Source for the plan's transaction amount and instrument, then
 * registers the deposit on the server with that source id. After that it opens
 * PaymentAlipayActivity on the source's redirect URL and polls once a second. Two EventBus events
 * feed the poll: a DepositUpdateEvent for this source sets depositUpdate, and an
 * AliPaymentStatusEvent failure with no update yet sets forceExit. Polling stops once either is
 * set, and a succeeded charge carrying a gift transaction id reveals the gift button. EventBus
 * registration in onCreate is paired with unregistration in onDestroy, which also cancels the
 * pending poll.
 */
package com.dorroria.dorroria.payment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.helpers.ClickListenerHelper;
import com.stripe.android.SourceCallback;
import com.stripe.android.Stripe;
import com.stripe.android.model.Source;
import com.stripe.android.model.SourceParams;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.adapteritem.DepositPlanAdapterItem;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.BeginDepositDTO;
import com.dorroria.dorroria.dto.BeginDepositReqDTO;
import com.dorroria.dorroria.dto.DepositUpdateDTO;
import com.dorroria.dorroria.event.AliPaymentStatusEvent;
import com.dorroria.dorroria.event.DepositUpdateEvent;
import com.dorroria.dorroria.json.Json;
import com.dorroria.dorroria.learncircle.giftshop.GiftShopClaimUpdateFragment;
import com.dorroria.dorroria.main.BaseFragment;
import com.dorroria.dorroria.models.DepositPlan;
import com.dorroria.dorroria.models.DepositUpdate;
import com.dorroria.dorroria.utils.CommonUtil;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.ShapeUtil;
import com.dorroria.dorroria.widget.ProgressView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;

/**
 * in this case, we prepare Source Id, amount and currency, then open PaymentAlipayActivity with the payment URL.
 */
public class PaymentRedirectTypeFragment extends BaseFragment implements View.OnClickListener{
    private View view;

    private DepositPlan depositPlan;
    private String instrument;
    private boolean isParentAccess = false;

    private TextView headerTextView;
    private Button giftButton;
    private ProgressView progressView;
    private WebView webView;
    private FastItemAdapter<DepositPlanAdapterItem> fastItemAdapter;
    private ClickListenerHelper<DepositPlanAdapterItem> mClickListenerHelper;


    private Stripe stripe;
    private Source mSource;

    /**
     * Filled only from a "charge.succeeded" update; onClick passes it to the gift claim screen.
     */
    private Long giftTxnId = null;
    /**
     * Set only by a DepositUpdateEvent whose source id matches mSource; null means the poll is
     * still waiting.
     */
    private DepositUpdate depositUpdate = null;

    /**
     * Poll interval in milliseconds, used for both the first check and each reschedule.
     */
    int period = 1000;  // 1 second
    private Handler handler = new Handler();
    /**
     * Once true, handleDepositUpdate changes nothing and returns false, so the poll chain ends and
     * the failure screen set by onEvent stays.
     */
    private boolean forceExit = false;

    public static PaymentRedirectTypeFragment newInstance(DepositPlan depositPlan, String instrument, boolean isParentAccess) {
        Bundle args = new Bundle();
        args.putParcelable("depositplan", Parcels.wrap(depositPlan));
        args.putString("instrument", instrument);
        args.putBoolean("isParentAccess", isParentAccess);
        PaymentRedirectTypeFragment fragment = new PaymentRedirectTypeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) { //orientation
            depositPlan = Parcels.unwrap(savedInstanceState.getParcelable("depositplan"));
            instrument = savedInstanceState.getString("instrument");
            isParentAccess = savedInstanceState.getBoolean("isParentAccess");
        } else {
            depositPlan = Parcels.unwrap(getArguments().getParcelable("depositplan"));
            instrument = getArguments().getString("instrument");
            isParentAccess = getArguments().getBoolean("isParentAccess");
        }

        // Registering in onCreate rather than onCreateView keeps the subscription for the whole
        // fragment lifetime, matching the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("depositplan", Parcels.wrap(depositPlan));
        outState.putString("instrument", instrument);
        outState.putBoolean("isParentAccess", isParentAccess);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Drops a queued poll tick so the runnable stops rescheduling itself and no longer updates
        // this fragment's views after it is destroyed.
        handler.removeCallbacks(runnable);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because the view is kept, the Stripe client is built and createPaymentSource runs only
        // once per fragment instance.
        if (view != null) {
            return view;
        }
        stripe = new Stripe(getContext(), CommonUtil.getPKey());
        view = inflater.inflate(R.layout.payment_fragment_paymentredirecttype, container, false);

        //initialize
        headerTextView = (TextView) view.findViewById(R.id.paymentredirecttype_headerTextView);
        // With description "Gold", base "HKD" 100 and transaction "CNY" 88, this shows "Gold - HKD
        // 100 (CNY 88)". The %d conversions require both amounts to be integer types.
        headerTextView.setText(String.format("%s - %s %d (%s %d)", depositPlan.getDescription(), depositPlan.getBaseCurrency(), depositPlan.getBaseAmount(),
                depositPlan.getTxnCurrency(), depositPlan.getTxnAmount()));

        giftButton = (Button) view.findViewById(R.id.paymentredirecttype_giftButton);
        giftButton.setOnClickListener(this);
        ShapeUtil.roundViewOnly(giftButton);


        progressView = (ProgressView) view.findViewById(R.id.paymentredirecttype_progressView);
        webView = (WebView) view.findViewById(R.id.paymentredirecttype_payWebView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        ScreenUtil.getInstance().scaleFont(headerTextView);

        // The animated progress view covers the screen while the source is created and
        // begin_deposit runs.
        webView.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.VISIBLE);
        progressView.setTitle(getString(R.string.connect_to_alipay));
        progressView.setMsg(getString(R.string.please_wait));
        progressView.startAni();//begindeposit

        createPaymentSource();

        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DepositUpdateEvent evt){
        DepositUpdateDTO depositUpdateDTO = Json.decodeValue(evt.getContent(), DepositUpdateDTO.class);
        // Updates for other sources are dropped, and so is any update arriving before the Source
        // exists (mSource null). The stored update is displayed by the next poll tick, within one
        // period.
        if(mSource != null && mSource.getId().equals(depositUpdateDTO.getDepositUpdate().getSourceId())) {
            depositUpdate = depositUpdateDTO.getDepositUpdate();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AliPaymentStatusEvent evt){
        // A failure report is ignored once a server update has arrived, so the server's status
        // decides the final screen.
        if(depositUpdate == null && evt.isStatus() == false){
            //failed
            forceExit = true;
            progressView.stopAni();
            progressView.setImage(ProgressView.ERROR);
            progressView.setTitle(getString(R.string.transaction_failed));
            progressView.setMsg(getString(R.string.contact_customer_service));
        }
    }



    //begin payment
    private void createPaymentSource() {
        SourceParams sourceParams = SourceParams.createCustomParams();
        sourceParams.setType(instrument);
        sourceParams.setCurrency(depositPlan.getTxnCurrency());
        // Stripe takes amounts in the currency's smallest unit, so a transaction amount of 88
        // becomes 8800.
        sourceParams.setAmount(depositPlan.getTxnAmount() * 100L);
        sourceParams.setReturnUrl("vfapp://payment/mobconfirmation");
        stripe.createSource(sourceParams, new SourceCallback() {
            @Override
            public void onError(Exception error) {
                showAlipayError();
            }

            @Override
            public void onSuccess(Source source) {
                // mSource is stored before beginDeposit, so the event filter and
                // showAlipayActivity's redirect URL both find it.
                mSource = source;
                beginDeposit(source.getId());
            }
        });
    }

    //订单状态更新：充值完成
    private boolean handleDepositUpdate(){
        // The return value means "keep polling". forceExit gives false with the screen untouched,
        // and no update yet gives true. A "charge.succeeded" status shows completion, and any
        // other status shows failure; both of these return false.
        boolean ret = false;
        if(forceExit == false) {
            if (depositUpdate == null) {
                ret = true;
            } else if (depositUpdate.getStatus().equals("charge.succeeded")) {
                progressView.stopAni();
                progressView.setImage(ProgressView.COMPLETE);
                progressView.setTitle(getString(R.string.transaction_completed));
                progressView.setMsg(getString(R.string.thank_you_payment));
                giftTxnId = depositUpdate.getGiftTxnId();
                // The gift button appears only when the server attached a gift transaction id to
                // the succeeded update.
                if(giftTxnId != null){
                    //before finish, set gift button visible for claim gift.
                    giftButton.setVisibility(View.VISIBLE);
                }
            } else {
                progressView.stopAni();
                progressView.setImage(ProgressView.ERROR);
                progressView.setTitle(getString(R.string.transaction_failed));
                progressView.setMsg(getString(R.string.contact_customer_service));
            }
        }
        return ret;
    }


    void beginDeposit(String sourceid){
        BeginDepositReqDTO requestDTO = new BeginDepositReqDTO();
        requestDTO.setDpId(depositPlan.getId().intValue());
        requestDTO.setChannel("stripe");
        requestDTO.setInstrument(instrument);
        requestDTO.setSourceId(sourceid);
        requestDTO.setParentAccess(isParentAccess);

        //silent begin deposit request
        new APIService().request(requestDTO).messageType("begin_deposit").progressView(null)
                .addListener(BeginDepositDTO.class, new APIServiceListener<BeginDepositDTO>() {
            @Override
            public void onResponse(BeginDepositDTO responseDTO) {
                // Only a successful begin_deposit leads to the redirect and starts polling; a
                // timeout or error ends at the connection error screen with no polling.
                showAlipayActivity();
            }

            @Override
            public void onTimeout() {
                showAlipayError();
            }

            @Override
            public void onError(String errcode, String errmsg) {
                Toast.makeText(getContext(), "Error:" + errcode, Toast.LENGTH_SHORT).show();
                showAlipayError();
            }
        }).process();
    }

    @Override
    public void onClick(View v) {
        if(v == giftButton){
            //goto Gift Shop Claim Update Fragment
            mFragmentNavigation.popFragment();
            mFragmentNavigation.pushFragment(GiftShopClaimUpdateFragment.newInstance(giftTxnId));
        }
    }

    private void showAlipayActivity(){
        //sucess
        progressView.setVisibility(View.VISIBLE);
        progressView.setTitle(getString(R.string.order_recieved));
        progressView.setMsg(getString(R.string.please_wait));
        progressView.startAni();//depositupdate
        // Polling starts before the activity launches, so updates arriving while the activity is
        // in front are already being watched. The first check runs one period later.
        handler.postDelayed(runnable, period);

        //不要用webview, 而用activity
        Intent i = new Intent(getActivity(), PaymentAlipayActivity.class);
        // mSource is non-null here, since this path starts only from createSource's onSuccess.
        i.putExtra("paymenturl", mSource.getRedirect().getUrl());
        getActivity().startActivity(i);
    }

    private void showAlipayError(){
        progressView.setVisibility(View.VISIBLE);
        // Stops the animation started in onCreateView, since the flow ends here.
        progressView.stopAni();
        progressView.setImage(ProgressView.ERROR);
        progressView.setTitle(getString(R.string.connect_to_alipay));
        progressView.setMsg(getString(R.string.unable_to_process_payment));
    }

    //定时查询
    private Runnable runnable = new Runnable(){
        // Reschedules itself only while handleDepositUpdate returns true. For example, an update
        // arriving at 2.5 s is shown by the 3 s tick, which returns false and ends the chain.
        public void run() {
            if(handleDepositUpdate())
                handler.postDelayed(this, period);
        }
    };

}
