/*
 * The About page that the drawer and the end of the first-run tour open: what the app is, its
 * version, and the "Download Your User Guide" button the tour points to, which downloads the
 * guide from URL_EBOOK_DOWNLOAD.
 */
package com.mellato.realcom.modules.about;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.mellato.realcom.R;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.util.GlobalUtil;

public class AboutActivity extends AppCompatActivity {

    public static final String USER_GUIDE = "Realcom_User_Guide.pdf";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.about_title);

        findViewById(R.id.btn_guide).setOnClickListener(v ->
                GlobalUtil.downloadPDF(AboutActivity.this, URLConfig.URL_EBOOK_DOWNLOAD + USER_GUIDE, USER_GUIDE));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
