/*
 * Adapts a list of LovelyDialogOption to ListView rows built from item_lovely_dialog_option,
 * filling in only each row's text.
 */
package com.mellato.realcom.handler.lovelyDialog;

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
 * Rows of a LovelyChoiceDialog: each option's description.
 */
public class LovelyDialogAdapter extends ArrayAdapter<LovelyDialogOption> {

    public LovelyDialogAdapter(Context context, List<LovelyDialogOption> options) {
        super(context, R.layout.item_lovely_dialog_option, options);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Inflates a row only when the list has none to recycle. A recycled row just gets new
        // text, so any other state left on it stays.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_lovely_dialog_option, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.lovely_option_text)).setText(getItem(position).description);
        return convertView;
    }
}
