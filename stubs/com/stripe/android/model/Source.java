// Stand-in for Stripe Android 4.x's com.stripe.android.model.Source (not the library).
package com.stripe.android.model;

public class Source {
    private final String id;
    private final SourceRedirect redirect;

    public Source(String id, String redirectUrl) {
        this.id = id;
        this.redirect = new SourceRedirect(redirectUrl);
    }

    public String getId() {
        return id;
    }

    public SourceRedirect getRedirect() {
        return redirect;
    }
}
