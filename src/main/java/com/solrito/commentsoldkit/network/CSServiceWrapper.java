/*
 * Runs Retrofit calls and turns every outcome into a single NetworkServiceCallback success or
 * error. When a failed response's error JSON reports AUTHENTICATION_ERROR, it sets tokenExpired,
 * signs in again with the stored access token, and retries the call. Failures that arrive during
 * that refresh are parked in poolRequests and replayed on the next success once the flag is
 * cleared, or all failed if sign-in fails. A failed sign-in also calls logout, which clears stored
 * credentials and restarts the app on the sign-in screen.
 */
package com.solrito.commentsoldkit.network;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.solrito.commentsoldkit.app.CSPreferencesSingleton;
import com.solrito.commentsoldkit.models.CSSignIn;
import com.solrito.commentsoldkit.models.CSStatus;
import com.solrito.commentsoldkit.ui.CSSignInActivity;
import com.crashlytics.android.Crashlytics;
import com.facebook.login.LoginManager;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CSServiceWrapper {

    /**
     * Pairs a request that failed during a refresh with the callback waiting on it, so the replay
     * reports to the original caller.
     */
    private class PoolRequest {
        Call call;
        NetworkServiceCallback callback;
    }

    public interface NetworkServiceCallback<T> {
        void onSuccess(T response);
        void onError(Throwable e);
    }

    private final CSServiceInterface csService;
    /**
     * Stays true from the first AUTHENTICATION_ERROR until login ends; while set, every failed
     * response is pooled instead of delivered.
     */
    private boolean tokenExpired = false;

    /**
     * Filled only in makeRequest's pooling branch; emptied by checkPoolRequests or by a failed
     * sign-in.
     */
    private ArrayList<PoolRequest> poolRequests = new ArrayList<>();

    /**
     * Removes each entry just after replaying it and steps i back, so the loop always reads index
     * 0: with three entries it replays them in order and leaves the list empty. Clones are sent
     * because a Retrofit Call can be executed only once.
     */
    private void checkPoolRequests() {
        for (int i = 0; i < poolRequests.size(); i++) {
            PoolRequest request = poolRequests.get(i);
            makeRequest(request.call.clone(), request.callback);
            poolRequests.remove(i);
            i--;
        }
    }

    public <T> void makeRequest(final Call<T> serviceCall, final NetworkServiceCallback<T> callback) {
        serviceCall.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {

                // A success is handled even during a refresh; only failures while tokenExpired is
                // set are pooled.
                if (!tokenExpired || response.isSuccessful()) {

                    if (response.code() < 200 || response.code() > 299) {
                        if (response.errorBody() != null) {
                            try {
                                // errorBody().string() consumes the stream, so the body is parsed
                                // here once and only read through errorObject afterwards.
                                JSONObject errorObject = new JSONObject(response.errorBody().string());
                                String error_type = errorObject.optString("error_type", "");
                                if (error_type.equals("AUTHENTICATION_ERROR")) {
                                    tokenExpired = true;
                                    // Only the request that found the expired token starts a
                                    // sign-in; later failures are pooled rather than starting
                                    // another.
                                    login(new NetworkServiceCallback<CSSignIn>() {
                                        @Override
                                        public void onSuccess(CSSignIn message) {
                                            tokenExpired = false;
                                            // The flag is cleared first, so when this retry
                                            // succeeds it drains the pool before its own callback
                                            // runs.
                                            makeRequest(serviceCall.clone(), callback);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // On sign-in failure the caller and every pooled
                                            // caller get the same error, and the pool is emptied
                                            // so nothing replays.
                                            tokenExpired = false;
                                            callback.onError(e);
                                            for (PoolRequest request : poolRequests) {
                                                request.callback.onError(e);
                                            }
                                            poolRequests.clear();
                                        }
                                    });
                                } else if (error_type.equals("API_ERROR")) {
                                    callback.onError(new Throwable("API ERROR: " + errorObject.optString("detail", "Unknown Error")));
                                } else {
                                    // Also reached when error_type is missing, because optString
                                    // then yields the empty default.
                                    callback.onError(new Throwable("SILENT FAILURE: Request failed, but didn't return error JSON object."));
                                }
                            } catch (JSONException | IOException e) {
                                callback.onError(new Throwable("SILENT FAILURE: " + e.getLocalizedMessage()));
                            }
                        } else {
                            callback.onError(new Throwable("SILENT FAILURE: Request failed and response body is null."));
                        }
                    } else {
                        // Held requests replay on any success after the refresh, before this
                        // callback runs.
                        if (!tokenExpired) {
                            checkPoolRequests();
                        }
                        if (response.body() != null) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(new Throwable("Response body is null."));
                        }
                    }

                } else {
                    // While the token is being refreshed, keep the failed request to retry it
                    // later; the caller hears only the replay's outcome
                    PoolRequest request = new PoolRequest();
                    request.call = serviceCall;
                    request.callback = callback;
                    poolRequests.add(request);
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Normalizes transport failures so callers always receive a non-null Throwable
                // with a message.
                if (t == null) {
                    callback.onError(new Throwable("Failure: Throwable equals null."));
                } else if (t.getMessage() != null) {
                    callback.onError(t);
                } else {
                    callback.onError(new Throwable("Failure: Something undetermined went wrong."));
                }
            }
        });
    }

    private Context context;

    public CSServiceWrapper(CSServiceInterface csServiceInterface, Context context) {
        this.context = context;
        this.csService = csServiceInterface;
    }

    /**
     * Reads the saved access token, exchanges it for a JWT, and stores the JWT under "jwt" before
     * reporting success; any failure calls logout after the callback.
     */
    private void login(final NetworkServiceCallback<CSSignIn> callback) {
        String accessToken = CSPreferencesSingleton.getInstance().getString("accessToken");
        csService.postLogin(accessToken).enqueue(new retrofit2.Callback<CSSignIn>() {
            @Override
            public void onResponse(Call<CSSignIn> call, Response<CSSignIn> response) {
                if (response.isSuccessful() && response.body() != null) {
                    CSPreferencesSingleton.getInstance().putString("jwt", response.body().getJWT());
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new Throwable("Unable to login."));
                    logout();
                }
            }

            @Override
            public void onFailure(Call<CSSignIn> call, Throwable t) {
                callback.onError(t);
                logout();
            }
        });
    }

    /**
     * Resets the three stored credentials to the "notSet" marker, drops the "all" topic
     * subscription and the Facebook session, then opens the sign-in screen.
     */
    public void logout() {
        CSPreferencesSingleton preferences = CSPreferencesSingleton.getInstance();
        preferences.putString("accessToken", "notSet");
        preferences.putString("userID", "notSet");
        preferences.putString("jwt", "notSet");

        FirebaseMessaging.getInstance().unsubscribeFromTopic("all");
        LoginManager.getInstance().logOut();

        Intent signInIntent = new Intent(context, CSSignInActivity.class);
        // NEW_TASK is required when starting from a non-Activity context, and CLEAR_TASK removes
        // every screen behind the sign-in page.
        signInIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        signInIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        signInIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(signInIntent);
    }

    /**
     * Sends the push token only when it is not "notSet" and the update flag is set; success clears
     * the flag so the same token is not resent, while an error just logs it and leaves the flag
     * for a later attempt.
     */
    public void sendRegistrationToServer(final String token) {

        final CSPreferencesSingleton preferences = CSPreferencesSingleton.getInstance();

        if (!token.equals("notSet") && preferences.getBoolean("fcm-deviceToken-flag-updated")) {
            makeRequest(csService.postFCMToken(token), new CSServiceWrapper.NetworkServiceCallback<CSStatus>() {
                @Override
                public void onSuccess(CSStatus response) {
                    preferences.putBoolean("fcm-deviceToken-flag-updated", false);
                }

                @Override
                public void onError(Throwable e) {
                    Crashlytics.log(Log.ERROR, "CS_KIT__", e.getLocalizedMessage());
                }
            });
        }

    }
}
