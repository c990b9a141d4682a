// Stand-in for com.google.android.gms.location.places.Place (Places SDK, shut down and not served):
// the place a picker returned, with the two members the app reads.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {
    CharSequence getAddress();

    LatLng getLatLng();
}
