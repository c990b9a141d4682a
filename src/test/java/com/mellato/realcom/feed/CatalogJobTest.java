/*
 * Walks a teacher's catalog tab through listing, adding, editing and deleting entries on the own
 * profile page. The FeedTests helpers supply row lookup, menu choices and image picking.
 */
package com.mellato.realcom.feed;

import static com.mellato.realcom.AppDriver.signIn;
import static com.mellato.realcom.feed.FeedTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.mellato.realcom.AppDriver;
import com.mellato.realcom.modules.userTimeline.TeacherTimelineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job: a teacher keeps the catalog of the own profile page. */
@RunWith(RobolectricTestRunner.class)
public class CatalogJobTest {

    @Test
    public void listAddEditDelete() {
        AppDriver app = signIn(TEACHER, TEACHER_PW);
        app.click("imgUser");
        TeacherTimelineActivity page = (TeacherTimelineActivity) app.current();
        ((TabLayout) app.find("tabs")).getTabAt(2).select();
        // The tab at index 2 holds the catalog, and its first row is the entry already present for
        // this teacher.
        RecyclerView catalog = (RecyclerView) app.find("recyclerViewCatalog");
        waitRows(app, catalog, 0);
        assertEquals("Algebra workbook", text(row(app, catalog, 0), "title"));

        app.click("addCatalog");
        app.type("catalogName", "Geometry set");
        app.type("catalogDesc", "Compass, ruler and protractor");
        app.click("catalogSubmit");
        // Submitting without a picture is refused with a toast and adds no entry.
        assertEquals("Please select image", ShadowToast.getTextOfLatestToast());
        app.click("selectImageBtn");
        pickImage(app, page);
        app.click("catalogSubmit");
        // Only after an image is picked does the submit add the entry, as the list's second row.
        assertTrue(app.waitFor(() -> catalog.getAdapter().getItemCount() == 2, 5000));
        assertEquals("Geometry set", text(row(app, catalog, 1), "title"));

        in(row(app, catalog, 1), "more_menu").performClick();
        choose(app, "Edit");
        assertEquals("Geometry set", app.text("catalogName"));
        app.type("catalogName", "Geometry kit");
        app.click("catalogSubmit");
        // The edit changes the existing row in place, with no new row added.
        assertTrue(app.waitFor(() -> "Geometry kit".equals(text(row(app, catalog, 1), "title")), 5000));

        // an edit left open lends its picture to no new entry
        in(row(app, catalog, 0), "more_menu").performClick();
        choose(app, "Edit");
        app.click("addCatalog");
        app.type("catalogName", "Ruler");
        app.type("catalogDesc", "30 cm");
        // Cleared so that the toast checked next must come from this submit and not from the
        // earlier one with the same text.
        ShadowToast.reset();
        app.click("catalogSubmit");
        assertEquals("Please select image", ShadowToast.getTextOfLatestToast());

        in(row(app, catalog, 0), "more_menu").performClick();
        choose(app, "Delete");
        app.dialogButton(DialogInterface.BUTTON_POSITIVE);
        // Deleting row 0, the entry that was already there, leaves the edited entry alone at index
        // 0.
        assertTrue(app.waitFor(() -> catalog.getAdapter().getItemCount() == 1, 5000));
        assertEquals("Catalog deleted", ShadowToast.getTextOfLatestToast());
        assertEquals("Geometry kit", text(row(app, catalog, 0), "title"));
    }
}
