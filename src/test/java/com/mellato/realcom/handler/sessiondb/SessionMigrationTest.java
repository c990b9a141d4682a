/*
 * Seeds a session the way the SQLite handler keeps it, a row in SQLiteHandler's "user" table plus
 * the logged-in preference. It then reruns RealcomApplication.onCreate and reads the user back
 * through a new GeneralPreference. The assertions check that each seeded field reached the stored
 * UserModel and that isNeedMigrationToPreference reports false afterwards.
 */
package com.mellato.realcom.handler.sessiondb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContentValues;

import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A member signed in under an older version (session kept in SQLite) stays signed in: the start's
 * migration (RealcomApplication.onCreate) makes the old row the stored UserModel, once.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionMigrationTest {

    @Test
    public void oldSqliteSessionBecomesTheStoredUser() {
        RealcomApplication context = (RealcomApplication) RuntimeEnvironment.getApplication();
        SQLiteHandler db = new SQLiteHandler(context);
        ContentValues row = new ContentValues();
        row.put("id", "42");
        row.put("role", "1");
        row.put("name", "Budi Teacher");
        row.put("email", "budi@realcom.example");
        row.put("identifier", "T-0042");
        row.put("token", "api-token-42");
        // Written straight into the "user" table so onCreate finds an existing session; every
        // column value is a string.
        db.getWritableDatabase().insert("user", null, row);
        GeneralPreference preference = new GeneralPreference(context, new GsonUtil());
        preference.setLoggedIn(true);

        // onCreate is called directly, after both the row and the logged-in flag exist; the
        // migration runs here.
        context.onCreate();

        // A fresh GeneralPreference reads what onCreate stored, not anything held by the first
        // instance.
        UserModel user = new GeneralPreference(context, new GsonUtil()).getUserModel();
        // The id comes back prefixed by the role: role "1" and id "42" give "1_42".
        assertEquals("1_42", user.getUserIdWithRole());
        assertEquals("Budi Teacher", user.getName());
        assertEquals("T-0042", user.getIdentifier());
        assertEquals("api-token-42", user.getToken());
        // Role "1" is not treated as a student.
        assertFalse(user.isStudent());
        assertFalse(preference.isNeedMigrationToPreference());
    }
}
