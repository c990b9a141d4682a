// Stand-in for the Places picker screen that PlacePicker.IntentBuilder opens (Places picker, shut down
// and not served): no place can be picked, so it returns RESULT_CANCELED at once.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.os.Bundle;

public class PlacePickerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
