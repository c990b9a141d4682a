/*
 * Narrows AknowFragment to pending requests by swapping the endpoint and empty text. It turns row
 * taps into opening AknowRequestDetailActivity with the row's fields as extras.
 */
package com.mellato.realcom.modules.achievement;

import android.content.Intent;

import com.mellato.realcom.handler.service.URLConfig;

/**
 * A teacher's pending acknowledgement requests from students; a tap opens the request to approve
 * or reject it.
 */
public class AknowRequestFragment extends AknowFragment {

    @Override
    protected String emptyMessage() {
        return "Acknowledgement requests appear here";
    }

    @Override
    protected String url() {
        return URLConfig.URL_GET_AKNOW_REQUEST;
    }

    @Override
    protected void onItemClick(ConnectionModel model) {
        // The extra keys must match the keys AknowRequestDetailActivity reads in onCreate. conv_id
        // is the one it sends back with the answer.
        Intent intent = new Intent(getActivity(), AknowRequestDetailActivity.class);
        intent.putExtra("student_id", model.getID());
        intent.putExtra("student_name", model.getName());
        intent.putExtra("student_email", model.getEmail());
        intent.putExtra("student_study", model.getStudy());
        intent.putExtra("student_note", model.getNote());
        intent.putExtra("student_avatar", model.getAvatar());
        intent.putExtra("conv_id", model.getConvID());
        startActivity(intent);
    }
}
