// Stand-in for me.tittojose.www.timerangepicker_library.TimeRangePickerDialog (TimeRangePicker, not
// served): an AndroidX DialogFragment with a start and an end TimePicker; OK reports both times.
package me.tittojose.www.timerangepicker_library;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

public class TimeRangePickerDialog extends DialogFragment {

    public interface OnTimeRangeSelectedListener {
        void onTimeRangeSelected(int startHour, int startMin, int endHour, int endMin);
    }

    private OnTimeRangeSelectedListener listener;
    private boolean is24HourMode;

    public static TimeRangePickerDialog newInstance(OnTimeRangeSelectedListener listener, boolean is24HourMode) {
        TimeRangePickerDialog dialog = new TimeRangePickerDialog();
        dialog.listener = listener;
        dialog.is24HourMode = is24HourMode;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout column = new LinearLayout(getActivity());
        column.setOrientation(LinearLayout.VERTICAL);
        final TimePicker start = picker(column, "Start Time");
        final TimePicker end = picker(column, "End Time");
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(column);
        return new AlertDialog.Builder(getActivity())
                .setView(scroll)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onTimeRangeSelected(start.getCurrentHour(), start.getCurrentMinute(), end.getCurrentHour(), end.getCurrentMinute());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private TimePicker picker(LinearLayout column, String label) {
        TextView title = new TextView(getActivity());
        title.setText(label);
        title.setPadding(32, 24, 32, 0);
        column.addView(title);
        TimePicker picker = new TimePicker(getActivity());
        picker.setIs24HourView(is24HourMode);
        column.addView(picker);
        return picker;
    }
}
