// Stand-in for the Facebook SDK's LoginButton (com.facebook.login.widget), a sign-in service that is
// not rebuilt here. A tap signs in the one stand-in account, whose token the replacement backend
// knows: the registered callback gets a LoginResult with that account's access token, which also
// becomes the current one.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

public class LoginButton extends Button {
    private static final String STANDIN_TOKEN = "standin-facebook-token";
    private static final String STANDIN_USER_ID = "standin-facebook-user";

    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) {
            setText("Log in with Facebook");
        }
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccessToken accessToken = new AccessToken(STANDIN_TOKEN, STANDIN_USER_ID);
                AccessToken.setCurrentAccessToken(accessToken);
                if (callback != null) {
                    callback.onSuccess(new LoginResult(accessToken));
                }
            }
        });
    }

    /** The stand-in account grants whatever is asked for, so the list is not kept. */
    public void setReadPermissions(String... permissions) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }
}
