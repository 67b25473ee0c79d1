/*
 * Signs the user in with Facebook, swaps the Facebook access token for a backend session, and then
 * opens the main screen. onCreate reads the launch extras. Unless the launch is flagged insecure,
 * it sets up the Facebook login button and, if a token was saved earlier, checks it again straight
 * away with postLogin. Both the button path and the saved-token path store the returned jwt and
 * email in CSPreferencesSingleton, tag Crashlytics with the user, and call startApp.
 * onActivityResult has to pass results on to the callback manager, or the Facebook callback never
 * fires.
 */
package com.solrito.commentsoldkit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solrito.commentsoldkit.R;
import com.solrito.commentsoldkit.app.CSApplication;
import com.solrito.commentsoldkit.app.CSPreferencesSingleton;
import com.solrito.commentsoldkit.models.CSSignIn;
import com.solrito.commentsoldkit.models.CSStatus;
import com.solrito.commentsoldkit.network.CSServiceInterface;
import com.solrito.commentsoldkit.network.CSServiceWrapper;
import com.solrito.commentsoldkit.ui.product.CSProductPresenter;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.crashlytics.android.answers.SignUpEvent;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CSSignInActivity extends AppCompatActivity {
    /**
     * Created in onCreate only on the secure path, and fed by onActivityResult.
     */
    private CallbackManager callbackManager;

    @Inject
    CSServiceInterface csService;
    @Inject
    CSServiceWrapper csServiceWrapper;
    @Inject
    CSProductPresenter productPresenter;

    private ProgressBar spinner;
    /**
     * Product id from a push notification, passed on as the productId extra by startApp when it is
     * not null.
     */
    private String productIDFromPush = null;
    /**
     * Set to true by CSSplashActivity when the security provider could not be updated; then only a
     * toast is shown and no login UI is built.
     */
    private boolean appInsecure = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        final CSPreferencesSingleton preferences = CSPreferencesSingleton.getInstance();

        // With no extras, both fields keep their defaults, so the secure path runs with no product
        // id.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            productIDFromPush = extras.getString("productId");
            appInsecure = extras.getBoolean("appInsecure");
        }

        if (!appInsecure) {

            // Initialised before setContentView inflates the LoginButton, which depends on the
            // SDK.
            FacebookSdk.sdkInitialize(getApplicationContext());

            setContentView(R.layout.activity_sign_in);

            callbackManager = CallbackManager.Factory.create();

            // inject dependencies
            ((CSApplication) getApplication()).getCSAppComponent().inject(CSSignInActivity.this);

            spinner = (ProgressBar) findViewById(R.id.spin_kit);
            // The spinner starts visible, and each branch below hides it once it knows whether a
            // sign-in page is needed.
            spinner.setVisibility(View.VISIBLE);

            TextView versionLabel = (TextView) findViewById(R.id.version_label);
            versionLabel.setText("v1.4.28 (67)");
            final LoginButton loginButton = (LoginButton) findViewById(R.id.facebook_login_button);

            CSFont.MUSEO_SANS_CYRL_700.apply(this, versionLabel);
            CSFont.MUSEO_SANS_CYRL_300.apply(this, loginButton);

            // Asks Facebook for the email permission so the backend can return an email.
            loginButton.setReadPermissions("email");

            // Callback registration
            loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {

                    // The Facebook token is saved before the backend call, so a later launch can
                    // check it again through the saved-token path further down.
                    final String fbAccessToken = loginResult.getAccessToken().getToken();
                    preferences.putString("accessToken", fbAccessToken);
                    preferences.putString("userID", loginResult.getAccessToken().getUserId());

                    spinner.setVisibility(View.VISIBLE);
                    // Swaps the Facebook token for a backend jwt; on Android, Retrofit runs these
                    // callbacks on the main thread, so touching views here is allowed.
                    csService.postLogin(fbAccessToken).enqueue(new Callback<CSSignIn>() {
                        @Override
                        public void onResponse(Call<CSSignIn> call, Response<CSSignIn> response) {

                            if (response.isSuccessful()) {
                                // Only the jwt and the email from the response body are kept in
                                // preferences.
                                String jwt = response.body().getJWT();
                                preferences.putString("jwt", jwt);
                                String email = response.body().getEmail();
                                preferences.putString("email", email);
                                Answers.getInstance().logSignUp(new SignUpEvent().putMethod("Main").putSuccess(true));

                                // Crashlytics: user
                                Crashlytics.setUserIdentifier(preferences.getString("userID"));
                                Crashlytics.setUserEmail(email);

                                // set the email address
                                csService.changeEmail(email);

                                // Leaves sign-in for the main activity; the token stored above is
                                // reused on the next launch.
                                startApp();
                            } else {
                                // failure
                                spinner.setVisibility(View.GONE);
                                // allow the user to sign in again
                                loginButton.setEnabled(true);
                                // Ends the Facebook session so the next tap starts a fresh login
                                // rather than reusing the rejected one.
                                LoginManager.getInstance().logOut();

                                Toast.makeText(getApplicationContext(), R.string.login_failed, Toast.LENGTH_LONG).show();
                            }

                        }

                        @Override
                        public void onFailure(Call<CSSignIn> call, Throwable t) {
                            // failure
                            spinner.setVisibility(View.GONE);

                            // The button is never disabled on this path, so hiding the spinner is
                            // enough to let the user retry.
                            Toast.makeText(getApplicationContext(), t.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(FacebookException exception) {

                    Toast.makeText(getApplicationContext(), exception.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                }
            });

            final String savedToken = preferences.getString("accessToken");
            // The stored value "notSet" counts the same as no token; either way the sign-in page
            // is shown.
            if ((savedToken == null) || savedToken.equals("notSet")) {
                // there is no access token, so show the sign in page
                spinner.setVisibility(View.GONE);
            } else {
                // Disabled while the saved token is checked so a second login cannot start
                // alongside it; every outcome except success turns it back on.
                loginButton.setEnabled(false);
                // make sure that the token is still valid
                csService.postLogin(savedToken).enqueue(new Callback<CSSignIn>() {
                    @Override
                    public void onResponse(Call<CSSignIn> call, Response<CSSignIn> response) {

                        // The token is already in preferences, so success only has to store the
                        // jwt and email before moving on.
                        if (response.isSuccessful()) {
                            String jwt = response.body().getJWT();
                            preferences.putString("jwt", jwt);

                            String email = response.body().getEmail();
                            preferences.putString("email", email);

                            // Crashlytics: user
                            Crashlytics.setUserIdentifier(preferences.getString("userID"));
                            Crashlytics.setUserEmail(email);
                            Answers.getInstance().logSignUp(new SignUpEvent().putMethod("Main").putSuccess(true));

                            startApp();

                        } else {
                            // show the sign in page and allow the user to sign in again
                            spinner.setVisibility(View.GONE);
                            // allow the user to sign in again
                            loginButton.setEnabled(true);
                            LoginManager.getInstance().logOut();

                            Toast.makeText(getApplicationContext(), R.string.login_failed, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<CSSignIn> call, Throwable t) {

                        // show the sign in page

                        spinner.setVisibility(View.GONE);
                        // allow the user to sign in again
                        loginButton.setEnabled(true);

                        LoginManager.getInstance().logOut();
                        csServiceWrapper.logout();

                    }
                });

            }
        } else {
            // No layout is set and nothing is injected on this path, so the activity shows only
            // this message.
            Toast.makeText(getApplicationContext(), "Unable to establish secure connections. Please try restarting the app. If that fails, then contact support.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that carry no data are passed neither to the superclass nor to the Facebook
        // callback manager.
        if (data != null) {
            super.onActivityResult(requestCode, resultCode, data);

            // Lets the Facebook SDK deliver the login result to the callback registered in
            // onCreate.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void startApp() {
        Intent intent = new Intent(this, CSMajorActivity.class);
        // NEW_TASK together with CLEAR_TASK removes sign-in from the back stack, so Back on the
        // main screen does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        if (productIDFromPush != null) {
            intent.putExtra("productId", productIDFromPush);
        }
        startActivity(intent);

        // Firebase is started only after sign-in succeeds, and every signed-in device subscribes
        // to the "all" topic.
        FirebaseApp.initializeApp(CSSignInActivity.this);
        FirebaseMessaging.getInstance().subscribeToTopic("all");

        // send FCM device token to backend
        final String fcmDeviceToken = CSPreferencesSingleton.getInstance().getString("fcm-deviceToken");
        csService.postFCMToken(fcmDeviceToken).enqueue(new Callback<CSStatus>() {
            @Override
            public void onResponse(Call<CSStatus> call, Response<CSStatus> response) {
                // A login event is logged for any HTTP response, whatever its status code.
                Answers.getInstance().logLogin(new LoginEvent().putMethod("Main").putSuccess(true));
            }

            @Override
            public void onFailure(Call<CSStatus> call, Throwable t) {
                // A failed token upload is only logged to Crashlytics; the user sees nothing.
                Crashlytics.log(Log.ERROR, "CS_KIT__", t.getLocalizedMessage());
            }
        });
    }

}
