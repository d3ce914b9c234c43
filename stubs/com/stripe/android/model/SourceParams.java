// Stand-in for Stripe Android 4.x's com.stripe.android.model.SourceParams (not the library):
// the parameters of a source-creation request.
package com.stripe.android.model;

public class SourceParams {
    private String type;
    private String currency;
    private long amount;
    private String returnUrl;

    private SourceParams() {
    }

    public static SourceParams createCustomParams() {
        return new SourceParams();
    }

    public SourceParams setType(String type) {
        this.type = type;
        return this;
    }

    public SourceParams setCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    public SourceParams setAmount(long amount) {
        this.amount = amount;
        return this;
    }

    public SourceParams setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
        return this;
    }
}
