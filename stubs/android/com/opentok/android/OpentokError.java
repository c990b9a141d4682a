// Stand-in for com.opentok.android.OpentokError (OpenTok Android SDK): the error handed to onError.
package com.opentok.android;

public class OpentokError {
    private final String message;

    OpentokError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
