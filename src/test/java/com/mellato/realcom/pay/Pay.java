package com.mellato.realcom.pay;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.mellato.realcom.AppDriver;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import backend.Backend;

import static com.mellato.realcom.AppDriver.withText;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the wallet, test, appointment and attendance tests share. */
final class Pay {

    static final String LEARNER = "learner@realcom.example", LEARNER_PW = "learner123";
    static final String TEACHER = "teacher@realcom.example", TEACHER_PW = "teacher123";

    private Pay() {
    }

    /** Taps an item of the drawer. */
    static void drawer(AppDriver app, String itemId) {
        int id = app.current().getResources().getIdentifier(itemId, "id", "com.mellato.realcom");
        ((NavigationView) app.find("nav_view")).getMenu().performIdentifierAction(id, 0);
        app.settle(800);
    }

    /** Opens the group chat from the chats tab and picks an item of its "more" menu. */
    static void groupMenu(AppDriver app, String group, String title) {
        ((TabLayout) app.find("tabs")).getTabAt(1).select();
        app.settle(500);
        tap(app, group);
        app.click("more_menu");
        popup(app, title);
    }

    /** Picks the item of the popup menu on screen (AppCompat's) with this title. */
    static void popup(AppDriver app, String title) {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = find(window.getContentView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.contentEquals(((MenuItem) list.getAdapter().getItem(i)).getTitle())) {
                list.performItemClick(null, i, i);
                app.settle(800);
                return;
            }
        }
        throw new AssertionError("No menu item " + title);
    }

    /** Pulls the list down to reload it: the SwipeRefreshLayout beside the view (in the same page). */
    static void pullToRefresh(AppDriver app, View inPage) {
        View page = inPage;
        SwipeRefreshLayout swipe = null;
        while (swipe == null && page.getParent() instanceof View) {
            page = (View) page.getParent();
            swipe = find(page, SwipeRefreshLayout.class);
        }
        try {
            java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            swipe.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        app.settle(800);
    }

    /** Picks an item of the AppCompat list dialog on screen. */
    static void item(AppDriver app, int position) {
        ListView list = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(null, position, position);
        app.settle(800);
    }

    /** Waits for a shown view whose text is exactly this; returns it. */
    static View text(AppDriver app, String text) {
        View[] found = new View[1];
        assertTrue("\"" + text + "\" on\n" + app.describe(),
                app.waitFor(() -> (found[0] = withText(laidOut(app.root()), text)) != null, 8000));
        return found[0];
    }

    /** Lays the view tree out on a 1080x1920 screen, as a frame would; returns its root. */
    static View laidOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    /** True when a view with this text is shown. */
    static boolean shows(AppDriver app, String text) {
        return withText(laidOut(app.root()), text) != null;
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
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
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

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Rows of a table of the backend stand-in. */
    static List<Map<String, Object>> rows(String table, Object... columnValues) {
        return Backend.store().where(table, columnValues);
    }
}
