/*
 * Receives push messages, injects the product presenter, and turns a non-empty data payload into a
 * JSON object. If the payload has a product id and its type is not getCart, the id goes to the
 * presenter's startActivityFromPush. Any error in parsing or handling is only logged.
 */
package com.solrito.commentsoldkit.app;

import android.util.Log;

import com.solrito.commentsoldkit.ui.product.CSProductPresenter;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import javax.inject.Inject;

import org.json.JSONObject;

import static com.solrito.commentsoldkit.app.CSConstants.JSON_KEY_GET_CART;
import static com.solrito.commentsoldkit.app.CSConstants.JSON_KEY_PRODUCT_ID;
import static com.solrito.commentsoldkit.app.CSConstants.JSON_KEY_TYPE;
import static com.solrito.commentsoldkit.app.CSConstants.LOG_TAG;

public class CSFirebaseMessagingService extends FirebaseMessagingService {

    @Inject
    CSProductPresenter presenter;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        ((CSApplication)getApplicationContext()).getCSAppComponent().inject(this);
        
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            // Messages with no data payload skip this block and do nothing.
            try {
                JSONObject json = new JSONObject(remoteMessage.getData());
                handleDataMessage(json);
            } catch (Exception e) {
                Crashlytics.log(Log.ERROR, LOG_TAG, e.getMessage());
            }
        }
    }

    private void handleDataMessage(JSONObject json) {
        try {
            // Both fields are required: if either is missing, getString throws, the catch logs it,
            // and nothing starts.
            String productID = json.getString(JSON_KEY_PRODUCT_ID);
            String messageType = json.getString(JSON_KEY_TYPE);

            if (productID != null) {
                // Example: type getCart with productId 12 does nothing, while any other type with
                // that id calls startActivityFromPush with 12.
                if (!messageType.equals(JSON_KEY_GET_CART)) {
                    presenter.startActivityFromPush(productID);
                }
            }
        } catch (Exception e) {
            Crashlytics.log(Log.ERROR, LOG_TAG, e.getMessage());
        }
    }
}
