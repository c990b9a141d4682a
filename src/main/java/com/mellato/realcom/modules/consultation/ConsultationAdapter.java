/*
 * Shows a list of consultation chats, one-to-one and group, as RecyclerView rows built from a
 * caller-supplied list of ConsultationModel. Each bind fills the date, name and last message,
 * picks sent/received/read/sync icons from the message type, chat status, group flag and whether
 * the stored user is a student, and loads a circular avatar through Glide. A tap opens the group
 * or one-to-one chat screen; a long press asks for confirmation twice, then DeleteChat posts
 * status "99" to the server and, on success, removes the matching row. swipeChat moves a changed
 * chat to the top using the shared static maps in TempIntent. The list and the user read at
 * construction are shared by every bind, click handler and request.
 */
package com.mellato.realcom.modules.consultation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.signature.ObjectKey;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.sessiondb.TempIntent;
import com.mellato.realcom.modules.consultation.Chat.ChatActivity;
import com.mellato.realcom.modules.consultation.GroupChat.GroupChatActivity;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsultationAdapter extends RecyclerView.Adapter<ConsultationAdapter.ViewHolder> {
    private static final String TAG = "CustomAdapter";

    /**
     * Used for Glide loads, dialogs, toasts and starting chat activities, so it must be an
     * Activity-capable context for the dialogs to show.
     */
    private Context context;
    /**
     * The caller's list itself, not a copy; DeleteChat and swipeChat remove and insert in place,
     * so the caller sees those changes.
     */
    private List<ConsultationModel> mDataSet;
    Activity activity;
    /**
     * Read once in the constructor and reused for role checks while binding and for the token, id
     * and role sent with delete requests.
     */
    UserModel userModel;

    /**
     * Provide a reference to the type of views that you are using
     * (custom ViewHolder)
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView Date;
        private final TextView Name;
        private final TextView Message;
        private final TextView IsGroup;
        private final ImageView Avatar;
        private final ImageView StatusSync;
        private final ImageView StatusCheck;
        private final ImageView StatusCheckRead;
        private final ImageView StatusReceive;
        private final ImageView Subscribed;
        private final ImageView StatusReceiveRead;
        private final LinearLayout LoadingLl;
        private final View View;

        /**
         * Looks every child view up once per inflated row so that binding only sets values; Name
         * is bound to the view whose id is context.
         */
        public ViewHolder(View v) {
            super(v);
            View = v;

            Date = (TextView) v.findViewById(R.id.date);
            Name = (TextView) v.findViewById(R.id.context);
            Message = (TextView) v.findViewById(R.id.message);
            IsGroup = (TextView) v.findViewById(R.id.isgroup);
            Avatar = (ImageView) v.findViewById(R.id.icon_m);

            StatusSync = (ImageView) v.findViewById(R.id.sync_icon);
            StatusCheck = (ImageView) v.findViewById(R.id.check);
            StatusCheckRead = (ImageView) v.findViewById(R.id.check_read);
            StatusReceive = (ImageView) v.findViewById(R.id.receive);
            Subscribed = (ImageView) v.findViewById(R.id.subscribed);
            StatusReceiveRead = (ImageView) v.findViewById(R.id.receive_read);

            LoadingLl = (LinearLayout) v.findViewById(R.id.loading_ll);
        }
    }

    /**
     * Initialize the dataset of the Adapter.
     *
     */
    public ConsultationAdapter(Context c, List<ConsultationModel> dataSet, Activity i) {
        mDataSet = dataSet;
        context = c;
        activity = i;

        // The user is loaded here a single time, so all rows and requests use this snapshot of the
        // stored user.
        GeneralPreference gp = new GeneralPreference(context, new GsonUtil());
        this.userModel = gp.getUserModel();
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view, which defines the UI of the list item
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_consultation_doctor, viewGroup, false);

        // Every row uses the same layout, so viewType is ignored.
        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Logs every bind with its adapter position.
        Log.d(TAG, "adssa: " + position);

        // Get element from your dataset at this position and replace the
        // contents of the view with that element
        final ConsultationModel mod = mDataSet.get(position);

        // A null entry is skipped entirely, so a recycled row keeps whatever the previous item
        // left in it.
        if(mod == null){
            return;
        }

        // The date is written only when it is present. Otherwise the date is cleared.
        if (mod.getDate() != null && !mod.getDate().isEmpty()) {
            viewHolder.Date.setText(mod.getDate());
        } else {
            viewHolder.Date.setText("");
        }
        // Name is set unconditionally; a null name simply clears the text.
        viewHolder.Name.setText(mod.getName());

        // When Firebase is not connected nothing is changed here, so the loading bar and message
        // keep the visibility the layout or an earlier bind gave them.
        if (TempIntent.FIREBASE_CONNECTED) {
            viewHolder.LoadingLl.setVisibility(View.GONE);
            viewHolder.Message.setVisibility(View.VISIBLE);
        }
        // A null message shows an italic placeholder; the else branch resets to normal because a
        // recycled row may still be italic.
        if (mod.getMessage() == null) {
            viewHolder.Message.setText("empty chat");
            viewHolder.Message.setTypeface(null, Typeface.ITALIC); //italic
        } else {
            viewHolder.Message.setText(mod.getMessage());
            viewHolder.Message.setTypeface(null, Typeface.NORMAL);
        }

        // Resets bold first because recycled rows may have been bolded as unread; only the
        // receive-unread branches set it again.
        viewHolder.Name.setTypeface(null, Typeface.NORMAL);
        // The five status icons are always all set in every branch so recycled rows never keep
        // stale icons. For a student, message type "0" is treated as received; for any other user,
        // type "1" is. Example: a non-student with type "1" and status "0" gets the receive icon
        // and a bold name, while a student with type "1", not a group and status "2" gets the read
        // check.
        if (mod.getMessageType() != null) {
            if (userModel.isStudent()) {
                if (mod.getMessageType().equals("0")) { //receive
                    // Status "99" is the deleted state, the same value DeleteChat posts; any
                    // status other than "0" or "99" counts as read.
                    if (!mod.getStatChat().equals("99")) {
                        if (mod.getStatChat().equals("0")) { //unread
                            viewHolder.StatusReceive.setVisibility(View.VISIBLE);
                            viewHolder.StatusReceiveRead.setVisibility(View.GONE);
                            viewHolder.Name.setTypeface(null, Typeface.BOLD); //bold
                            viewHolder.StatusSync.setVisibility(View.GONE);
                        } else {
                            viewHolder.StatusReceive.setVisibility(View.GONE);
                            viewHolder.StatusReceiveRead.setVisibility(View.VISIBLE);
                            viewHolder.StatusSync.setVisibility(View.GONE);
                        }
                    } else { //for delete
                        viewHolder.StatusReceive.setVisibility(View.GONE);
                        viewHolder.StatusReceiveRead.setVisibility(View.GONE);
                        viewHolder.StatusSync.setVisibility(View.VISIBLE);
                    }
                    viewHolder.StatusCheck.setVisibility(View.GONE);
                    viewHolder.StatusCheckRead.setVisibility(View.GONE);
                } else {
                    // Sent messages in a group chat show no status icon at all; only one-to-one
                    // chats get check, read-check or sync.
                    if (!mod.getIsGroup().equals("1")) {
                        if (!mod.getStatChat().equals("99")) {
                            if (mod.getStatChat().equals("0")) {
                                viewHolder.StatusCheck.setVisibility(View.VISIBLE);
                                viewHolder.StatusCheckRead.setVisibility(View.GONE);
                                viewHolder.StatusSync.setVisibility(View.GONE);
                            } else {
                                viewHolder.StatusCheck.setVisibility(View.GONE);
                                viewHolder.StatusCheckRead.setVisibility(View.VISIBLE);
                                viewHolder.StatusSync.setVisibility(View.GONE);
                            }
                        } else {
                            viewHolder.StatusCheck.setVisibility(View.GONE);
                            viewHolder.StatusCheckRead.setVisibility(View.GONE);
                            viewHolder.StatusSync.setVisibility(View.VISIBLE);
                        }
                        viewHolder.StatusReceive.setVisibility(View.GONE);
                        viewHolder.StatusReceiveRead.setVisibility(View.GONE);

                    } else {
                        viewHolder.StatusReceive.setVisibility(View.GONE);
                        viewHolder.StatusReceiveRead.setVisibility(View.GONE);
                        viewHolder.StatusCheck.setVisibility(View.GONE);
                        viewHolder.StatusCheckRead.setVisibility(View.GONE);
                        viewHolder.StatusSync.setVisibility(View.GONE);
                    }
                }
            } else {
                // Mirror of the student branch with the direction flipped: here anything other
                // than type "1" is treated as sent.
                if (!mod.getMessageType().equals("1")) {

                    if (!mod.getIsGroup().equals("1")) {
                        if (!mod.getStatChat().equals("99")) {
                            if (mod.getStatChat().equals("0")) {
                                viewHolder.StatusCheck.setVisibility(View.VISIBLE);
                                viewHolder.StatusCheckRead.setVisibility(View.GONE);
                                viewHolder.StatusSync.setVisibility(View.GONE);
                            } else {
                                viewHolder.StatusCheck.setVisibility(View.GONE);
                                viewHolder.StatusCheckRead.setVisibility(View.VISIBLE);
                                viewHolder.StatusSync.setVisibility(View.GONE);
                            }
                        } else {
                            viewHolder.StatusCheck.setVisibility(View.GONE);
                            viewHolder.StatusCheckRead.setVisibility(View.GONE);
                            viewHolder.StatusSync.setVisibility(View.VISIBLE);
                        }
                        viewHolder.StatusReceive.setVisibility(View.GONE);
                        viewHolder.StatusReceiveRead.setVisibility(View.GONE);

                    } else {
                        viewHolder.StatusReceive.setVisibility(View.GONE);
                        viewHolder.StatusReceiveRead.setVisibility(View.GONE);
                        viewHolder.StatusCheck.setVisibility(View.GONE);
                        viewHolder.StatusCheckRead.setVisibility(View.GONE);
                        viewHolder.StatusSync.setVisibility(View.GONE);
                    }
                } else { //receive
                    if (!mod.getStatChat().equals("99")) {
                        if (mod.getStatChat().equals("0")) { //unread
                            viewHolder.StatusReceive.setVisibility(View.VISIBLE);
                            viewHolder.StatusReceiveRead.setVisibility(View.GONE);
                            viewHolder.Name.setTypeface(null, Typeface.BOLD); //bold
                            viewHolder.StatusSync.setVisibility(View.GONE);
                        } else {
                            viewHolder.StatusReceive.setVisibility(View.GONE);
                            viewHolder.StatusReceiveRead.setVisibility(View.VISIBLE);
                            viewHolder.StatusSync.setVisibility(View.GONE);
                        }
                    } else { //for delete
                        // As in the student branch, the sync icon is shown when a received chat
                        // is marked deleted.
                        viewHolder.StatusReceive.setVisibility(View.GONE);
                        viewHolder.StatusReceiveRead.setVisibility(View.GONE);
                        viewHolder.StatusSync.setVisibility(View.VISIBLE);
                    }
                    viewHolder.StatusCheck.setVisibility(View.GONE);
                    viewHolder.StatusCheckRead.setVisibility(View.GONE);
                }
            }
        } else {
            // With no message type, for example a chat with no messages yet, all status icons are
            // hidden.
            viewHolder.StatusReceive.setVisibility(View.GONE);
            viewHolder.StatusReceiveRead.setVisibility(View.GONE);
            viewHolder.StatusCheck.setVisibility(View.GONE);
            viewHolder.StatusCheckRead.setVisibility(View.GONE);
            viewHolder.StatusSync.setVisibility(View.GONE);
        }

        // The "-" substitute is only used as the Glide signature key, so an empty picture name
        // still yields a non-empty cache key; the load URL below appends the raw value.
        String groupPicture = mod.getGroupPicture();
        if (groupPicture == null || groupPicture.equals("")){
            groupPicture = "-";
        }
        if (mod.getIsGroup().equals("1")) {
            // The signature ties the cached group image to the picture name, so a new picture name
            // forces a fresh download instead of reusing the cached bitmap for the same URL.
            Glide.with(context)
                    .load(URLConfig.URL_IMG_GROUP + mod.getGroupPicture())
                    .placeholder(R.drawable.group)
                    .error(R.drawable.group)
                    .signature(new ObjectKey(groupPicture))
                    .transform(new CircleCrop())
                    .into(viewHolder.Avatar);
            viewHolder.IsGroup.setVisibility(View.VISIBLE);
        } else {
            // Type "0" loads the avatar from the member image path; any other type uses the doctor
            // image path.
            String path = mod.getType().equals("0") ? URLConfig.URL_IMG_MEMBER : URLConfig.URL_IMG_DOCTOR;
            Glide.with(context)
                    .load(path + mod.getAvatar())
                    .transform(new CircleCrop())
                    .placeholder(R.drawable.def_avatar)
                    .error(R.drawable.def_avatar)
                    .into(viewHolder.Avatar);
            viewHolder.IsGroup.setVisibility(View.GONE);
            viewHolder.IsGroup.setTextColor(color(R.color.colorPrimary));
        }

        // Subscribed badge is set both ways so recycled rows are reset.
        if (mod.isSubscribed()){
         viewHolder.Subscribed.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.Subscribed.setVisibility(View.GONE);
        }

        // The listener captures this row's model, so a tap always opens the chat bound here even
        // after the list changes, until the row is rebound.
        viewHolder.View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Group and one-to-one screens read different extras: the group screen gets name,
                // picture, room and chat id with boolean flags, while the chat screen gets member,
                // employee, type and avatar with the flags passed as the string "0", so each
                // receiving activity must read the matching type.
                if (mod.getIsGroup().equals("1")) { //group
                    String groupPicture = mod.getGroupPicture();
                    if (groupPicture == null || groupPicture.equals("")){
                        groupPicture = "-";
                    }
                    Intent intent = new Intent(context, GroupChatActivity.class);
                    intent.putExtra("name", mod.getName());
                    intent.putExtra("pict", groupPicture);
                    intent.putExtra("room", mod.getRoom());
                    intent.putExtra("chat_id", mod.getId());
                    intent.putExtra("from_add", false);
                    intent.putExtra("from_notif", false);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, ChatActivity.class);
                    intent.putExtra("chat_id", mod.getId());
                    intent.putExtra("member_id", mod.getMemberId());
                    intent.putExtra("employee_id", mod.getEmployeeId());
                    intent.putExtra("name", mod.getName());
                    intent.putExtra("type", mod.getType());
                    intent.putExtra("avatar", mod.getAvatar());
                    intent.putExtra("room", mod.getRoom());
                    intent.putExtra("from_add", "0");
                    intent.putExtra("from_notif", "0");
                    context.startActivity(intent);
                }
            }
        });

        //OnLongClick
        viewHolder.View.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // Picks the prompt from the group flag and role: a teacher on a group sees "Delete
                // group", anyone else on a group sees "Leave group", and a one-to-one chat sees
                // "Remove Consultation from", each followed by the name.
                builder.setMessage((mod.getIsGroup().equals("1") ? (userModel.isTeacher() ? "Delete group " : "Leave group ") : "Remove Consultation from ") + mod.getName() + " ?")
                        .setCancelable(false)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // A second "Are you sure ?" dialog must also be confirmed before
                                // any request is sent; Cancel on either dialog does nothing.
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                                alertDialog.setMessage("Are you sure ?")
                                        .setCancelable(false)
                                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // The position passed here is the one captured at
                                                // bind time.
                                                DeleteChat(mod.getId(), position, mod.getIsGroup());
                                            }
                                        })
                                        .setNegativeButton(R.string.cancel, null).show();
                            }
                        })
                        .setNegativeButton(R.string.cancel, null).show();

                // Returning true consumes the long press, so the row's click does not open the chat too.
                return true;
            }
        });
    }

    /**
     * Resolves a colour resource against the adapter's context, using ContextCompat so it works on
     * all API levels.
     */
    private int color(@ColorRes int color) {
        return ContextCompat.getColor(context, color);
    }

    @Override
    public int getItemCount() {
        // Counts null entries too, since the list is used as is; those rows bind as blank.
        return mDataSet.size();
    }


    //Delete Chat
    public void DeleteChat(final String chat_id, final int position, final String is_group) {
        // Posts the chat's new status to the server; the list is only changed after a JSON reply
        // whose "error" field is false. A reply with error true does nothing, a non-JSON reply
        // shows the form_json toast, and a network failure shows the form_conn toast, leaving the
        // row in place.
        StringRequest strReq = new StringRequest(Request.Method.POST, URLConfig.URL_STATUS_CHAT_DOCTOR, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Volley", " Response: " + response.toString());
                try {
                    JSONObject jObj = new JSONObject(response);
                    if (!jObj.getBoolean("error")) {
                        // Looks up the chat by id and group flag, so a reordered list still
                        // removes the right row.
                        for (int i = 0; i < mDataSet.size(); i++) {
                            ConsultationModel item = mDataSet.get(i);
                            if (item != null && TextUtils.equals(chat_id, item.getId())
                                    && TextUtils.equals(is_group, item.getIsGroup())) {
                                mDataSet.remove(i);
                                break;
                            }
                        }
                        // A full refresh rather than an item removal, so every row is rebound and
                        // the positions captured in click and long-press listeners match the
                        // shortened list.
                        notifyDataSetChanged();
                        Toast.makeText(context, "Consultation deleted", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.form_json, Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, R.string.form_conn, Toast.LENGTH_LONG).show();
            }
        })

        {

            // Volley calls this when building the request body, so the values come from userModel
            // and the arguments at send time; status is fixed at "99", the deleted state the bind
            // logic shows with the sync icon.
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", userModel.getToken());
                params.put("chat_id", chat_id);
                params.put("status", "99");
                params.put("user_id", userModel.getId());
                params.put("role", userModel.getRole());
                params.put("is_group", is_group);

                return params;
            }

        };

        // Adding request to request queue
        RealcomApplication.getInstance().addToRequestQueue(strReq, "add");
    }

    /**
     * Moves the chat stored under key in TempIntent.fragmentChatChanged to the top. List
     * remove(Object) drops only the first equal element, and if none matches nothing is removed,
     * so the chat is then added at index 0 either way.
     */
    public void swipeChat(String key){
        mDataSet.remove(TempIntent.fragmentChatChanged.get(key));
        mDataSet.add(0, TempIntent.fragmentChatChanged.get(key));
        // Marks the whole list changed rather than signalling a move, so every row rebinds in its
        // new order.
        notifyItemRangeChanged(0, mDataSet.size());

        //set listRoom
        String newKey = "default";
        // Looks for the first room whose count is 0; if none exists the value is parked under the
        // literal key "default".
        for (String i: TempIntent.listRoom.keySet()) {
            if (TempIntent.listRoom.get(i) == 0) {
                newKey = i;
                break;
            }
        }
        // Hands key's current count to the found zero-count room, then zeros key. Example: with
        // key "A" at 3 and room "B" at 0, "B" becomes 3 and "A" becomes 0.
        TempIntent.listRoom.put(newKey,TempIntent.listRoom.get(key));
        TempIntent.listRoom.put(key,0);
        Log.d(TAG, "onChildAdded: REFRESH + " + String.valueOf(TempIntent.listRoom.get(key)));
    }
}
