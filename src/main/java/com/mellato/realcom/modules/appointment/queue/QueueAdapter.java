/*
 * Binds each queue day to a card showing its date, patient total, the signed-in user's avatar and
 * a nested list of sessions parsed from the day's JSON. While binding, it also stores two string
 * lists for that position in the shared static TempIntent lists. The card's overflow menu later
 * reads those lists by the same position to fill a choice dialog. Picking a session in the "Start
 * Announcement" dialog posts a start request and, on success, opens the announcement chat with the
 * room details from the reply. The user model is read from preferences once, when the adapter is
 * built.
 */
package com.mellato.realcom.modules.appointment.queue;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.appcompat.widget.PopupMenu;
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
import com.mellato.realcom.handler.service.Utils;
import com.mellato.realcom.handler.sessiondb.TempIntent;
import com.mellato.realcom.modules.announcement.AnnouncementChat;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;
import com.yarolegovich.lovelydialog.LovelyChoiceDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provide views to RecyclerView with data from mDataSet.
 */
public class QueueAdapter extends RecyclerView.Adapter<QueueAdapter.ViewHolder> {

    private static final String TAG = "CustomAdapter";

    /**
     * This is the caller's own list instance, assigned without copying, so rows the caller appends
     * appear after it calls a notify method.
     */
    private List<QueueModel> mDataSet;
    private Context context;
    UserModel userModel;

    /**
     * Looks up the card's child views once per inflated item so each bind skips the lookups;
     * ListSession is a plain ListView nested inside the card.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView More;
        private final TextView DateDay;
        private final TextView DateMonth;
        private final TextView TotalPatient;
        private final TextView DayName;
        private final ListView ListSession;
        private final View View;
        private final ImageView Avatar;

        public ViewHolder(View v) {
            super(v);
            this.View = v;
            this.DateDay = (TextView) v.findViewById(R.id.date_day);
            this.DateMonth = (TextView) v.findViewById(R.id.date_month);
            this.DayName = v.findViewById(R.id.day);
            this.More = (ImageView) v.findViewById(R.id.more_menu);
            this.TotalPatient = (TextView) v.findViewById(R.id.total_patient);
            this.ListSession = (ListView) v.findViewById(R.id.list_session);
            this.Avatar = (ImageView) v.findViewById(R.id.avatar);
        }
    }

    /**
     * Initialize the dataset of the Adapter.
     *
     * @param dataSet queue days to populate views to be used by RecyclerView.
     */
    public QueueAdapter(Context context, List<QueueModel> dataSet) {
        mDataSet = dataSet;
        this.context = context;

        // The user is read once here, so a later change to the stored user is not seen by this
        // adapter; the avatar URL and both request parameters come from this copy.
        GeneralPreference pref = new GeneralPreference(context, new GsonUtil());
        userModel = pref.getUserModel();
    }

    // Create new views (invoked by the layout manager)
    @Override
    public QueueAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view, which defines the UI of the list item
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_queue, viewGroup, false);

        return new ViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        Log.d(TAG, "Element " + position + " set.");

        // Get element from your dataset at this position and replace the contents of the view
        // with that element
        final QueueModel item = mDataSet.get(position);

        // Server values are shown verbatim; TotalPatient is already a String, so setText treats it
        // as text rather than as a resource id.
        viewHolder.DateDay.setText(item.getDateDay());
        viewHolder.DateMonth.setText(item.getDateMonth());
        viewHolder.TotalPatient.setText(item.getTotalPatient());
        viewHolder.DayName.setText(item.getDayName());

        // The picture comes from the logged-in user, not from the row, so every card shows the
        // same avatar; def_avatar shows while loading and if the load fails.
        Glide.with(context)
                .load(URLConfig.URL_IMG_DOCTOR+userModel.getPicture())
                .transform(new CircleCrop())
                .placeholder(R.drawable.def_avatar)
                .error(R.drawable.def_avatar)
                .into(viewHolder.Avatar);

        // A new adapter over a new list is built on every bind, so a recycled card never keeps
        // session rows from the day it showed before.
        ArrayList<QueueListModel> adapterSession = new ArrayList<>();

        QueueListAdapter adapterItem = new QueueListAdapter(context, adapterSession);

        viewHolder.ListSession.setAdapter(adapterItem);

        // These become this position's menu data: session holds "label%code" entries and student
        // holds "text%a" entries, one per queued person.
        ArrayList<String> session = new ArrayList<>();
        ArrayList<String> student = new ArrayList<>();

        try {
            JSONArray listSess = new JSONArray(item.getListSession());
            for (int i = 0; i < listSess.length(); i++) {
                JSONObject obj = listSess.getJSONObject(i);

                // sess_queue is read as text and parsed into its own array; its length is the
                // queue count shown for this session.
                JSONArray queSess = new JSONArray(obj.getString("sess_queue"));

                // For example, session "Morning" with sess_code "S1" is stored as "Morning%S1",
                // and loadFileOptions later splits it back on '%'.
                session.add(obj.getString("session")+"%"+obj.getString("sess_code"));

                QueueListModel queueListModel = new QueueListModel();
                queueListModel.setSession(obj.getString("session"));
                // For example, a sess_queue with 3 entries gives the row text "3 Queue".
                queueListModel.setPatient(Integer.toString(queSess.length())+" Queue");

                for (int j = 0; j < queSess.length(); j++) {
                    JSONObject que = queSess.getJSONObject(j);
                    // Only hours and minutes are kept: a time of "08:30:00" splits into "08", "30"
                    // and "00" and is shown as "08:30".
                    String[] time = que.getString("time").split(":");
                    // For example, queue number "3" in session "Morning" at "08:30:00" gives
                    // "<name>\nMorning (3 - 08:30)%a"; the trailing "%a" supplies the second piece
                    // that loadFileOptionsStudent reads.
                    student.add(que.getString("name")+"\n"+obj.getString("session")+" ("+que.getString("queue")+" - "+time[0]+":"+time[1]+")%a");
                }

                // Rows go into the list the nested adapter already holds, so the notify call after
                // the loop is enough to show them.
                adapterSession.add(queueListModel);
            }
            // Each position holds its own row's lists, replaced on every bind; the menu reads by
            // the same position.
            while (TempIntent.APPOINTMENT_SESSION.size() <= position) TempIntent.APPOINTMENT_SESSION.add(new ArrayList<String>());
            while (TempIntent.APPOINTMENT_STUDENTS.size() <= position) TempIntent.APPOINTMENT_STUDENTS.add(new ArrayList<String>());
            // set replaces any lists left by an earlier bind at this position instead of adding to
            // them, so rebinding a card does not duplicate its menu entries.
            TempIntent.APPOINTMENT_SESSION.set(position, session);
            TempIntent.APPOINTMENT_STUDENTS.set(position, student);
        } catch (JSONException e) {
            // On a parse error, the session rows added so far stay in the nested list, and the
            // TempIntent entries for this position keep their earlier contents.
            e.printStackTrace();
        }

        // The nested list is sized only after its adapter has been filled and notified, so the
        // height is measured with every session row present.
        adapterItem.notifyDataSetChanged();
        Utils.setListViewHeightBasedOnChildren(viewHolder.ListSession);

        viewHolder.View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("asasas");
            }
        });

        // The bound row is kept in a final local so the menu listener can send this day's date
        // when an announcement starts.
        final QueueModel model = item;

        viewHolder.More.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is anchored to this card's more icon and is built anew on each tap.
                PopupMenu popup = new PopupMenu(context, viewHolder.More);

                popup.getMenuInflater().inflate(R.menu.menu_queue, popup.getMenu());

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Items are matched by their visible title, so the titles in menu_queue
                        // must equal these strings exactly; any other item only closes the menu.
                        if (item.getTitle().equals("Start Announcement")) {
                            // position is the adapter position captured at bind time. The dialog
                            // callback's own position parameter shadows it, but it is not used for
                            // the lookup.
                            QueueOptionAdapter adapter = new QueueOptionAdapter(context, loadFileOptions(position));
                            new LovelyChoiceDialog(context)
                                    .setTopColor(color(R.color.colorPrimary))
                                    .setTitle("Select Session")
                                    .setIcon(R.drawable.ic_supervisor_account_white_24dp)
                                    .setItems(adapter, new LovelyChoiceDialog.OnItemSelectedListener<QueueOption>() {
                                        @Override
                                        public void onItemSelected(int position, QueueOption item) {
                                            // The day's Day value is sent as the date, together
                                            // with the label and code split from the chosen
                                            // "label%code" entry.
                                            StartAnnouncement(model.getDay(), item.session, item.sesscode);
                                        }
                                    })
                                    .show();
                        } else if (item.getTitle().equals("List Basic Members")) {
                            QueueOptionAdapter adapter = new QueueOptionAdapter(context, loadFileOptionsStudent(position));
                            new LovelyChoiceDialog(context)
                                    .setTopColor(color(R.color.colorPrimary))
                                    .setTitle("All Basic Members")
                                    .setIcon(R.drawable.ic_supervisor_account_white_24dp)
                                    .setItems(adapter, new LovelyChoiceDialog.OnItemSelectedListener<QueueOption>() {
                                        @Override
                                        public void onItemSelected(int position, QueueOption item) {
                                        }
                                    })
                                    .show();
                        }
                        // true marks every click as handled, including titles that match neither
                        // branch.
                        return true;
                    }
                });

                popup.show();//showing popup menu
            }
        });
    }

    /**
     * Resolves a colour resource against the adapter's context so the dialog header follows the
     * app theme.
     */
    private int color(@ColorRes int resource) {
        return ContextCompat.getColor(context, resource);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * Turns this position's "label%code" strings into dialog options. Each entry must hold a '%',
     * or str[1] is out of range; a '%' inside the label would cut the label short.
     */
    private List<QueueOption> loadFileOptions(int position) {
        List<QueueOption> list = new ArrayList<>();

        List<String> s = TempIntent.APPOINTMENT_SESSION.get(position);

        for ( String val : s ) {
            String[] str = val.split("%");
            String label = str[0], code = str[1];
            list.add(new QueueOption(label, code) );
        }

        return list;
    }

    /**
     * Same split as loadFileOptions, over the member lines; the code half is the constant "a"
     * written during binding.
     */
    private List<QueueOption> loadFileOptionsStudent(int position) {
        List<QueueOption> list = new ArrayList<>();

        List<String> s = TempIntent.APPOINTMENT_STUDENTS.get(position);

        for ( String val : s ) {
            String[] str = val.split("%");
            String label = str[0], code = str[1];
            list.add(new QueueOption(label, code) );
        }

        return list;
    }

    /**
     * Posts the chosen day and session to the start endpoint with the user's token and id. The
     * reply is handled on Volley's delivery thread, which can start the chat activity and show
     * toasts.
     */
    public void StartAnnouncement(final String saDate, final String saSession, final String saSessCode) {
        StringRequest strReq = new StringRequest(Request.Method.POST, URLConfig.URL_BLAST_START, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Volley", " Response: " + response.toString());

                try {
                    JSONObject obj = new JSONObject(response);

                    // An "error" value of false means the room exists; a missing "error" key or
                    // any missing room field throws and falls to the form_json toast.
                    if (!obj.getBoolean("error")) {
                        Intent i = new Intent(context, AnnouncementChat.class);
                        i.putExtra("name", obj.getString("name"));
                        i.putExtra("avatar", obj.getString("avatar"));
                        i.putExtra("type", obj.getString("type"));
                        i.putExtra("room", obj.getString("room"));
                        i.putExtra("chat_id", obj.getString("chat_id"));
                        // Both origin flags are "0", marking that the chat was opened from this
                        // list and not from adding a member or from a notification.
                        i.putExtra("from_add", "0");
                        i.putExtra("from_notif", "0");

                        context.startActivity(i);
                    } else {
                        Toast.makeText(context, R.string.form_fail, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(
                            context,
                            R.string.form_json, Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures only show a toast; nothing is retried.
                Toast.makeText(context, R.string.form_conn, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when the body is built, so the parameters are read from the
                // final locals and from userModel at send time.
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", userModel.getToken());
                params.put("user_id", userModel.getId());
                params.put("date", saDate);
                params.put("session", saSession);
                params.put("sesscode", saSessCode);
                return params;
            }
        };

        // The request is tagged "add" on the application-wide queue, so it can be cancelled by
        // that tag.
        RealcomApplication.getInstance().addToRequestQueue(strReq, "add");

    }
}
