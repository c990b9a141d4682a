/*
 * Shows a splash layout for about two seconds and then opens the login screen. It also reads an
 * incoming realcom link and passes its values to later screens through static fields on
 * TempIntent. onPause finishes the activity.
 */
package com.mellato.realcom.modules.splashScreen;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.mellato.realcom.R;
import com.mellato.realcom.handler.sessiondb.TempIntent;
import com.mellato.realcom.modules.profile.LoginActivity;

public class SplashScreen extends AppCompatActivity {
    private ImageView background;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash_realcom);

        Intent intent = getIntent();
        String text = "";
        Uri data = intent.getData();
        // Only links with the realcom scheme are read: host "send" supplies the nik query
        // parameter, and host "verified" sets the verified flag.
        if (data !=null && data.getScheme().equals("realcom")){
            if (data.getHost().equals("send")){
                if (data.getQueryParameter("nik") != null){
                    text = data.getQueryParameter("nik");
                }
            } else if (data.getHost().equals("verified")){
                TempIntent.VERIFIED_WEB = true;
            }
        }
        // Assigned on every launch, so a launch without a send link resets NIK_WEB to empty.
        TempIntent.NIK_WEB = text;

        background = (ImageView)findViewById(R.id.background);
        TextView textView = findViewById(R.id.tv_realcom);
        Typeface tf2 = Typeface.createFromAsset(getAssets(), "fonts/MYRIADARABIC-REGULAR.OTF");
        textView.setTypeface(tf2);

        Glide.with(getApplicationContext())
                .load(R.drawable.bg_realcom_2)
                .into(background);

        // The wait runs on a background thread so the UI can draw; the finally block starts the
        // login screen even if the sleep is interrupted.
        Thread td = new Thread(){
            public void run(){
                try{
                    sleep(2000);
                }
                catch (InterruptedException e){
                    e.printStackTrace();
                }
                finally {
                    Intent home = new Intent(SplashScreen.this, LoginActivity.class);
                    startActivity(home);
                }
            }
        };
        td.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause removes the splash once the login screen covers it, so Back does not
        // return here.
        finish();
    }
}
