package com.mellato.realcom.pay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.mellato.realcom.AppDriver;
import com.mellato.realcom.MainActivity;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import backend.Backend;

import static org.junit.Assert.assertTrue;

/** Steps the wallet, test, appointment and attendance tests share. */
final class Pay {

    static final String LEARNER = "learner@portal.example", LEARNER_PW = "learner123";
    static final String TEACHER = "teacher@portal.example", TEACHER_PW = "teacher123";

    private Pay() {
    }

    /** Starts the app and signs in. */
    static AppDriver signIn(String email, String password) {
        AppDriver app = AppDriver.launch();
        app.waitForView("et_email", 5000);
        app.type("et_email", email);
        app.type("et_password", password);
        app.click("btn_login");
        assertTrue("signed in", app.waitFor(() -> app.current() instanceof MainActivity, 10000));
        app.settle(500);
        return app;
    }

    /** Taps an item of the drawer. */
    static void drawer(AppDriver app, String itemId) {
        int id = app.current().getResources().getIdentifier(itemId, "id", "com.mellato.realcom");
        ((NavigationView) app.find("nav_view")).getMenu().performIdentifierAction(id, 0);
        app.settle(800);
    }

    /** Waits for a shown view whose text is exactly this; returns it. */
    static View text(AppDriver app, String text) {
        View[] found = new View[1];
        assertTrue("\"" + text + "\" on\n" + app.describe(),
                app.waitFor(() -> (found[0] = withText(app.root(), text)) != null, 8000));
        return found[0];
    }

    /** True when a view with this text is shown. */
    static boolean shows(AppDriver app, String text) {
        return withText(app.root(), text) != null;
    }

    static View withText(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view with this text, or the list row holding it. */
    static void tap(AppDriver app, String text) {
        View v = text(app, text);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        app.settle(800);
    }

    /** Picks an item of the choice dialog on screen (LovelyChoiceDialog's list). */
    static void choose(AppDriver app, int position) {
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        app.settle(800);
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Confirms the alert dialog on screen. */
    static void yes(AppDriver app) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle(800);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Rows of a table of the backend stand-in. */
    static List<Map<String, Object>> rows(String table, Object... columnValues) {
        return Backend.store().where(table, columnValues);
    }
}
