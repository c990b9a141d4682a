// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (Firebase Crashlytics). The
// served build's getInstance() needs a FirebaseApp set up from the Google services config, which
// this build has none of, so it throws at the app's start (and under Robolectric). There is no
// crash-report service here: setCrashlyticsCollectionEnabled does nothing.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
    }
}
