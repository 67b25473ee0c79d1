// Stand-in for Answers (com.crashlytics.android.answers.Answers), which is not served here.
// It sends no analytics: each logged event is written to the Android log.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final String TAG = "Answers";
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logPurchase(PurchaseEvent event) {
        log("purchase", event);
    }

    public void logAddToCart(AddToCartEvent event) {
        log("addToCart", event);
    }

    public void logContentView(ContentViewEvent event) {
        log("contentView", event);
    }

    public void logSignUp(SignUpEvent event) {
        log("signUp", event);
    }

    public void logLogin(LoginEvent event) {
        log("login", event);
    }

    private void log(String type, AnswersEvent event) {
        Log.i(TAG, type + " " + event.attributes);
    }
}
