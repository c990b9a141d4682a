// Stand-in for com.google.android.gms.location.places.ui.PlacePicker (Places picker, shut down and not
// served): the intent opens PlacePickerActivity, which has no places to offer and returns
// RESULT_CANCELED.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

public class PlacePicker {

    public static class IntentBuilder {
        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(activity, PlacePickerActivity.class);
        }
    }
}
