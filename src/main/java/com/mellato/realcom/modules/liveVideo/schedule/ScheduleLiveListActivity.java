/*
 * Shows the scheduled live list by placing a ScheduleLiveListFragment into content_frame, with the
 * toolbar as the action bar. The fragment holds the list logic, while this activity only supplies
 * the frame, the title and the up button.
 */
package com.mellato.realcom.modules.liveVideo.schedule;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mellato.realcom.R;

public class ScheduleLiveListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_live_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Scheduled Live");

        ScheduleLiveListFragment listFragment= new ScheduleLiveListFragment();
        // replace is used rather than add, so the frame holds a single fragment after each
        // onCreate.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, listFragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow behaves like the back button rather than navigating to a declared
            // parent.
            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }
}
