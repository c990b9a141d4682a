/*
 * Reformats an amount field after each edit. It keeps only the digits typed, turns them into
 * StringUtil.toCurrency's grouped form, and puts the cursor at the end.
 */
package com.mellato.realcom.handler.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.lang.ref.WeakReference;

/**
 * Shows what is typed into an amount field as Rupiah ("Rp150.000"); readers strip "Rp", "," and ".".
 */
public class MoneyTextWatcher implements TextWatcher {

    /**
     * A weak reference lets the field be collected even while this watcher is still referenced.
     */
    private final WeakReference<EditText> editTextWeakReference;

    public MoneyTextWatcher(EditText editText) {
        editTextWeakReference = new WeakReference<>(editText);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        EditText editText = editTextWeakReference.get();
        if (editText == null) return;
        // "Rp1.5000" becomes "15000", shown as "Rp15.000".
        String digits = editable.toString().replaceAll("[^0-9]", "");
        String formatted = "";
        // Deleting every digit clears the field rather than showing Rp0.
        if (!digits.isEmpty()) {
            try {
                formatted = StringUtil.toCurrency(Integer.parseInt(digits));
            } catch (NumberFormatException e) {
                // Digits beyond int range (over 2147483647) fail to parse, and the text is left as
                // typed.
                formatted = editable.toString();
            }
        }
        // Returning when nothing would change ends the loop set off by setText below.
        if (formatted.equals(editable.toString())) return;
        // Detaching around setText keeps this change from re-entering the method.
        editText.removeTextChangedListener(this);
        editText.setText(formatted);
        editText.setSelection(formatted.length());
        editText.addTextChangedListener(this);
    }
}
