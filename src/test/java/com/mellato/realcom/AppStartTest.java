/*
 * Checks that starting the app from its manifest launcher creates the application and shows the
 * splash screen, with its title text and a typeface set.
 */
package com.mellato.realcom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.modules.splashScreen.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startsFromTheManifestWithTheSplashScreen() {
        // launch() resets the backend and opens the launcher activity, so current() holds the
        // first screen right after setup.
        AppDriver app = AppDriver.launch();
        assertNotNull(RealcomApplication.getInstance());
        assertTrue(app.current() instanceof SplashScreen);
        // find resolves the id by its name; a missing view makes the lines below fail.
        TextView name = (TextView) app.find("tv_realcom");
        assertEquals("Realcom", name.getText().toString());
        // Checks only that a typeface is set, not which one.
        assertNotNull(name.getTypeface());
    }
}
