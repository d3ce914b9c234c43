// Stand-in for Stripe Android 4.x's com.stripe.android.model.Token (not the library).
package com.stripe.android.model;

public class Token {
    private final String id;

    public Token(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
