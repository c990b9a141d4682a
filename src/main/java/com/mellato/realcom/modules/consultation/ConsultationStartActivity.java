/*
 * Opens the start of a consultation by placing an EdulevelFragment, with the argument start_consul
 * set to true, in the content frame under a toolbar with an up button. Both ways out, system back
 * and the toolbar's home item, set TempIntent.INTENT to CONSULTATION_DOCTOR before leaving.
 */
package com.mellato.realcom.modules.consultation;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.mellato.realcom.R;
import com.mellato.realcom.handler.sessiondb.TempIntent;
import com.mellato.realcom.modules.teacher.edulevel.EdulevelFragment;

public class ConsultationStartActivity extends AppCompatActivity {
    FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_con_doctor_start);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just made the toolbar the action bar, so getSupportActionBar
        // returns it here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        frameLayout = (FrameLayout) findViewById(R.id.content_frame);

        Bundle extras = new Bundle();
        extras.putBoolean("start_consul", true);
        Fragment fragment = new EdulevelFragment();
        fragment.setArguments(extras);

        // Runs on every onCreate, so after recreation the restored fragment is replaced by a fresh
        // one rather than a second one being added.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        TempIntent.INTENT = TempIntent.CONSULTATION_DOCTOR;
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Sets the same marker as onBackPressed, then calls the superclass back handling
            // directly.
            TempIntent.INTENT = TempIntent.CONSULTATION_DOCTOR;
            super.onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
