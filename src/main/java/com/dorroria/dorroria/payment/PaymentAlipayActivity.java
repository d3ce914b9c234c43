package com.dorroria.dorroria.payment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorroria.dorroria.R;
import com.dorroria.dorroria.event.AliPaymentStatusEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows the payment page of the source's redirect URL. Reaching the return URL just closes the
 * screen (success is confirmed by deposit-update polling in PaymentRedirectTypeFragment); a load
 * failure or leaving before the return URL posts AliPaymentStatusEvent(false).
 */
public class PaymentAlipayActivity extends AppCompatActivity {

    public static String PAYMENTURL = "paymenturl";
    /**
     * Matched as a prefix, so a return URL that carries a query string still counts as returned.
     */
    private static final String RETURNURL = "vfapp://payment/mobconfirmation";

    private WebView payWebView;
    /**
     * Set once the page redirects to the return URL, so finishing then reports no failure.
     */
    private boolean returned = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_activity_paymentalipay);

        payWebView = (WebView) findViewById(R.id.paymentalipay_payWebView);
        WebSettings webSettings = payWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        payWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true stops the WebView from trying to load the app's own return
                // scheme.
                if (request.getUrl().toString().startsWith(RETURNURL)) {
                    // Set before finish() so onDestroy sees it and posts no failure.
                    returned = true;
                    finish();
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a failed page counts; failed sub-resources (images, scripts) are ignored.
                if (request.isForMainFrame()) {
                    // Finishing with returned still false makes onDestroy post
                    // AliPaymentStatusEvent(false).
                    finish();
                }
            }
        });

        // The page comes only from the PAYMENTURL extra of the starting intent.
        payWebView.loadUrl(getIntent().getStringExtra(PAYMENTURL));
    }

    @Override
    protected void onDestroy() {
        // A destroy for re-creation (rotation) is not a cancel.
        if (isFinishing() && !returned) {
            EventBus.getDefault().post(new AliPaymentStatusEvent(false));
        }
        // Destroyed after the event is posted and before super.onDestroy().
        payWebView.destroy();
        super.onDestroy();
    }
}
