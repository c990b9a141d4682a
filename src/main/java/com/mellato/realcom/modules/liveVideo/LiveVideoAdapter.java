/*
 * Shows a list of live teaching sessions as cards and decides what happens when one is tapped.
 * onBindViewHolder fills each card from a LiveVideoModel, loading the screenshot and a
 * circle-cropped teacher photo with Glide, and wires a click handler. A tap on a session whose
 * schedule ID is "0" opens LiveVideoActivity directly. Any other tap goes through checkPaid, which
 * asks the server whether the stored user has paid, then opens either the player or the schedule
 * detail screen. The user is read from preferences once, in the constructor, and is reused for
 * every paid check.
 */
package com.mellato.realcom.modules.liveVideo;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.signature.ObjectKey;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.util.ReqUtil;
import com.mellato.realcom.handler.util.StringUtil;
import com.mellato.realcom.modules.liveVideo.schedule.ScheduleLivedetailActivity;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * When isLimit3 is true, at most three rows are shown, whatever the list length.
 */
public class LiveVideoAdapter extends RecyclerView.Adapter<LiveVideoAdapter.WebinarViewHolder> {

    List<LiveVideoModel> liveVideoModel;
    Context context;
    boolean isLimit3;
    DatabaseReference mFirebasePres;
    UserModel userModel;

    public LiveVideoAdapter(Context context, List<LiveVideoModel> liveVideoModel, boolean isLimit3) {

        this.liveVideoModel = liveVideoModel;
        this.context = context;
        this.isLimit3 = isLimit3;

        // Points at the "live" child of the FIREBASE_PRES node in the Firebase Realtime Database.
        mFirebasePres = FirebaseDatabase.getInstance().getReference(URLConfig.FIREBASE_PRES).child("live");

        GeneralPreference pref = new GeneralPreference(context, new GsonUtil());
        // The learner ID sent by checkPaid comes from this snapshot of the saved user, taken when
        // the adapter is built.
        userModel = pref.getUserModel();
    }

    @NonNull
    @Override
    public WebinarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_webinar, parent, false);
        // The usable width is the parent width minus its horizontal padding. For example, a 1080
        // px parent with 32 px padding on each side gives 1016 px, which becomes an AT_MOST spec,
        // so the card may be narrower but never wider.
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
        view.measure(widthSpec, widthSpec*2);

        // The view is measured and laid out here, when the holder is created, so it already has a
        // size before RecyclerView lays it out.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());


        return new WebinarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WebinarViewHolder holder, int position) {

        final LiveVideoModel model =  liveVideoModel.get(position);

        // The screenshot string doubles as the cache signature, so a new screenshot value is
        // fetched instead of reusing the cached image.
        Glide.with(context).load(model.getScreenshot())
                .signature(new ObjectKey(model.getScreenshot()))
                .placeholder(R.mipmap.placeholder_livestudent)
                .error(R.mipmap.placeholder_livestudent)
                .into(holder.backgroundList);

        Glide.with(context).load(URLConfig.URL_IMG_DOCTOR + model.getPict())
                .signature(new ObjectKey(model.getPict()))
                .transform(new CircleCrop())
                .placeholder(R.drawable.def_avatar)
                .error(R.drawable.def_avatar)
                .into(holder.teacherPict);

        holder.teacherName.setText(model.getName());

        // The price must be a decimal integer string, or parseInt throws NumberFormatException.
        // Zero shows as "Free", and any other value is formatted as currency.
        int price = Integer.parseInt(model.getPrice());
        if (price == 0) {
            holder.price.setText("Free");
        } else {
            holder.price.setText(StringUtil.toCurrency(price));
        }
        holder.studyName.setText(model.getStudy());
        holder.viewerTotal.setText(String.valueOf(model.getViewerTotal()));

        holder.View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The schedule ID must be non-null, because equals is called on it. "0" means
                // there is no schedule, so the player opens without a payment check.
                if (model.getScheduleID().equals("0")) {
                    goToWatch(model);
                } else {
                    checkPaid(model);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows. For example, five sessions with isLimit3 give min(5, 3) =
        // 3 rows.
        if (isLimit3){
            return liveVideoModel != null ? Math.min(liveVideoModel.size(), 3) : 0;
        } else {
            return liveVideoModel != null ? liveVideoModel.size() : 0;
        }
    }

    public class WebinarViewHolder extends RecyclerView.ViewHolder{

        /**
         * Holds the whole row view, which receives the click listener in onBindViewHolder.
         */
        private final View View;
        private final ImageView backgroundList;
        private final ImageView teacherPict;
        private final TextView teacherName;
        private final TextView price;
        private final TextView studyName;
        private final TextView viewerTotal;

        public WebinarViewHolder(@NonNull View itemView) {
            super(itemView);

            View = itemView;

            backgroundList = itemView.findViewById(R.id.background_list);
            teacherPict = itemView.findViewById(R.id.teacher_pict);
            teacherName = itemView.findViewById(R.id.teacher_name);
            price = itemView.findViewById(R.id.price);
            studyName = itemView.findViewById(R.id.study_name);
            viewerTotal = itemView.findViewById(R.id.viewer_total);
        }
    }

    /**
     * Passes the session ID, teacher ID, name, picture and current viewer count to the player as
     * intent extras.
     */
    private void goToWatch(LiveVideoModel model) {
        Intent nextIntent = new Intent(context, LiveVideoActivity.class);
        nextIntent.putExtra("session_id", model.getSessionId());
        nextIntent.putExtra("teacher_id", model.getId());
        nextIntent.putExtra("teacher_name", model.getName());
        nextIntent.putExtra("teacher_pict", model.getPict());
        nextIntent.putExtra("current_viewers", model.getViewerTotal());
        context.startActivity(nextIntent);
    }

    /**
     * Sends livesched_id and learner_id to the paid-check endpoint with API_V1. The JSON reply
     * must contain a boolean "paid": true opens the player, and false opens the schedule detail
     * screen for this schedule ID.
     */
    private void checkPaid(LiveVideoModel model) {
        String url = URLConfig.URL_CHECK_PAID_LIVE;
        Response.Listener listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("Volley", "Response: " + response.toString());

                try {
                    JSONObject obj =  new JSONObject(response);
                    boolean isPaid = obj.getBoolean("paid");

                    if (isPaid) {
                        goToWatch(model);
                    } else {
                        Intent detailIntent = new Intent(context, ScheduleLivedetailActivity.class);
                        detailIntent.putExtra("id", model.getScheduleID());
                        context.startActivity(detailIntent);
                    }
                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                    Toast.makeText(context, R.string.form_json, Toast.LENGTH_LONG).show();
                }
            }
        };

        Map<String, String> params = new HashMap<String, String>();
        params.put("livesched_id", model.getScheduleID());
        params.put("learner_id", userModel.getId());


        // The request goes onto the app-wide Volley queue, so the click returns at once and
        // navigation happens later in the listener.
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(context, url, URLConfig.API_V1, listener, params));
    }
}
