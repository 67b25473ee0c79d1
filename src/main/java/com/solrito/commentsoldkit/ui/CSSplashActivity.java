/*
 * Updates the platform security provider through Google Play services, then opens sign-in. On
 * success it starts CSSignInActivity with the push product id. If the update is impossible, or the
 * user turns down the offered fix, it starts sign-in flagged appInsecure. Both paths finish this
 * activity so it drops off the back stack. A fixable error shows the Play services dialog, whose
 * result sets a flag that makes onPostResume try the install again.
 */
package com.solrito.commentsoldkit.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.security.ProviderInstaller;

public class CSSplashActivity extends AppCompatActivity
        implements ProviderInstaller.ProviderInstallListener {

    /**
     * Request code for the Play services error dialog; onActivityResult matches it to schedule a
     * retry.
     */
    private static final int ERROR_DIALOG_REQUEST_CODE = 1;

    /**
     * Links onActivityResult to onPostResume; it is cleared after every check, so each dialog
     * result causes at most one retry.
     */
    private boolean mRetryProviderInstall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Update the security provider when needed.
        ProviderInstaller.installIfNeededAsync(this, this);

    }

    private void startAppSecure() {
        Intent intent = new Intent(this, CSSignInActivity.class);
        // The productId extra is copied as it is, including null when the launch carried none.
        intent.putExtra("productId", getIntent().getStringExtra("productId"));
        startActivity(intent);
        finish();
    }

    private void startAppInsecure() {
        Intent intent = new Intent(this, CSSignInActivity.class);
        // The insecure path passes on no product id.
        intent.putExtra("appInsecure", true);
        startActivity(intent);
        finish();
    }


    @Override
    public void onProviderInstalled() {
        startAppSecure();
    }

    private void onProviderInstallerNotAvailable() {
        // This is reached if the provider cannot be updated for some reason.

        startAppInsecure();
    }

    @Override
    public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        if (availability.isUserResolvableError(errorCode)) {
            // Recoverable error. Show a dialog prompting the user to
            // install/update/enable Google Play services.
            availability.showErrorDialogFragment(
                    this,
                    errorCode,
                    ERROR_DIALOG_REQUEST_CODE,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // The user chose not to take the recovery action
                            onProviderInstallerNotAvailable();
                        }
                    });
        } else {
            // Google Play services is not available.
            onProviderInstallerNotAvailable();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the dialog triggers the retry, because the result code is not checked.
        if (requestCode == ERROR_DIALOG_REQUEST_CODE) {
            // retry the install once the activity has resumed
            mRetryProviderInstall = true;
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (mRetryProviderInstall) {
            ProviderInstaller.installIfNeededAsync(this, this);
        }
        mRetryProviderInstall = false;
    }

}
