// Stand-in for the Facebook SDK's FacebookSdk (com.facebook), a sign-in service that is not rebuilt
// here. The stand-in signs in locally, so there is nothing to set up.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    public static void sdkInitialize(Context applicationContext) {
    }
}
