// Stand-in for Stripe Android 4.x's com.stripe.android.SourceCallback (not the library).
package com.stripe.android;

import com.stripe.android.model.Source;

public interface SourceCallback {
    void onError(Exception error);

    void onSuccess(Source source);
}
