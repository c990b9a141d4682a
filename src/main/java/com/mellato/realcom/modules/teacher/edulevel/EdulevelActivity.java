/*
 * Opens a screen titled with the chosen entry that holds a StudyFragment for one edulevel.
 * onCreate copies the "id", "title" and "fromchat" extras into fields. It passes the id to the
 * fragment as "edulevel_id" and passes fromchat under the same name.
 */
package com.mellato.realcom.modules.teacher.edulevel;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.mellato.realcom.R;
import com.mellato.realcom.modules.teacher.study.StudyFragment;

public class EdulevelActivity extends AppCompatActivity {

    FrameLayout frameLayout;

    String title;
    String edulevel_id;
    String fromchat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edulevel);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Without extras all three fields stay null, so the title is set to null and the fragment
        // receives null arguments.
        Bundle title = getIntent().getExtras();
        if (title != null) {
            edulevel_id = title.getString("id");
            this.title = title.getString("title");
            fromchat = title.getString("fromchat");
        }

        setTitle(this.title);
        frameLayout = findViewById(R.id.content_frame);

        Bundle bundle = new Bundle();
        bundle.putString("edulevel_id", edulevel_id);
        // Passed on as the string the caller sent; the two adapters here send "1" or "0".
        bundle.putString("fromchat", fromchat);

        Fragment myFragment = new StudyFragment();
        myFragment.setArguments(bundle);
        // replace, not add, so the frame holds one StudyFragment even when onCreate runs again
        // after the activity is recreated.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, myFragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves like the back key and returns to the list that started this
            // screen.
            super.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
