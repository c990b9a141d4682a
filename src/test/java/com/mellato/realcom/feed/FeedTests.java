package com.mellato.realcom.feed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mellato.realcom.AppDriver;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Steps the feed area's tests share: reach rows of a list, popup menus, dialogs, picked images. */
final class FeedTests {
    static final String LEARNER = "learner@realcom.example", LEARNER_PW = "learner123";
    static final String TEACHER = "teacher@realcom.example", TEACHER_PW = "teacher123";

    private FeedTests() {
    }

    /** The fragment of this class that the current activity shows. */
    static <T extends Fragment> T fragment(AppDriver app, Class<T> cls) {
        for (Fragment f : ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        return null;
    }

    /** The item view at a position of a list, laid out as on a 1080x1920 screen. */
    static View row(AppDriver app, RecyclerView list, int position) {
        app.describe();
        list.scrollToPosition(position);
        app.describe();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    static View in(View row, String idName) {
        return row.findViewById(row.getResources().getIdentifier(idName, "id", "com.mellato.realcom"));
    }

    /** Chooses the item with this title in the popup menu shown last. */
    static void choose(AppDriver app, String title) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = listIn(popup.getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.contentEquals(((MenuItem) list.getAdapter().getItem(i)).getTitle())) {
                list.performItemClick(null, i, i);
                app.settle(300);
                return;
            }
        }
        throw new AssertionError("No menu item " + title);
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        button.performClick();
    }

    /** Answers the image chooser the activity opened last with a small PNG, as the picker would. */
    static void pickImage(AppDriver app, Activity activity) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Uri uri = Uri.parse("content://media/external/images/media/" + System.nanoTime());
        byte[] png = Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png));
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        app.settle(300);
    }

    /**
     * Runs an action and returns the intent of the screen it starts, without opening that screen
     * (it belongs to another part of the app); null when none within the timeout.
     */
    static Intent started(AppDriver app, Runnable action, long timeoutMs) {
        ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        while (shadowApp.getNextStartedActivity() != null) { }
        action.run();
        long end = System.currentTimeMillis() + timeoutMs;
        Intent next;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowApp.getNextStartedActivity();
            if (next != null) return next;
            try { Thread.sleep(20); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** Posts a form to the backend as the app would, for rows a test needs beforehand. */
    static String post(String url, String... keyValues) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(keyValues[i], "UTF-8")).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Scrolls a NestedScrollView to its very bottom, where the profile pages load their next page. */
    static void scrollToBottom(AppDriver app, NestedScrollView scroll) {
        app.describe();
        View child = scroll.getChildAt(scroll.getChildCount() - 1);
        scroll.scrollTo(0, child.getBottom() - scroll.getHeight());
        try {
            // what the next frame does after a scroll
            Method dispatch = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
            dispatch.setAccessible(true);
            dispatch.invoke(scroll.getViewTreeObserver());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        app.settle(500);
    }

    static String text(View row, String idName) {
        return ((android.widget.TextView) in(row, idName)).getText().toString();
    }

    /** Waits until the list shows more than n rows. */
    static void waitRows(AppDriver app, RecyclerView list, int n) {
        assertTrue(app.describe(), app.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > n, 10000));
        app.describe();
    }
}
