package com.mellato.realcom.consultation;

import android.view.View;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.mellato.realcom.AppDriver;

import java.util.Map;

import static com.mellato.realcom.AppDriver.withText;
import static org.junit.Assert.assertTrue;

/** Steps the consultation tests share: the chats tab, rows by text, the chat database. */
final class Consult {

    static final String LEARNER = "learner@realcom.example", LEARNER_PW = "learner123";
    static final String TEACHER = "teacher@realcom.example", TEACHER_PW = "teacher123";

    private Consult() {
    }

    /** Taps the second tab of the main screen, the consultation list. */
    static void chatsTab(AppDriver app) {
        ((TabLayout) app.find("tabs")).getTabAt(1).select();
        app.settle(500);
    }

    /** Taps an item of the drawer. */
    static void drawer(AppDriver app, String itemId) {
        int id = app.current().getResources().getIdentifier(itemId, "id", "com.mellato.realcom");
        ((NavigationView) app.find("nav_view")).getMenu().performIdentifierAction(id, 0);
        app.settle(500);
    }

    /** Waits for the shown view whose text is exactly this, and returns the list row holding it. */
    static View row(AppDriver app, String text) {
        View[] found = new View[1];
        assertTrue("a row \"" + text + "\" on\n" + app.describe(), app.waitFor(() -> (found[0] = withText(app.root(), text)) != null, 8000));
        View v = found[0];
        while (v.getParent() instanceof View && !(((View) v.getParent()) instanceof androidx.recyclerview.widget.RecyclerView
                || v.getParent() instanceof android.widget.ListView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps a list row as a finger does: a ListView reports its item click, other rows click. */
    static void tap(AppDriver app, View row) {
        if (row.getParent() instanceof android.widget.ListView) {
            android.widget.ListView list = (android.widget.ListView) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            row.performClick();
        }
        app.settle(300);
    }

    /** The chat database's value at a path (cloud/<room>...), read as the app reads it. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> db(AppDriver app, String path) {
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        app.settle(100);
        return (Map<String, Object>) value[0];
    }

    /** The newest message of a room. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> last(AppDriver app, String room) {
        Map<String, Object> messages = db(app, "cloud/" + room);
        Map<String, Object> last = null;
        if (messages != null) {
            for (String key : new java.util.TreeSet<>(messages.keySet())) last = (Map<String, Object>) messages.get(key);
        }
        return last;
    }

    /** Writes a message into a room as the other side's app would. */
    static void message(String room, String name, String text, String side) {
        message(room, name, text, side, "txt");
    }

    /** The same, for a message of another kind (typeData), e.g. "aud" whose text is the clip's address. */
    static void message(String room, String name, String text, String side, String typeData) {
        java.util.Map<String, Object> m = new java.util.HashMap<>();
        m.put("name", name);
        m.put("text", text);
        m.put("date", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss a").format(new java.util.Date()));
        m.put("type", side);
        m.put("typeData", typeData);
        m.put("statChat", "0");
        m.put("sectioned", "0");
        FirebaseDatabase.getInstance().getReference("cloud").child(room).push().setValue(m);
    }
}
