/*
 * Shows the recorded-broadcast list screen. It installs the layout's toolbar as the action bar
 * with an up arrow, sets the title, and places a RecordedLiveListFragment in the content frame,
 * which does all loading and display.
 */
package com.mellato.realcom.modules.liveVideo.recorded;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.mellato.realcom.R;

public class RecordedLiveListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recorded_live_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        setTitle("Last Streamed");

        // Setup inner layout page
        Fragment mFragment = new RecordedLiveListFragment();
        // replace puts the new list fragment into the content frame in place of any fragment
        // already there, and this runs on every onCreate.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mFragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow is handled as an ordinary back press, so it returns to
                // the screen that started this one.
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
