package com.mellato.realcom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): runs the app in Robolectric, its host here, from the manifest's
 * launcher, prints each screen it reaches, then plays the steps given in -Dsteps, separated by
 * ';': click:ID, type:ID=TEXT, back, wait:MS. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        AppDriver app = AppDriver.launch();
        System.out.println(app.describe());
        app.settle(3000);
        System.out.println(app.describe());
        for (String step : System.getProperty("steps", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            System.out.println("-> " + step);
            if (step.equals("back")) app.back();
            else if (step.startsWith("click:")) app.click(step.substring(6));
            else if (step.startsWith("type:")) app.type(step.substring(5, step.indexOf('=')), step.substring(step.indexOf('=') + 1));
            else if (step.startsWith("wait:")) app.settle(Long.parseLong(step.substring(5)));
            else throw new IllegalArgumentException("Unknown step " + step);
            app.settle(1500);
            System.out.println(app.describe());
        }
    }
}
