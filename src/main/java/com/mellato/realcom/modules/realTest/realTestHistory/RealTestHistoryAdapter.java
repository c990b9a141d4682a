/*
 * Binds the test history list into RecyclerView rows and, from those rows, opens the detail screen
 * or deletes a test. The role in the stored user model decides each row: students see title, date,
 * group and score and tap through with the result hashes, while teachers see a status label and
 * can tap or long-press for a Preview/Delete menu. The Delete choice posts to the delete endpoint
 * through doDeleteQuiz. The list is the one passed in by the caller, so a successful delete
 * removes the entry from that shared list and redraws every row.
 */
package com.mellato.realcom.modules.realTest.realTestHistory;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.modules.realTest.realTestDetail.RealTestDetailActivity;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RealTestHistoryAdapter extends RecyclerView.Adapter<RealTestHistoryAdapter.RealTestHistoryViewHolder> {
    /**
     * The caller's list object; getItemCount returns 0 when it is null, and doDeleteQuiz removes
     * from it in place.
     */
    List<RealTestHistory> testList;
    Context context;
    /**
     * Created once and shown again by each delete; the response callback dismisses it after
     * success or bad JSON, and the error callback after a failed request.
     */
    ProgressDialog mProgressDialog;
    UserModel userModel;
    String TAG = "RealTestHistoryAdapter";

    private LayoutInflater inflater;

    public RealTestHistoryAdapter(List<RealTestHistory> testList, Context context) {
        this.testList = testList;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Reads the user model once, so the student or teacher branch chosen in onBindViewHolder
        // is fixed for this adapter's life.
        userModel = new GeneralPreference(context, new GsonUtil()).getUserModel();
        mProgressDialog = new ProgressDialog(context);
    }

    @Override
    public RealTestHistoryAdapter.RealTestHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_realtest_history, parent, false);
        return new RealTestHistoryAdapter.RealTestHistoryViewHolder(view);
    }

    /**
     * Picks the student or teacher branch from the role read in the constructor; the listeners
     * capture this row's model, and position is handed to doDeleteQuiz as the index to remove.
     */
    @Override
    public void onBindViewHolder(RealTestHistoryAdapter.RealTestHistoryViewHolder holder, final int position) {
        final RealTestHistory model = testList.get(position);
        if(userModel.isStudent()){
            holder.testDate.setTextColor(context.getResources().getColor(R.color.secondary_text));
            holder.testTitle.setText(model.getTestTitle());
            holder.testDate.setText(model.getTestDate());
            holder.testGroupName.setText(model.getTestGroupName());
            holder.testScore.setText("Score: "+model.getTestScore());

            // A student tap sends the user and result hashes, remaining time and score, which the
            // teacher branch does not send.
            holder.wrapperList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, RealTestDetailActivity.class);
                    intent.putExtra("user_id_md5", model.getUserIdMD5());
                    intent.putExtra("result_id_md56", model.getResultIdMD56());
                    intent.putExtra("test_id", model.getTestId());
                    intent.putExtra("test_title", model.getTestTitle());
                    intent.putExtra("test_group_name", model.getTestGroupName());
                    intent.putExtra("test_date", model.getTestDate());
                    intent.putExtra("test_remaining_time", model.getTestRemainingTime());
                    intent.putExtra("test_time", model.getTestTime());
                    intent.putExtra("test_score", model.getTestScore());
                    intent.putExtra("consultdoc_id", model.getConsultdocid());
                    context.startActivity(intent);
                }
            });
        }else{
            // Entries for the long-press dialog; only a status of "0" widens it to include Delete,
            // so dialog index 1 can be picked only for unpublished tests.
            String[] items = {"Preview"};
            String status = "Ongoing";
            holder.testScore.setTextColor(context.getResources().getColor(R.color.secondary_text));
            holder.testTitle.setText(model.getTestTitle());
            //cek status quiz
            if(model.getTestStatus().equals("0")){
                status = "Not Published";
                holder.testDate.setTextColor(context.getResources().getColor(R.color.secondary_text));
                holder.testDate.setText(status);
                items = new String[]{"Preview", "Delete"};
            } else if (model.getTestStatus().equals("1")){
                holder.testDate.setTextColor(context.getResources().getColor(R.color.color_link_Blue));
                status = "Ongoing";
                holder.testDate.setText(status);
            } else if (model.getTestStatus().equals("2")){
                holder.testDate.setTextColor(context.getResources().getColor(R.color.blue));
                status = "Closed";
                holder.testDate.setText(status);
            }
            holder.testGroupName.setText(model.getTestGroupName());
            // The date view carries the status for teachers, so the score view shows the test date
            // instead.
            holder.testScore.setText(model.getTestDate());
            holder.wrapperList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A teacher tap sends the test id hash and status in place of the result data.
                    Intent intent = new Intent(context, RealTestDetailActivity.class);
                    intent.putExtra("test_id", model.getTestId());
                    intent.putExtra("test_id_md56", model.getTestIdMD56());
                    intent.putExtra("test_title", model.getTestTitle());
                    intent.putExtra("test_group_name", model.getTestGroupName());
                    intent.putExtra("test_date", model.getTestDate());
                    intent.putExtra("test_time", model.getTestTime());
                    intent.putExtra("test_status", model.getTestStatus());
                    intent.putExtra("consultdoc_id", model.getConsultdocid());
                    context.startActivity(intent);
                }
            });
            // The long-click listener needs a final reference, and items may have been reassigned
            // above.
            final CharSequence[] finalItems = items;
            holder.wrapperList.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                    builder.setItems(finalItems, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Index 0 repeats the tap navigation; index 1 exists only when Delete
                            // was added for status "0".
                            switch (which) {
                                case 0:
                                    Intent intent = new Intent(context, RealTestDetailActivity.class);
                                    intent.putExtra("test_id", model.getTestId());
                                    intent.putExtra("test_id_md56", model.getTestIdMD56());
                                    intent.putExtra("test_title", model.getTestTitle());
                                    intent.putExtra("test_group_name", model.getTestGroupName());
                                    intent.putExtra("test_date", model.getTestDate());
                                    intent.putExtra("test_time", model.getTestTime());
                                    intent.putExtra("test_status", model.getTestStatus());
                                    intent.putExtra("consultdoc_id", model.getConsultdocid());
                                    context.startActivity(intent);
                                    break;
                                case 1:
                                    doDeleteQuiz(model.getTestId(), position);
                                    break;
                            }
                        }
                    });
                    builder.show();
                    // Returning true consumes the long press, so the plain click listener does not
                    // also fire.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than throwing.
        return (null == testList ? 0 : testList.size());
    }

    /**
     * Looks up the row's views once per inflated layout, so each rebind only sets text, colours
     * and listeners.
     */
    public class RealTestHistoryViewHolder extends RecyclerView.ViewHolder {

        TextView testTitle, testDate, testScore, testGroupName;
        LinearLayout wrapperList;

        public RealTestHistoryViewHolder(View view) {
            super(view);
            wrapperList = (LinearLayout) view
                    .findViewById(R.id.wrapper_list);
            testTitle = (TextView) view
                    .findViewById(R.id.test_title);
            testDate = (TextView) view
                    .findViewById(R.id.test_date);
            testGroupName = (TextView) view
                    .findViewById(R.id.test_groupname);
            testScore = (TextView) view
                    .findViewById(R.id.test_score);

        }
    }

    /**
     * Posts the test id to the teacher delete endpoint behind a non-cancelable progress dialog;
     * pos is the adapter index captured when the row was bound.
     */
    public void doDeleteQuiz(final String id, final int pos) {

        mProgressDialog.setMessage("Deleting ..");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        // Create Request
        StringRequest req = new StringRequest(Request.Method.POST, URLConfig.URL_DELETE_QUIZ_TEACHER, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse: "+response);
                try {
                    JSONObject responseObject = new JSONObject(response);
                    // The reply must carry both "error" and "error_msg"; a missing key goes to the
                    // JSONException branch and nothing is removed.
                    boolean error = responseObject.getBoolean("error");
                    String msg = responseObject.getString("error_msg");
                    if(!error){
                        // Removes by index from the shared list, then notifyDataSetChanged redraws
                        // every row rather than animating one removal.
                        testList.remove(pos);
                        notifyDataSetChanged();
                    }
                    // The server message is shown whether or not the delete succeeded.
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.form_json, Toast.LENGTH_LONG).show();
                }
                mProgressDialog.dismiss();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request leaves the list unchanged and shows the not-connected message.
                VolleyLog.d("Volley", "Error: " + error.getMessage());
                mProgressDialog.dismiss();
                Toast.makeText(context, R.string.not_connected, Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters ke post url
                Map<String, String> params = new HashMap<String, String>();
                // Sends the value from getTestId, not the MD56 field, as the form parameter "id".
                params.put("id", id);
                return params;
            }
        };
        // Queued on the application-wide request queue under the tag "get".
        RealcomApplication.getInstance().addToRequestQueue(req,"get");

    }
}
