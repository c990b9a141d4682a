/*
 * Lets the user pick conference participants and start a group video call. onCreate loads the
 * signed-in user from preferences and hosts VideoConferenceUserFragment, whose adapter records
 * chosen member ids in the static TempIntent.ARR_SELECTED_MEMBER_CONFERENCE list. The submit menu
 * item reads that list, requires at least two entries and asks for confirmation. It then opens
 * VideoCall1x50Activity with extras built from the stored user and finishes this screen.
 */
package com.mellato.realcom.modules.videoCall;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.mellato.realcom.R;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.sessiondb.TempIntent;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;

public class VideoConferenceUserActivity extends AppCompatActivity {

    /**
     * Its picture name and isStudent flag drive the image URLs passed to the call screen.
     */
    private UserModel userModel;
    FrameLayout frameLayout;
    ProgressDialog pDialog;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specific_detail);
        setSupportActionBar( (Toolbar) findViewById( R.id.toolbar ) );
        // getSupportActionBar returns this toolbar only because setSupportActionBar ran just
        // before; swapping the two lines would leave no action bar to enable the up arrow on.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle( "Select Max 4 Basic Members" );

        final GsonUtil gsonUtil = new GsonUtil();
        GeneralPreference preference = new GeneralPreference(this, gsonUtil);
        this.userModel = preference.getUserModel();

        pDialog = new ProgressDialog(this);
        // Non-cancelable, so back cannot dismiss it while it shows.
        pDialog.setCancelable(false);
        frameLayout = findViewById(R.id.content_frame);

        // The bundle is empty, so the fragment gets no arguments and loads its member list by
        // itself.
        Bundle bundle = new Bundle();

        Fragment fragment = new VideoConferenceUserFragment();
        fragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu)
    {     getMenuInflater().inflate( R.menu.menu_conference, menu );
        return true;    }

    @Override public boolean onOptionsItemSelected(MenuItem item)
    {      if(item.getItemId() == R.id.submit){
        // An empty ArrayList prints as "[]", so this branch catches zero selections. The next
        // check catches exactly one, leaving only two or more to reach the dialog; the adapter
        // caps the selection at four.
        if(TempIntent.ARR_SELECTED_MEMBER_CONFERENCE.toString().trim().equals("[]") || TempIntent.ARR_SELECTED_MEMBER_CONFERENCE.toString().trim().length() == 0){
            Toast.makeText(getApplicationContext(),"Select at least two basic member",Toast.LENGTH_SHORT).show();
        } else {
            if(TempIntent.ARR_SELECTED_MEMBER_CONFERENCE.size() == 1){
                Toast.makeText(getApplicationContext(),"Select at least two basic member",Toast.LENGTH_SHORT).show();
            } else {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( this );

                // The count is read live from the shared list, e.g. three ticked members give
                // "Start conference to 3 Basic Members ?".
                alertDialogBuilder.setMessage("Start conference to "+ TempIntent.ARR_SELECTED_MEMBER_CONFERENCE.size()+" Basic Members ?")
                        .setCancelable(false)
                        .setPositiveButton(R.string.yes,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Only display text and image URLs go into the intent; the
                                        // selected member ids are not added and stay in the shared
                                        // TempIntent list.
                                        Intent videoCall1x50 = new Intent(VideoConferenceUserActivity.this, VideoCall1x50Activity.class);
                                        videoCall1x50.putExtra( "receiver", "Conference " + TempIntent.ARR_SELECTED_MEMBER_CONFERENCE.size() + " Basic Members" );
                                        videoCall1x50.putExtra( "from_call", "0" );
                                        videoCall1x50.putExtra( "employee_pict", URLConfig.URL_IMG_DOCTOR + userModel.getPicture() );
                                        videoCall1x50.putExtra( "member_pict", "group" );
                                        // avatar and opp_avatar get the same URL: the member image
                                        // base when the user is a student, otherwise the doctor
                                        // image base, followed by the user's own picture name.
                                        // employee_pict always uses the doctor base.
                                        videoCall1x50.putExtra( "avatar", (userModel.isStudent() ? URLConfig.URL_IMG_MEMBER : URLConfig.URL_IMG_DOCTOR) + userModel.getPicture() );
                                        videoCall1x50.putExtra( "opp_avatar", (userModel.isStudent() ? URLConfig.URL_IMG_MEMBER : URLConfig.URL_IMG_DOCTOR) + userModel.getPicture() );

                                        startActivity( videoCall1x50 );
                                        // Finishing removes the picker, so leaving the call does
                                        // not return to the selection list.
                                        finish();
                                    }
                                })
                        .setNegativeButton( R.string.cancel, null ).show();
            }
        }
        return true;
    } else if(item.getItemId() == android.R.id.home){
        // The toolbar up arrow acts like back and closes this screen.
        super.onBackPressed();
        return true;
    }

        return super.onOptionsItemSelected( item );
    }

    /**
     * Both helpers check isShowing first, so repeated calls neither show the dialog twice nor
     * dismiss one that is hidden.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
