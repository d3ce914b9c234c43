// Stand-in for Stripe Android 4.x's com.stripe.android.TokenCallback (not the library).
package com.stripe.android;

import com.stripe.android.model.Token;

public interface TokenCallback {
    void onError(Exception error);

    void onSuccess(Token token);
}
