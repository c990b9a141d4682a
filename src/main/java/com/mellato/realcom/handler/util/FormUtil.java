/*
 * Validates EditText contents and keeps a touched field usable above the keyboard. Each validate
 * method walks its fields in array order and stops at the first failing one. It sets that field's
 * error, requests focus there and returns false; true means every field passed.
 */
package com.mellato.realcom.handler.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Form checks: each marks the first failing field and moves the focus there.
 */
public class FormUtil {

    /**
     * While the field is touched it scrolls its own text instead of the screen, and the window
     * takes softInputMode (e.g. 32, adjust-pan) so the keyboard keeps the field in view.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void defaultTouchFocus(final Activity activity, EditText editText, final int softInputMode) {
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The soft-input mode is applied on every touch event, not only the first.
                activity.getWindow().setSoftInputMode(softInputMode);
                // Parents may not intercept any event except ACTION_UP, so a drag inside the field
                // scrolls its text, and lifting the finger releases the parent again.
                v.getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP);
                // Returning false passes the event on to the EditText, so cursor placement and
                // focus still work.
                return false;
            }
        });
    }

    /**
     * layouts[i] must belong to editTexts[i]; a layouts array shorter than editTexts throws
     * ArrayIndexOutOfBoundsException.
     */
    public static boolean validateEtLayoutEmpty(Activity activity, EditText[] editTexts, TextInputLayout[] layouts) {
        for (int i = 0; i < editTexts.length; i++) {
            if (editTexts[i].getText().toString().trim().isEmpty()) {
                // Hint "Email" gives "Email cannot be empty"; without a hint the text is "This
                // field cannot be empty".
                layouts[i].setError((layouts[i].getHint() != null ? layouts[i].getHint() : "This field") + " cannot be empty");
                editTexts[i].requestFocus();
                return false;
            }
            // Fields that pass lose an earlier error, but fields after the first failure keep
            // theirs until the next call.
            layouts[i].setErrorEnabled(false);
        }
        return true;
    }

    public static boolean validateEmpty(Activity activity, EditText editText) {
        return validateEmpty(activity, new EditText[]{editText});
    }

    /**
     * An empty array passes and returns true.
     */
    public static boolean validateEmpty(Activity activity, EditText[] editTexts) {
        for (EditText editText : editTexts) {
            if (editText.getText().toString().trim().isEmpty()) {
                editText.setError("Cannot be empty");
                editText.requestFocus();
                return false;
            }
        }
        return true;
    }

    public static boolean validateNumeric(Activity activity, EditText[] editTexts) {
        for (EditText editText : editTexts) {
            // The pattern needs at least one digit and nothing else after trimming, so "", "-5"
            // and "1.5" all fail.
            if (!editText.getText().toString().trim().matches("[0-9]+")) {
                editText.setError("Numbers only");
                editText.requestFocus();
                return false;
            }
        }
        return true;
    }
}
