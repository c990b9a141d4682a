/*
 * Shows a teacher's details, received as intent extras such as those ConnectionAdapter puts for
 * student users, and lets the user send a note asking for acknowledgement. Submitting validates
 * the note, asks for confirmation, then POSTs the conversation id and note through Volley. On a
 * success response it pushes a notification record, built from the response's notif_ fields, into
 * Firebase and swaps the note form for a pending button and the sent note. Leaving by the back
 * button or the home arrow sets the TempIntent fields to REQ_AKNOWLEDGE.
 */
package com.mellato.realcom.modules.achievement;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.signature.ObjectKey;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.firebaseModel.NotificationGlobalModel;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.sessiondb.TempIntent;
import com.mellato.realcom.modules.others.ImageViewer;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionDetailActivity extends AppCompatActivity {

    TextView studentNoteTv, teacherNameTv, teacherStudyTv, teacherAddressTv, teacherNoteTv;
    Button submit, pending;
    LinearLayout viewStudentNote;
    TextInputLayout noteIl;
    EditText noteEt;
    AppBarLayout mAppBarLayout;
    CollapsingToolbarLayout mCollapsingToolbarLayout;

    ImageView avatar, background;
    Animation button_open, button_close;

    /**
     * Filled from the extras in onCreate; each stays null when the activity starts without an
     * extras bundle.
     */
    String teacherID, teacherName, teacherAddress, teacherStudy, teacherNote, teacherAvatar, convID;

    /**
     * Assigned only inside a successful submit response, and reassigned on each such success.
     */
    DatabaseReference mFirebaseGlobalNotif;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connection_detail);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        // Keys match the extras ConnectionAdapter puts, with emp_ values describing the teacher
        // and conv_id identifying the conversation sent to the server.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            teacherID = bundle.getString("emp_id");
            teacherName = bundle.getString("emp_name");
            teacherAddress = bundle.getString("emp_address");
            teacherStudy = bundle.getString("emp_study");
            teacherNote = bundle.getString("emp_note");
            teacherAvatar = bundle.getString("emp_avatar");
            convID = bundle.getString("conv_id");
        }

        teacherNameTv = (TextView) findViewById(R.id.name);
        teacherStudyTv = (TextView) findViewById(R.id.study);
        teacherAddressTv = (TextView) findViewById(R.id.address);
        teacherNoteTv = (TextView) findViewById(R.id.teacher_note);
        studentNoteTv = (TextView) findViewById(R.id.student_note);
        noteIl = (TextInputLayout) findViewById(R.id.il_notes);
        noteEt = (EditText) findViewById(R.id.notes);
        submit = (Button) findViewById(R.id.submit);
        pending = (Button) findViewById(R.id.pending);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.viewA);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        avatar = (ImageView)findViewById(R.id.avatar);
        background = (ImageView)findViewById(R.id.background);
        viewStudentNote = (LinearLayout) findViewById(R.id.view_student_note);

        // Animations initialization
        button_open = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        button_close = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);

        // Hidden until the server accepts a request; the success branch of submit shows it and
        // hides the form.
        pending.setVisibility(View.GONE);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });

        teacherNameTv.setText(teacherName);
        teacherStudyTv.setText(teacherStudy);
        teacherAddressTv.setText(teacherAddress);
        teacherNoteTv.setText(teacherNote);

        // The ObjectKey signature ties Glide's cache entry to the avatar file name, so a new name
        // loads a new image instead of a cached one.
        Glide.with(getApplicationContext()).load(URLConfig.URL_IMG_DOCTOR + teacherAvatar).transform(new CircleCrop()).signature(new ObjectKey(teacherAvatar)).placeholder(R.drawable.def_avatar).error(R.drawable.def_avatar).into(avatar);
        Glide.with(getApplicationContext()).load(R.drawable.bg_realcom_2).into(background);

        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ImageViewer.class);
                intent.putExtra("path", URLConfig.URL_IMG_DOCTOR + teacherAvatar);
                startActivity(intent);
            }
        });

        // An offset of 0 means the bar is fully expanded and plays the open animation; an absolute
        // offset at or past the total scroll range means fully collapsed, e.g. range 400 and
        // offset -400 plays the close animation. Offsets in between start no animation.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    avatar.startAnimation(button_open);
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    avatar.startAnimation(button_close);
                }
                System.out.println(verticalOffset);
            }
        });

        noteEt.addTextChangedListener(new MyTextWatcher(noteEt));
        // Returning false leaves the touch unconsumed, so the EditText still handles it normally
        // after being made focusable.
        noteEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                super.onBackPressed();
                // Sets the same TempIntent values as onBackPressed, so both exit paths leave the
                // same state.
                TempIntent.INTENT = TempIntent.REQ_AKNOWLEDGE;
                TempIntent.FRAGMENT_REFRESH = TempIntent.REQ_AKNOWLEDGE;
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        TempIntent.INTENT = TempIntent.REQ_AKNOWLEDGE;
        TempIntent.FRAGMENT_REFRESH = TempIntent.REQ_AKNOWLEDGE;
    }

    /**
     * Fails on blank text after trimming, e.g. "   ", showing an error and focusing the field;
     * otherwise clears the error. It runs before each submit and after every edit through
     * MyTextWatcher.
     */
    private boolean validateNote() {
        if (noteEt.getText().toString().trim().isEmpty()) {
            noteIl.setError("Cannot be empty");
            requestFocus(noteEt);
            return false;
        } else {
            noteIl.setErrorEnabled(false);
        }
        return true;
    }

    private void requestFocus(View view) {
        // The soft input mode changes only when the view actually gains focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public void submit(){

        // An invalid note stops here, so no dialog appears and no request is built.
        if (!validateNote()) {
            return;
        }

        // The request is built now but queued only when the dialog's Yes button is pressed; Cancel
        // drops it unsent.
        StringRequest strReq = new StringRequest(Request.Method.POST, URLConfig.URL_SET_CONNECTION_APPROVAL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Volley", " Response: " + response.toString());
                try {
                    JSONObject jobj = new JSONObject(response);
                    // A missing or non-boolean error field throws JSONException, which lands in
                    // the catch and shows the form_json message.
                    boolean error = jobj.getBoolean("error");
                    if (!error) {

                        // The node path is
                        // URLConfig.FIREBASE/global_notifications/<notif_usertype>_<notif_userid>,
                        // e.g. usertype "2" and userid "15" give child "2_15". A missing notif_
                        // key throws here or on the next line, before any view changes, so the
                        // form stays visible.
                        mFirebaseGlobalNotif = FirebaseDatabase.getInstance().getReference(URLConfig.FIREBASE).child("global_notifications").child(jobj.getString("notif_usertype") + "_" + jobj.getString("notif_userid"));
                        NotificationGlobalModel notificationGlobalModel = new NotificationGlobalModel(jobj.getString("notif_message"), jobj.getString("notif_senderid"), jobj.getString("notif_sendertype"), jobj.getString("notif_status"), jobj.getString("notif_thumbnail"), jobj.getString("notif_title"), jobj.getString("notif_type"), jobj.getString("notif_type_id"), jobj.getString("notif_userid"), jobj.getString("notif_usertype"), jobj.getString("notif_lastupdate"));
                        // push() adds a new uniquely keyed child, so notifications accumulate
                        // under the node rather than overwrite each other.
                        mFirebaseGlobalNotif.push().setValue(notificationGlobalModel);

                        submit.setVisibility(View.GONE);
                        noteEt.setVisibility(View.GONE);
                        noteIl.setVisibility(View.GONE);
                        pending.setVisibility(View.VISIBLE);
                        viewStudentNote.setVisibility(View.VISIBLE);
                        // The note is read after the field is hidden; hiding a view does not clear
                        // its text, so the sent note is shown.
                        studentNoteTv.setText(noteEt.getText().toString());
                        Toast.makeText(getApplicationContext(), "Success request acknowledgement", Toast.LENGTH_LONG).show();

                    } else {
                        // The server answered with error true, so the form stays as it was and the
                        // user can submit again.
                        Toast.makeText(getApplicationContext(), R.string.form_edit_fail, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), R.string.form_json, Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), R.string.form_conn, Toast.LENGTH_LONG).show();
            }
        }) {

            // Volley calls this when it builds the request body, so the note sent is the field's
            // text at that moment.
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<String, String>();
                params.put("conv_id", convID);
                params.put("notes", noteEt.getText().toString());

                return params;
            }

        };

        // setCancelable(false) keeps the dialog open on outside taps or back, so only Yes or
        // Cancel closes it.
        new AlertDialog.Builder(this).setMessage("Request acknowledgement to " + teacherName + " ?").setCancelable(false).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Adding request to request queue
                RealcomApplication.getInstance().addToRequestQueue(strReq, "add");

            }
        })
                .setNegativeButton(R.string.cancel, null).show();

    }

    private class MyTextWatcher implements TextWatcher {
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            // Validation runs only for the view with id notes; attached to any other view the
            // watcher does nothing.
            switch (view.getId()) {
                case R.id.notes:
                    validateNote();
                    break;
            }
        }
    }
}
