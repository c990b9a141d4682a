package com.mellato.realcom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.BooleanSupplier;

/**
 * Plays the host's part for the app under Robolectric, as a person would use it: starts the
 * manifest's launcher activity, follows each activity the app starts, and finds, clicks and types
 * into views by their id names. Used by the start command (Start) and by the tests.
 */
public class AppDriver {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** The intent each activity was started with for a result, to hand its result back. */
    private final java.util.Map<Activity, Intent> forResult = new java.util.HashMap<>();

    /** Starts the backend stand-in from its seed and the app's launcher activity, as the launcher does. */
    public static AppDriver launch() {
        backend.Backend.start();
        backend.Backend.reset();
        forgetLocalBroadcasts();
        AppDriver driver = new AppDriver();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.mellato.realcom");
        driver.open(intent);
        return driver;
    }

    /**
     * A new process has no local broadcast receivers; under Robolectric the manager is a static that
     * outlives the test, and would hand this test's broadcasts to the screens of earlier ones.
     */
    private static void forgetLocalBroadcasts() {
        try {
            java.lang.reflect.Field instance = androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the app as launch() does and signs in from the login form (the first-start tour marked seen). */
    public static AppDriver signIn(String email, String password) {
        AppDriver driver = launch();
        // The first-start tour would cover the screen and outlive the test.
        new GeneralPreference(RuntimeEnvironment.getApplication(), new GsonUtil()).setTour(true);
        driver.logIn(email, password);
        return driver;
    }

    /** The same phone handed to another user: signed out, the app started again (the backend keeps its data). */
    public static AppDriver switchUser(String email, String password) {
        new GeneralPreference(RuntimeEnvironment.getApplication(), new GsonUtil()).setLoggedIn(false);
        AppDriver driver = new AppDriver();
        driver.open(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.mellato.realcom"));
        driver.logIn(email, password);
        return driver;
    }

    /** Fills the login form on screen, sends it and waits for the main screen and its session check. */
    public void logIn(String email, String password) {
        if (waitForView("et_email", 10000) == null) throw new AssertionError("No login form on " + describe());
        type("et_email", email);
        type("et_password", password);
        click("btn_login");
        if (!waitFor(() -> current().getClass().getSimpleName().equals("MainActivity"), 10000)) throw new AssertionError(describe());
        settle(1500);
    }

    /** Opens an activity from an intent, as the system does when the app starts one. */
    public Activity open(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            if (!stack.isEmpty()) stack.peek().pause();
            stack.push(controller);
            controller.setup();
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("No class for " + intent.getComponent(), e);
        }
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Lets the main looper run for about ms milliseconds of real time, for work on other threads. */
    public void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            idle();
            follow();
            try { Thread.sleep(20); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        } while (System.currentTimeMillis() < end);
        idle();
        follow();
    }

    /** Waits up to timeoutMs for a condition, running the main looper and following new screens. */
    public boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            idle();
            follow();
            if (condition.getAsBoolean()) return true;
            try { Thread.sleep(20); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
        return condition.getAsBoolean();
    }

    /** Waits until a view with this id name is shown; returns it. */
    public View waitForView(String idName, long timeoutMs) {
        waitFor(() -> find(idName) != null && find(idName).isShown(), timeoutMs);
        return find(idName);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            ActivityController<? extends Activity> done = stack.pop();
            done.pause().stop().destroy();
            Intent request = forResult.remove(done.get());
            if (request != null && !stack.isEmpty()) {
                shadowOf(stack.peek().get()).receiveResult(request, shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
            }
            if (!stack.isEmpty()) stack.peek().resume();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens every activity the app asked to start since the last look. */
    private void follow() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) continue;
            Activity parent = current();
            org.robolectric.shadows.ShadowActivity.IntentForResult asked = parent == null ? null
                    : shadowOf(parent).getNextStartedActivityForResult();
            Activity child = open(next);
            if (asked != null && asked.requestCode >= 0 && asked.intent.filterEquals(next)) forResult.put(child, next);
        }
    }

    public View root() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) return dialog.getWindow().getDecorView();
        return current().getWindow().getDecorView();
    }

    public View find(String idName) {
        int id = current().getResources().getIdentifier(idName, "id", "com.mellato.realcom");
        if (id == 0) id = current().getResources().getIdentifier(idName, "id", "android");
        if (id == 0) return null;
        View view = root().findViewById(id);
        return view != null ? view : current().getWindow().getDecorView().findViewById(id);
    }

    public void click(String idName) {
        View view = find(idName);
        if (view == null) throw new AssertionError("No view " + idName + " on " + describe());
        view.performClick();
        settle(300);
    }

    public void type(String idName, String text) {
        View view = find(idName);
        if (!(view instanceof EditText)) throw new AssertionError("No text field " + idName + " on " + describe());
        ((EditText) view).setText(text);
        idle();
    }

    /** Presses a button of the dialog on top (framework or AppCompat), e.g. AlertDialog.BUTTON_POSITIVE. */
    public void dialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof androidx.appcompat.app.AlertDialog) ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        else ((AlertDialog) dialog).getButton(which).performClick();
        settle(1000);
    }

    /** The shown view under this one whose text is exactly this, or null. */
    public static View withText(View view, String text) {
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

    public void back() {
        current().onBackPressed();
        settle(300);
    }

    public String text(String idName) {
        View view = find(idName);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    /** The current screen: its activity and each visible view, with id name and text. */
    public String describe() {
        View root = root();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        StringBuilder out = new StringBuilder("== " + current().getClass().getSimpleName() + "\n");
        walk(root, 0, out);
        return out.toString();
    }

    private void walk(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (view.getId() != View.NO_ID) {
            try { id = "#" + view.getResources().getResourceEntryName(view.getId()); } catch (RuntimeException ignored) { }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty() || !(view instanceof ViewGroup)) {
            out.append("  ".repeat(Math.min(depth, 12))).append(view.getClass().getSimpleName()).append(id).append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) walk(group.getChildAt(i), depth + 1, out);
        }
    }
}
