// Stand-in for Google Play services' GoogleApiAvailability (com.google.android.gms.common), a device
// program that is not rebuilt here. With no Play services to install or update, no error can be
// resolved by the user and no recovery dialog is shown.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.DialogInterface;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    public boolean showErrorDialogFragment(Activity activity, int errorCode, int requestCode,
                                           DialogInterface.OnCancelListener cancelListener) {
        return false;
    }
}
