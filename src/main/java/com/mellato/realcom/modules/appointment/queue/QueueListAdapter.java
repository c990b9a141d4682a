package com.mellato.realcom.modules.appointment.queue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mellato.realcom.R;

import java.util.ArrayList;

/**
 * Fills the session rows inside one queue day, showing each session name and its queue count.
 */
public class QueueListAdapter extends ArrayAdapter<QueueListModel> {
    public QueueListAdapter(Context context, ArrayList<QueueListModel> users) {
        // A resource id of 0 is passed because getView inflates its own layout and never uses the
        // default one.
        super(context, 0, users);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        QueueListModel user = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // New rows are inflated only when no recycled view is handed in; a reused view just
            // has its text replaced.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_queue_list, parent, false);
        }
        // Lookup view for data population
        TextView Session = convertView.findViewById(R.id.session);
        TextView Patient = convertView.findViewById(R.id.patient);
        // Populate the data into the template view using the data object

        Session.setText(user.getSession());
        Patient.setText(user.getPatient());
        // Return the completed view to render on screen
        return convertView;
    }
}
