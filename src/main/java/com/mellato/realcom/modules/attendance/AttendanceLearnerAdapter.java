/*
 * Renders each learner of an attendance session as one row with name, NIM, avatar, signature
 * image, sign time and module download status. The list is the same mDataset instance that the
 * detail activity fills and patches, so the activity only has to notify after changing it. A row's
 * sign button shows only on the signed-in learner's own unsigned row, for role "0" and outside
 * history mode. Tapping it fetches the server's UTC time; once the session start has passed, it
 * opens DrawSignActivity with request code 100, and the activity handles that result.
 */
package com.mellato.realcom.modules.attendance;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.util.ReqUtil;
import com.mellato.realcom.handler.util.StringUtil;
import com.mellato.realcom.handler.util.ToastUtil;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;

import java.util.HashMap;
import java.util.List;

public class AttendanceLearnerAdapter extends RecyclerView.Adapter<AttendanceLearnerAdapter.ViewHolder> {

    private static final String TAG = "AttendanceLearnerAdapter";
    private Activity activity;
    private UserModel userModel;
    private List<AttendanceModel.DataBean.ListBean> mDataSet;
    /**
     * Only the attendance start date is read from it, to decide whether signing is open yet.
     */
    private AttendanceModel.DataBean dataModel;

    /**
     * When true, no row ever shows a sign button, whatever its signature state.
     */
    private Boolean fromHistory = false;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final View View;
        // Learner data
        private final View SignView;
        private final TextView Name;
        private final TextView NIM;
        private final TextView Download;
        private final TextView TimeSign;
        private final ImageView Avatar;
        private final ImageView Signature;

        private final Button Sign;

        /**
         * Provide a reference to the type of views that you are using (custom ViewHolder)
         */
        public ViewHolder(View v) {
            super(v);
            View = v;

            SignView = v.findViewById(R.id.signature_view);
            Name = (TextView) v.findViewById(R.id.name);
            NIM = (TextView) v.findViewById(R.id.nim);
            Download = (TextView) v.findViewById(R.id.download);
            TimeSign = (TextView) v.findViewById(R.id.time_sign);
            Avatar = (ImageView) v.findViewById(R.id.avatar);
            Signature = (ImageView) v.findViewById(R.id.signature);

            Sign = (Button) v.findViewById(R.id.sign);
        }
    }

    /**
     * Initialize the dataset of the Adapter.
     *
     * @param dataSet list of learners to populate views to be used by RecyclerView.
     */
    public AttendanceLearnerAdapter(Activity activity, List<AttendanceModel.DataBean.ListBean> dataSet, AttendanceModel.DataBean attendanceModel, Boolean fromHistory) {
        // The signed-in user is read once, here, so a profile change made later, such as adding a
        // NIM, is not seen until a new adapter is built.
        GeneralPreference preference = new GeneralPreference(activity, new GsonUtil());
        userModel = preference.getUserModel();
        mDataSet = dataSet;
        this.activity = activity;
        this.dataModel = attendanceModel;
        this.fromHistory = fromHistory;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view, which defines the UI of the list item
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_attendance_learner, viewGroup, false);

        return new ViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        final AttendanceModel.DataBean.ListBean model = mDataSet.get(position);

        viewHolder.Name.setText(model.getName());

        // A null or empty NIM is shown as "--".
        if (model.getNim() != null && !model.getNim().equals(""))
            viewHolder.NIM.setText(model.getNim());
        else
            viewHolder.NIM.setText("--");

        // set visibility for signature view
        viewHolder.Sign.setVisibility(View.GONE);
        // Every view that is set conditionally below is reset first, because recycled holders keep
        // the previous row's state.
        viewHolder.SignView.setVisibility(View.GONE);
        viewHolder.TimeSign.setText("");
        // A null signature marks a learner who has not signed yet. Any non-null value, even an
        // empty one, counts as signed.
        if(model.getSignature() == null) { // this is new uncheck data

            if(!fromHistory) { // if from history hide sign button

                // The row's learner id must equal the signed-in user's id, so each learner can
                // sign only their own row.
                if (model.getId().equals(userModel.getId())) { // if id of current learner is same with id in recycler
                    if (userModel.getRole().equals("0")) { // 0 means member/learner
                        viewHolder.Sign.setVisibility(View.VISIBLE);
                    }
                }
            }

        } else { // this is checked already
                // The signature image is the stored file name appended to URL_IMG_SIGNATURE.
                viewHolder.SignView.setVisibility(View.VISIBLE);
                Glide.with(activity)
                        .load(URLConfig.URL_IMG_SIGNATURE+model.getSignature().toString())
                        .into(viewHolder.Signature);

            // The sign time text is set only when present; it is cleared above for rows
            // without one.
            if(model.getSignTime() != null) {
                // Only the hour and minute of the sign time are shown, for example "at 09:15".
                String signTime = StringUtil.customDateConf(model.getSignTime(), "HH:mm");
                viewHolder.TimeSign.setText("at "+signTime);
            }
        }

        // set download
        if(model.getSignature() != null && !model.getIsDownload().equals("0")) {
            // This branch is reached only for signed rows whose isDownload is not "0". Rows that
            // are unsigned, or marked "0" as learnerPresent does, get the red text.
            String downloadDate = StringUtil.customDateConf(model.getDownloadTime(), "HH:mm");
            viewHolder.Download.setText("Module downloaded at " + downloadDate);
            viewHolder.Download.setTextColor(color(R.color.blue));

        } else {
            viewHolder.Download.setText("Not yet download module");
            viewHolder.Download.setTextColor(color(R.color.red_bg));
        }


        //load data
        Glide.with(activity)
                .load(URLConfig.URL_IMG_MEMBER+model.getPict())
                .transform(new CircleCrop())
                .placeholder(R.drawable.def_avatar)
                .error(R.drawable.def_avatar)
                .into(viewHolder.Avatar);

        // The listener is replaced on every bind, so it always holds the current row's model and
        // position.
        viewHolder.Sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Signing needs a NIM, because the activity sends userModel.getNimp() as "nim" in
                // the upload. An empty one stops the flow before any request is made.
                if(userModel.getNimp().equals("")){
                    ToastUtil.showShort(activity, "Please input your NIM on profile page");
                } else {

                    // get UTC time
                    final String url = URLConfig.URL_GET_UTC_TIME;
                    Response.Listener listener = new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            // The server's current time is compared with the session start. Per
                            // the check below, a positive value means the start is still ahead, so
                            // signing is refused.
                            long time = StringUtil.printDifferenceLong(response, dataModel.getAttdStartDate());

                            // if time difference not yet started
                            if (time > 0){
                                ToastUtil.showShort(activity, "The time for attendance hasn't started yet");
                            } else {
                                Intent intent = new Intent(activity, DrawSignActivity.class);
                                intent.putExtra("priv_id", model.getPrivId());
                                // The position is the one captured at bind time. The activity uses
                                // it to patch the row after upload, so it must still match this
                                // learner then.
                                intent.putExtra("index", position);
                                // The request code 100 must match REQCODE_SIGN in
                                // AttendanceDetailActivity, and only an Activity can receive the
                                // result.
                                activity.startActivityForResult(intent, 100);
                            }
                        }
                    };

                    // The time request sends no parameters.
                    HashMap<String, String> map = new HashMap<>();

                    RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(activity, url, URLConfig.API_V1, listener, map));
                }
            }
        });
    }

    private int color(int resId){
        return ContextCompat.getColor(activity, resId);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // The count follows the shared list, so the activity's in-place clear and refill show up
        // after it notifies.
        return mDataSet.size();
    }

    private void getUTCTime(final AttendanceModel.DataBean data){

    }
}
