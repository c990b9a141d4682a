/*
 * Full-screen host for LiveVideoListsFragment, opened from the live section's "more" link. It
 * places the fragment in content_frame under a toolbar titled "Live Broadcast", and its Up arrow
 * works like the back button.
 */
package com.mellato.realcom.modules.liveVideo;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mellato.realcom.R;

public class LiveVideoListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_video_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar that setSupportActionBar has just installed, so
        // it is not null at this point.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Live Broadcast");
        if (savedInstanceState == null) {
            LiveVideoListsFragment liveVideoListsFragment = new LiveVideoListsFragment();
            // replace() runs only on first creation; after recreation the fragment
            // manager has already restored the earlier one.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,liveVideoListsFragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // android.R.id.home is the Up arrow; passing it to onBackPressed closes this screen
            // and returns to the screen that opened it.
            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
