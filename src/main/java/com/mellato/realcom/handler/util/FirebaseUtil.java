/*
 * Signs the app user into Firebase Authentication with their e-mail and encoded e-mail as the
 * password, and reports the outcome through a callback. checkSessionAuthFirebase acts only when no
 * Firebase user is signed in. It then reads the saved UserModel and passes its credentials to
 * checkLoginFirebase, discarding the result.
 */
package com.mellato.realcom.handler.util;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;

/**
 * Firebase Auth sign-in of the app's user: the e-mail with the encoded e-mail as password.
 */
public class FirebaseUtil {

    public interface LoginFirebaseCallback {
        void onSuccess(boolean status, String msg);
    }

    public static void checkLoginFirebase(Activity activity, String email, String encEmail,
                                          final LoginFirebaseCallback callback) {
        // A null credential ends the attempt at once with status false, without contacting
        // Firebase.
        if (email == null || encEmail == null) {
            callback.onSuccess(false, "No credential");
            return;
        }
        // The listener is bound to the activity, so it runs on the main thread and is dropped if
        // the activity stops first; the callback then never fires.
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, encEmail)
                .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        // On failure msg is String.valueOf of the exception, which gives "null" if
                        // the task failed without one.
                        callback.onSuccess(task.isSuccessful(), task.isSuccessful() ? "Success"
                                : String.valueOf(task.getException()));
                    }
                });
    }

    /**
     * Signs the stored user in again when the Firebase session is gone (a write was refused).
     */
    public static void checkSessionAuthFirebase(Activity activity) {
        // A signed-in Firebase user means the session still stands, so nothing is done.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) return;
        UserModel userModel = new GeneralPreference(activity, new GsonUtil()).getUserModel();
        if (userModel == null) return;
        // A failed sign-in is ignored, leaving the session empty until this is called again.
        checkLoginFirebase(activity, userModel.getEmail(), userModel.getEncEmail(), new LoginFirebaseCallback() {
            @Override
            public void onSuccess(boolean status, String msg) {
            }
        });
    }
}
