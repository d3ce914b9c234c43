// Stand-in for Stripe Android 4.x's com.stripe.android.Stripe (not the library). No payment
// service is reached: createToken/createSource answer unpaid, i.e. post
// onError(new Exception("payment service unavailable")) to the main Looper after returning.
// Only a test's own call makes the next request succeed (one shot each, null clears):
//   Stripe.approveNextToken("tok_test")                          -> next createToken: onSuccess
//   Stripe.approveNextSource("src_test", "https://pay.example/")  -> next createSource: onSuccess
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.Card;
import com.stripe.android.model.Source;
import com.stripe.android.model.SourceParams;
import com.stripe.android.model.Token;

public class Stripe {
    private static String approvedTokenId;
    private static Source approvedSource;

    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Both arguments are ignored here. The library's constructor rejects a missing publishable key
     * or a secret key.
     */
    public Stripe(Context context, String publishableKey) {
    }

    /** Test hook: the next createToken call succeeds with a token of this id. */
    public static synchronized void approveNextToken(String tokenId) {
        approvedTokenId = tokenId;
    }

    /** Test hook: the next createSource call succeeds with this source id and redirect URL. */
    public static synchronized void approveNextSource(String sourceId, String redirectUrl) {
        approvedSource = sourceId == null ? null : new Source(sourceId, redirectUrl);
    }

    public void createToken(Card card, final TokenCallback callback) {
        final String id;
        synchronized (Stripe.class) {
            id = approvedTokenId;
            approvedTokenId = null;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (id != null) callback.onSuccess(new Token(id));
                else callback.onError(unavailable());
            }
        });
    }

    public void createSource(SourceParams params, final SourceCallback callback) {
        final Source source;
        synchronized (Stripe.class) {
            source = approvedSource;
            approvedSource = null;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (source != null) callback.onSuccess(source);
                else callback.onError(unavailable());
            }
        });
    }

    private static Exception unavailable() {
        return new Exception("payment service unavailable");
    }
}
