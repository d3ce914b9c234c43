// Stand-in for Stripe Android 4.x's com.stripe.android.model.SourceRedirect (not the library).
package com.stripe.android.model;

public class SourceRedirect {
    private final String url;

    public SourceRedirect(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
