// Stand-in for com.google.android.gms.location.places.ui.PlacePicker (Places picker, shut down and not
// served): the intent opens PlacePickerActivity, which has no places to offer and returns
// RESULT_CANCELED. getPlace reads a result's "address", "latitude" and "longitude" extras.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

public class PlacePicker {

    public static class IntentBuilder {
        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(activity, PlacePickerActivity.class);
        }
    }

    public static Place getPlace(Context context, final Intent intent) {
        return new Place() {
            @Override
            public CharSequence getAddress() {
                return intent.getStringExtra("address");
            }

            @Override
            public LatLng getLatLng() {
                return new LatLng(intent.getDoubleExtra("latitude", 0), intent.getDoubleExtra("longitude", 0));
            }
        };
    }
}
