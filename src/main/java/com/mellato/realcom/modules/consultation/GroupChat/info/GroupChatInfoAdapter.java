/*
 * Shows the members of one group chat as rows with a name and a round avatar, and lets a teacher
 * remove a member. onBindViewHolder fills each row from the list given to the constructor and, for
 * teachers, adds a tap handler that opens a confirm dialog. A yes answer calls DeleteStudent,
 * which posts the removal to the server. Only when the reply's error flag is false does it drop
 * the member from that same list by id and redraw. The adapter keeps a reference to the list, not
 * a copy, so the caller's list shrinks too.
 */
package com.mellato.realcom.modules.consultation.GroupChat.info;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.modules.consultation.GroupChat.addStudent.GroupChatAddStudentModel;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupChatInfoAdapter extends RecyclerView.Adapter<GroupChatInfoAdapter.ViewHolder> {

    private static final String TAG = "FAQAdapter";
    private List<GroupChatAddStudentModel> mDataSet;
    private Context context;
    /**
     * Read once from preferences when the adapter is built. Its teacher flag decides whether a tap
     * opens the remove dialog, and its token is sent with each removal.
     */
    UserModel userModel;
    Animation send_button_open, send_button_close;
    String group_id;
    /**
     * Ids of members shown as selected. It starts empty, and onBindViewHolder checks each row's id
     * against it.
     */
    ArrayList<String> regIndex;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final View View;
        private final TextView Index;
        private final TextView Name;
        private final ImageView Check;
        private final ImageView Pict;
        private final RelativeLayout SelItem;

        public ViewHolder(View v) {
            super(v);
            this.View = v;
            Name = v.findViewById(R.id.tv_name);
            Pict = v.findViewById(R.id.iv_avatar);
            Check = v.findViewById(R.id.iv_check);
            Index = v.findViewById(R.id.tv_index);
            SelItem = v.findViewById(R.id.selected_item);
        }
    }

    /**
     * The remove dialog and every toast are built from this context, so it must be one that can
     * show them.
     */
    public GroupChatInfoAdapter(Context context, List<GroupChatAddStudentModel> dataSet, String group_id) {
        mDataSet = dataSet;
        this.context = context;
        GeneralPreference prf = new GeneralPreference(context, new GsonUtil());
        userModel = prf.getUserModel();
        this.group_id = group_id;
        regIndex = new ArrayList<>();

        send_button_open = AnimationUtils.loadAnimation(this.context, R.anim.send_button_open);
        send_button_close = AnimationUtils.loadAnimation(this.context, R.anim.send_button_close);
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed so the
        // row root's layout params apply.
        View faqView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contacts, parent, false);
        ViewHolder vh = new ViewHolder(faqView);

        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final GroupChatAddStudentModel model = mDataSet.get(position);

        holder.Name.setText(model.getName());

        // The avatar URL is the member image base path plus the model's avatar name. A failed load
        // shows def_avatar, and CircleCrop makes the image round.
        Glide.with(context)
                .load(URLConfig.URL_IMG_MEMBER+model.getAvatar())
                .transform(new CircleCrop())
                .error(R.drawable.def_avatar)
                .into(holder.Pict);

        holder.Index.setVisibility(View.GONE);

        // Both branches set the background and both icons because holders are recycled. Without
        // that, a row reused from a selected member would keep the grey look and the check mark.
        if (regIndex.contains(model.getId())) {
            holder.SelItem.setBackgroundColor(color(R.color.grey_young));
            holder.Pict.setVisibility(View.INVISIBLE);
            holder.Check.setVisibility(View.VISIBLE);
        } else {
            holder.SelItem.setBackgroundColor(color(R.color.white));
            holder.Pict.setVisibility(View.VISIBLE);
            holder.Check.setVisibility(View.INVISIBLE);
        }

        holder.SelItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a user who is not a teacher, the tap does nothing.
                if (userModel.isTeacher()) {
                    // The dialog is not cancelable, so only yes or cancel closes it. Cancel has no
                    // listener and just dismisses.
                    AlertDialog alertDialog = new AlertDialog.Builder(context)
                            .setMessage("Remove " + model.getName() + " ?")
                            .setCancelable(false)
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The position is the one captured when the row was bound; the
                                    // row is found again by id once the server confirms.
                                    DeleteStudent(group_id, model.getName(), model.getId(), position);
                                }
                            }).setNegativeButton(R.string.cancel, null).show();
                }
            }
        });
    }

    private int color(int colorId){
        return ContextCompat.getColor(context, colorId);
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * Queues a POST to the delete-member endpoint with the user's token, the member id and the
     * group id. The list changes only inside the success reply.
     */
    public void DeleteStudent(final String group_id, final String name, final String member_id,final int pos) {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                URLConfig.URL_DELETE_MEMBER_GC, new Response.Listener<String>() {


            @Override
            public void onResponse(String response) {
                Log.d("Volley", " Response: " + response.toString());
                try {

                    JSONObject jsonObject = new JSONObject(response);

                    // A reply that is not a JSON object, or that lacks a boolean error key, throws
                    // JSONException and goes to the catch below, leaving the list as it is.
                    boolean error = jsonObject.getBoolean("error");

                    if (!error) {

                        // The row is looked up again by id, since the list may have changed
                        // since binding.
                        for (int i = 0; i < mDataSet.size(); i++) {
                            if (TextUtils.equals(member_id, mDataSet.get(i).getId())) {
                                // Removes only the first row with this id and stops. If the member
                                // is already gone, nothing is removed but the success toast still
                                // shows.
                                mDataSet.remove(i);
                                break;
                            }
                        }
                        // Uses a full refresh because the removed index is found here rather than
                        // taken from the bound position.
                        notifyDataSetChanged();

                        Toast.makeText(context, name + " removed", Toast.LENGTH_SHORT).show();

                    } else {

                        Toast.makeText(context, "Failed remove " + name, Toast.LENGTH_SHORT).show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                    String errorMsg = context.getResources().getString(R.string.form_json);
                    Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();

                }

            }
        }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {

                // Network failures and error status codes arrive here, and the member stays in the
                // list.
                String errorMsg = context.getResources().getString(R.string.form_conn);
                Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
            }
        }) {

            // Volley calls this while building the request body, so the token is read at send
            // time.
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters ke post url
                Map<String, String> params = new HashMap<>();
                params.put("token", userModel.getToken());
                params.put("member_id", member_id);
                params.put("group_id", group_id);

                return params;
            }
        };
        RealcomApplication.getInstance().addToRequestQueue(strReq, "add");
    }

}
