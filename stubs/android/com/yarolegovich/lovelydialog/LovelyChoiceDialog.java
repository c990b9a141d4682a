// Stand-in for com.yarolegovich.lovelydialog.LovelyChoiceDialog (Lovely Dialog, not served): a dialog
// with a coloured top bar (icon and title) over a list of the adapter's items; choosing one closes it
// and reports the item.
package com.yarolegovich.lovelydialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LovelyChoiceDialog {

    public interface OnItemSelectedListener<T> {
        void onItemSelected(int position, T item);
    }

    private final Context context;
    private int topColor = Color.DKGRAY;
    private String title;
    private int iconRes;
    private ArrayAdapter<?> adapter;
    private OnItemSelectedListener<?> listener;

    public LovelyChoiceDialog(Context context) {
        this.context = context;
    }

    public LovelyChoiceDialog setTopColor(int color) {
        this.topColor = color;
        return this;
    }

    public LovelyChoiceDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public LovelyChoiceDialog setIcon(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public <T> LovelyChoiceDialog setItems(ArrayAdapter<T> adapter, OnItemSelectedListener<T> listener) {
        this.adapter = adapter;
        this.listener = listener;
        return this;
    }

    /** The app saves no dialog state, so there is nothing to restore. */
    public LovelyChoiceDialog setSavedInstanceState(Bundle savedInstanceState) {
        // The Bundle is ignored; the library's LovelyDialog uses the state saved by its save-state
        // helper to show the dialog again after the activity is recreated.
        return this;
    }

    public Dialog show() {
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout top = new LinearLayout(context);
        top.setOrientation(LinearLayout.VERTICAL);
        top.setGravity(Gravity.CENTER_HORIZONTAL);
        top.setPadding(pad, pad, pad, pad);
        top.setBackgroundColor(topColor);
        if (iconRes != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconRes);
            top.addView(icon);
        }
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER);
        top.addView(titleView);

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setCustomTitle(top)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        select(which);
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    @SuppressWarnings("unchecked")
    private void select(int position) {
        if (listener != null) {
            ((OnItemSelectedListener<Object>) listener).onItemSelected(position, adapter.getItem(position));
        }
    }
}
