/*
 * Adapts a list of QueueOption values to a single-text row layout for the session and member
 * dialogs, showing each option's session field.
 */
package com.mellato.realcom.modules.appointment.queue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mellato.realcom.R;

import java.util.List;

/**
 * Rows of the session and member dialogs: each option's session text.
 */
public class QueueOptionAdapter extends ArrayAdapter<QueueOption> {

    public QueueOptionAdapter(Context context, List<QueueOption> options) {
        super(context, R.layout.list_queue_option, options);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // A recycled row is reused as is, with only its text rewritten; a new row is inflated only
        // when none is offered.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_queue_option, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.queue_option_text)).setText(getItem(position).session);
        return convertView;
    }
}
