/*
 * Binds recorded live broadcast records to list cells and turns taps into server calls. Each cell
 * shows a thumbnail, teacher avatar, price and title, and the stored user's role string decides
 * whether it also shows a purchase count and a delete button. A tap on a priced, titled record
 * goes through checkPaid, which either moves on to goToWatch or opens the schedule detail screen.
 * goToWatch fetches a stream URL and launches VideoStreamActivity. The list is shared with the
 * owning fragment, and deleteRecord removes from it in place before notifying.
 */
package com.mellato.realcom.modules.liveVideo.recorded;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.signature.ObjectKey;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.util.ReqUtil;
import com.mellato.realcom.handler.util.SimpleLoading;
import com.mellato.realcom.handler.util.StringUtil;
import com.mellato.realcom.handler.util.ToastUtil;
import com.mellato.realcom.modules.liveVideo.schedule.ScheduleLivedetailActivity;
import com.mellato.realcom.modules.others.VideoStreamActivity;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provide views to RecyclerView with data from mDataSet.
 */
public class RecordedLiveListsAdapter extends RecyclerView.Adapter<RecordedLiveListsAdapter.WebinarViewHolder> {
    /**
     * Same list instance the fragment fills; this adapter reads it and removes from it but never
     * replaces it.
     */
    List<RecordedLiveListsModel> mDataset;
    /**
     * When true, getItemCount exposes at most the first three records.
     */
    boolean isLimit3;
    Activity activity;
    /**
     * Progress dialog shown by goToWatch, hidden in its response listener and also handed to
     * ReqUtil.
     */
    SimpleLoading loading;
    /**
     * Read from preferences once per adapter; role "1" switches on the purchase count, the delete
     * button and direct watching.
     */
    UserModel userModel;

    /**
     * Looks up a cell's views once per inflated row, so binding does not repeat findViewById.
     */
    public class WebinarViewHolder extends RecyclerView.ViewHolder {
        private final ImageView backgroundList;
        private final ImageView teacherPict;
        private final TextView teacherName;
        private final TextView price;
        private final TextView studyName;
        private final TextView viewerTotal;
        private final LinearLayout viewerWrap;
        private final ImageView deleteRecord;
        /**
         * The whole row view, used in onBindViewHolder as the tap target.
         */
        private final View View;

        public WebinarViewHolder(View v) {
            super(v);
            View = v;

            backgroundList = (ImageView) v.findViewById(R.id.background_list);
            teacherPict = (ImageView) v.findViewById(R.id.teacher_pict);
            deleteRecord = (ImageView) v.findViewById(R.id.delete);
            teacherName = (TextView) v.findViewById(R.id.teacher_name);
            price = (TextView) v.findViewById(R.id.price);
            studyName = (TextView) v.findViewById(R.id.study_name);
            viewerTotal = (TextView) v.findViewById(R.id.viewer_total);
            viewerWrap = (LinearLayout) v.findViewById(R.id.viewer_wrap);
        }
    }

    /**
     * Initialize the dataset of the Adapter.
     */
    public RecordedLiveListsAdapter(Activity act, List<RecordedLiveListsModel> dataSet, boolean isLimit3) {
        mDataset = dataSet;
        activity = act;
        this.isLimit3 = isLimit3;
        loading = new SimpleLoading(act);
        userModel = new GeneralPreference(activity, new GsonUtil()).getUserModel();
    }

    // Create new views (invoked by the layout manager)
    @Override
    public WebinarViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // create a new view
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_webinar, viewGroup, false);

        // The width limit is the parent's width less its horizontal padding; a 1080 px parent
        // padded 16 px on each side lets the row be at most 1048 px wide.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(viewGroup.getWidth() - viewGroup.getPaddingLeft() - viewGroup.getPaddingRight(), View.MeasureSpec.AT_MOST);

        v.measure(widthSpec, widthSpec * 2);
        // Measures and lays out the row right away, so the view has a size before the holder is
        // created.
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());

        return new WebinarViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(WebinarViewHolder holder, final int position) {
        // The click listeners below capture this model and position, so each listener acts on the
        // record bound at this moment.
        final RecordedLiveListsModel model = mDataset.get(position);

        // The image URL is a base URL plus the stored file name; using the name as the cache
        // signature makes a changed name load a fresh image rather than a cached one.
        Glide.with(activity)
                .load(URLConfig.URL_IMG_LIVE_REC + model.getLivelogThumbnail())
                .signature(new ObjectKey(model.getLivelogThumbnail()))
                .placeholder(R.mipmap.placeholder_livestudent)
                .error(R.mipmap.placeholder_livestudent)
                .into(holder.backgroundList);

        // Same pattern for the avatar, cropped to a circle, with the default avatar shown while
        // loading and on failure.
        Glide.with(activity)
                .load(URLConfig.URL_IMG_DOCTOR + model.getTeacherAvatar())
                .signature(new ObjectKey(model.getTeacherAvatar()))
                .transform(new CircleCrop())
                .placeholder(R.drawable.def_avatar)
                .error(R.drawable.def_avatar)
                .into(holder.teacherPict);

        // For role "1" the name slot shows the purchase count, for example "12 Purchases"; other
        // roles see the teacher's name.
        if (userModel.getRole().equals("1")) {
            holder.teacherName.setText(model.getTotalPurchases() + " Purchases");
        } else {
            holder.teacherName.setText(model.getTeacherName());
        }
        // A price string of "0" shows Free, and any other value is parsed and formatted by
        // StringUtil.toCurrency next to the schedule title; with no price the cell shows Free and
        // the label Direct Live.
        if (model.getLiveschedPrice() != null) {
            int price = Integer.parseInt(model.getLiveschedPrice());
            if(price == 0){
                holder.price.setText("Free");
            }else{
                holder.price.setText(StringUtil.toCurrency(price));
            }
            holder.studyName.setText(model.getLiveschedTitle());
        } else {
            holder.price.setText("Free");
            holder.studyName.setText("Direct Live");
        }
        // The viewer count is hidden on every bind in this adapter.
        holder.viewerWrap.setVisibility(View.GONE);

        if (userModel.getRole().equals("1")) {
            holder.deleteRecord.setVisibility(View.VISIBLE);
            holder.deleteRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The delete dialog appears only when the purchase count string is exactly
                    // "0"; otherwise a toast reports how many members have paid.
                    if (model.getTotalPurchases().equals("0")) {
                        new AlertDialog.Builder(activity)
                                .setTitle("Delete this live broadcast record ?")
                                .setCancelable(true)
                                .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                })
                                .setNegativeButton("Delete", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        deleteRecord(model, position);
                                    }
                                })
                                .show();
                    } else {
                        ToastUtil.showShort(activity, "Cannot delete this record, because " + model.getTotalPurchases() + " Basic Members have paid");
                    }
                }
            });
        }

        // Role "1" always watches directly; other roles watch directly when there is no title or
        // the price is "0", and otherwise go through checkPaid first.
        holder.View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userModel.getRole().equals("1")) {
                    goToWatch(model);
                } else {
                    if (model.getLiveschedTitle() != null) {
                        if (!model.getLiveschedPrice().equals("0")) {
                            checkPaid(model);
                        } else {
                            goToWatch(model);
                        }
                    } else {
                        goToWatch(model);
                    }
                }
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // When limited, the count is capped at three: 5 records give 3, and 2 give 2; a null list
        // counts as 0.
        if (isLimit3) {
            return mDataset != null ? Math.min(mDataset.size(), 3) : 0;
        } else {
            return mDataset != null ? mDataset.size() : 0;
        }
    }

    private void goToWatch(final RecordedLiveListsModel model) {
        // Shown before the request and hidden by the response listener.
        loading.show();

        String url = URLConfig.URL_GET_ARCHIVE_BY_ID;

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.hide();
                Log.d("Volley", "Response: " + response.toString());
                try {
                    JSONObject jsonResult = new JSONObject(response);
                    // The error flag is checked only for roles other than "1"; for role "1" the
                    // code goes straight to reading the result object.
                    if (jsonResult.getBoolean("error") && !userModel.getRole().equals("1")) {
                        // The server message "start_consul" opens an explanatory dialog; any other
                        // error shows a retry toast.
                        if (jsonResult.getString("msg").equals("start_consul")) {
                            new AlertDialog.Builder(activity)
                                    .setTitle("This Teacher is not connected with you")
                                    .setMessage("Please start consultation with this teacher to see the recorded live broadcast")
                                    .setCancelable(false)
                                    .setPositiveButton("Back", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                        }
                                    })
                                    .show();
                        } else {
                            Toast.makeText(activity, "Please try again", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        JSONObject jsonResponse = jsonResult.getJSONObject("result");
                        // Only the status "available" opens the player, with the returned URL and
                        // the schedule title, or the teacher's name when there is no title.
                        if (jsonResponse.getString("status").equals("available")) {
                            String url = jsonResponse.getString("url");
                            String title = (model.getLiveschedTitle() != null) ? model.getLiveschedTitle() : model.getTeacherName();
                            Intent intent = VideoStreamActivity.newIntent(activity, title, url);
                            activity.startActivity(intent);
                        } else {
                            Toast.makeText(activity, "Stream is not available now", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, R.string.form_json, Toast.LENGTH_LONG).show();
                }
            }
        };

        Map<String, String> map = new HashMap<>();
        // archive_id is always sent; role "0" also adds the student and teacher ids.
        map.put("archive_id", model.getLivelogArchiveId());
        if (userModel.getRole().equals("0")) {
            map.put("student_id", userModel.getId());
            map.put("teacher_id", model.getTeacherId());
        }
        System.out.println(map);

        // This ReqUtil overload also receives the loading dialog.
        RealcomApplication.getInstance().addToRequestQueue(
                ReqUtil.request(activity, url, URLConfig.API_V1, listener, map, loading)
        );
    }

    /**
     * Asks the server whether the current learner has paid for the schedule. If paid, it calls
     * goToWatch; if not, it opens the schedule detail screen with the schedule id under the extra
     * "id".
     */
    private void checkPaid(final RecordedLiveListsModel model) {
        String url = URLConfig.URL_CHECK_PAID_LIVE;

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Volley", "Response: " + response.toString());
                try {
                    JSONObject jsonResult = new JSONObject(response);
                    if (jsonResult.getBoolean("paid")) {
                        goToWatch(model);
                    } else {
                        Intent intent = new Intent(activity, ScheduleLivedetailActivity.class);
                        intent.putExtra("id",model.getLiveschedId());
                        activity.startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, R.string.form_json, Toast.LENGTH_LONG).show();
                }
            }
        };

        Map<String, String> map = new HashMap<>();
        // The schedule id and the current user's id identify the purchase being checked.
        map.put("livesched_id", model.getLiveschedId());
        map.put("learner_id", userModel.getId());

        RealcomApplication.getInstance().addToRequestQueue(
                ReqUtil.request(activity, url, URLConfig.API_V1, listener, map)
        );
    }

    /**
     * Sends the record's livelog id for deletion. On success the record is removed from the shared
     * list and the whole list is redrawn.
     */
    private void deleteRecord(final RecordedLiveListsModel model, final int position) {
        String url = URLConfig.URL_DO_DELETE_RECORD;

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Volley", "Response: " + response.toString());
                try {
                    JSONObject jsonResult = new JSONObject(response);
                    // A false error flag means success; a true flag keeps the row and shows a
                    // failure toast.
                    if (!jsonResult.getBoolean("error")) {
                        Toast.makeText(activity, "Record deleted", Toast.LENGTH_LONG).show();
                        // Removes the deleted model itself, so shifted rows do not matter.
                        mDataset.remove(model);
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(activity, "Failed delete record", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, R.string.form_json, Toast.LENGTH_LONG).show();
                }
            }
        };

        Map<String, String> map = new HashMap<>();
        map.put("livelog_id", model.getLivelogId());

        RealcomApplication.getInstance().addToRequestQueue(
                ReqUtil.request(activity, url, URLConfig.API_V1, listener, map)
        );
    }

}
