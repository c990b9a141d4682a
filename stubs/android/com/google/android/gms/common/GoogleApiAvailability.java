// Stand-in for com.google.android.gms.common.GoogleApiAvailability (play-services-base, not on the
// build; ConnectionResult and the GooglePlayServices*Exception classes are served in
// play-services-basement). It builds on the served GoogleApiAvailabilityLight (error strings,
// isUserResolvableError, resolution intents) and only answers the device check itself: the
// stand-in device this app runs on (Robolectric, or a device without Google's services package)
// is taken to have Google Play services, so isGooglePlayServicesAvailable reports SUCCESS.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

public class GoogleApiAvailability extends GoogleApiAvailabilityLight {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    @Override
    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /** A dialog naming the problem; its button starts the fix (install, update, enable). */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        Intent fix = getErrorResolutionIntent(activity, errorCode, "d");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(getErrorString(errorCode));
        if (fix != null) {
            builder.setPositiveButton(android.R.string.ok,
                    (dialog, which) -> activity.startActivityForResult(fix, requestCode));
        }
        return builder.create();
    }
}
