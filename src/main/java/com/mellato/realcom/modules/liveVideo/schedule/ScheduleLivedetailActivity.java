/*
 * Shows the details of one scheduled live session and lets the user buy it or join it. On each
 * resume, getData asks the server for the schedule by id and user, fills in the screen from the
 * reply, and picks a state: purchased, pending purchase, free or priced. Only the purchased state
 * calls liveListener, which watches the teacher's Firebase presence node. While that node reports
 * a live status for this schedule, Watch Now opens LiveVideoActivity; otherwise a countdown to the
 * start time runs. onPause detaches the presence listener, and the submit button passes the price
 * and ids to PaymentUtil through showPayment.
 */
package com.mellato.realcom.modules.liveVideo.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.databinding.ActivityScheduleLivedetailBinding;
import com.mellato.realcom.databinding.ContentScheduleLivedetailBinding;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.util.PaymentModel;
import com.mellato.realcom.handler.util.PaymentUtil;
import com.mellato.realcom.handler.util.ReqUtil;
import com.mellato.realcom.handler.util.SimpleLoading;
import com.mellato.realcom.handler.util.StringUtil;
import com.mellato.realcom.modules.liveVideo.LiveVideoActivity;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.HashMap;
import java.util.Map;

public class ScheduleLivedetailActivity extends AppCompatActivity {
  ActivityScheduleLivedetailBinding binding;
  ContentScheduleLivedetailBinding content;
  SimpleLoading loading;
  /**
   * Reference to the teacher's presence node, built in getData's response handler; it stays null
   * until the first response has been parsed.
   */
  DatabaseReference mFirebasePres;
  ValueEventListener presListener;
  Bundle extras;

  ScheduleLiveListModel model;
  PaymentUtil paymentUtil;
  /**
   * Holds the one running countdown so that cancelCountDown can stop it before a new one starts or
   * the session goes live.
   */
  CountDownTimer countDownTimer;
  UserModel userModel;
  /**
   * startDate is the start time formatted for display; tranExpDate is the same start time in the
   * default format, which countDown counts towards.
   */
  String startDate, tranExpDate;
  /**
   * Price parsed from the server's string; 0 selects the Free label.
   */
  int amount = 0;
  /**
   * Schedule id taken from the launching intent and sent with both the detail request and the
   * payment.
   */
  String liveschedID;
  Context context = this;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = DataBindingUtil.setContentView(this, R.layout.activity_schedule_livedetail);
    content = binding.content;
    setSupportActionBar(binding.toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    setTitle("Pay To Watch");

    extras = getIntent().getExtras();
    // The intent must carry extras, because getExtras returns null without them and this call
    // would then throw.
    liveschedID = extras.getString("id");
    loading = new SimpleLoading(this);

    //  payment utility
    paymentUtil = new PaymentUtil(this, savedInstanceState);

    // Get signed in user data
    UserModel user = new GeneralPreference(this, new GsonUtil()).getUserModel();
    userModel = user;

    // showPayment reads model, which is only set once getData's response has been parsed.
    binding.content.submit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showPayment();
      }
    });


  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // Makes the toolbar's up arrow act the same as the back button.
        super.onBackPressed();
        return true;

      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Fetching on every resume means the purchase state and presence listener are rebuilt from
    // fresh server data each time the screen comes back.
    getData();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Stops presence updates while paused; the next onResume calls getData, which attaches a
    // listener again if the session is purchased.
    if(mFirebasePres != null && presListener != null){
      mFirebasePres.removeEventListener(presListener);
    }
  }

  private void getData(){
    loading.show();
    String url = URLConfig.URL_GET_LIVE_SCHEDULE_DETAIL;
    Response.Listener<String> listener = new Response.Listener<String>() {
      @Override public void onResponse(String result) {
        Log.d("Volley", "Response: " + result.toString());
        loading.hide();
        try {
          Gson gson = new Gson();
          model = gson.fromJson(result, ScheduleLiveListModel.class);

          // The price arrives as a string, so "50000" becomes 50000 and "0" becomes 0, which leads
          // to the Free branch below.
          amount = Integer.parseInt(model.getPrice());
          tranExpDate = StringUtil.dateDefault(model.getStartTime());
          startDate = StringUtil.customDateConf(model.getStartTime(), "dd MMM HH:mm");

          // Firebase
          mFirebasePres = FirebaseDatabase.getInstance().getReference(URLConfig.FIREBASE_PRES).child("live").child(model.getTeacherID());


          content.title.setText(model.getTitle());
          content.desc.setText(model.getDesc());
          content.name.setText(model.getTeacher());
          content.start.setText(startDate);
          content.start.setTextColor(ContextCompat.getColor(context, R.color.primary_text));
          content.end.setText(StringUtil.customDateConf(model.getEndTime(), "dd MMM HH:mm"));
          content.duration.setText(StringUtil.printDifference(model.getStartTime(), model.getEndTime(), false, false));

          // A transaction code means a purchase exists; payment status "00" marks it as paid, and
          // any other status counts as pending, which hides both buttons.
          if(model.getTranCode() != null){
            if(model.getPaymentStatus().equals("00")){
              content.price.setText("PURCHASED ("+model.getTranCode()+")");
              content.price.setTextColor(ContextCompat.getColor(context, R.color.green_bg));
              content.watchNow.setVisibility(View.VISIBLE);
              content.submit.setVisibility(View.GONE);

              // Only a paid session listens for the teacher going live.
              liveListener();
            }
            else{
              content.price.setText("PENDING PURCHASE ("+model.getTranCode()+")");
              content.price.setTextColor(ContextCompat.getColor(context, R.color.secondary_text));
              content.watchNow.setVisibility(View.GONE);
              content.submit.setVisibility(View.GONE);
            }
          }
          else{
            // A free session still shows submit, so joining it goes through showPayment with an
            // amount of 0.
            if(amount == 0 && model.getTranCode() == null){
              content.price.setText("Free");
              content.price.setTextColor(ContextCompat.getColor(context, R.color.blue));
              content.submit.setVisibility(View.VISIBLE);
              content.watchNow.setVisibility(View.GONE);


            }
            else{
              content.price.setText(StringUtil.toCurrency(amount));
              content.submit.setVisibility(View.VISIBLE);
              content.watchNow.setVisibility(View.GONE);
            }

          }


          // Image
          Glide.with(context).load(URLConfig.URL_IMG_DOCTOR+model.getTeacherAvatar())
              .transform(new CircleCrop())
              .placeholder(R.drawable.def_avatar)
              .error(R.drawable.def_avatar)
              .into(binding.content.avatar);


        } catch (JsonParseException e) {
          // Only JSON parse failures are handled here, and they produce a toast.
          e.printStackTrace();
          Toast.makeText(context, R.string.form_json, Toast.LENGTH_LONG).show();
        }

      }
    };

    // The server needs the schedule id together with the signed-in user's id and role to return
    // that user's purchase state.
    Map<String, String> params = new HashMap<>();
    params.put("livesched_id", liveschedID);
    params.put("user_id", userModel.getId());
    params.put("user_role", userModel.getRole());
    RealcomApplication.getInstance().addToRequestQueue(
        ReqUtil.request(this, url, URLConfig.API_V1, listener, params, loading));
  }

  // Show dialog payment
  public void showPayment() {
    //  param submit
    Map<String, String> params = new HashMap<>();
    // Extra fields sent with the payment request so the server can tie it to this teacher and
    // schedule.
    params.put("teacher_id", model.getTeacherID());
    params.put("schedule_id", liveschedID);

    PaymentModel payment = new PaymentModel();
    payment.setAdditionalParam(params);
    payment.setAmount(amount);
    payment.setURL(URLConfig.URL_DO_PAY_TO_WATCH);
    payment.setDesc("Purchase '"+model.getTitle()+"' from "+model.getTeacher());

    paymentUtil.showSelectPayment(payment);

  }

  public void countDown(){
    cancelCountDown();
    // Runs for the milliseconds left until the start time and ticks once a second; each tick
    // redraws the label from countExpTime, not from millisUntilFinished.
    countDownTimer = new CountDownTimer(StringUtil.countExpTimeLong(tranExpDate), 1000){
      @Override public void onTick(long millisUntilFinished) {
        content.watchNow.setText("Waiting Live - "+StringUtil.countExpTime(tranExpDate, true));
        content.watchNow.setBackgroundColor(ContextCompat.getColor(context, R.color.icon_gray));
        content.watchNow.setTextColor(ContextCompat.getColor(context, R.color.secondary_text));
      }

      @Override public void onFinish() {
        // Reached when the start time passes but presence has not yet matched this schedule.
        content.watchNow.setText("Waiting Teacher Live");
      }
    }.start();
  }

  public void liveListener(){
    if(presListener != null){
      // Detaches the previous listener before a new one is made, so repeated getData calls do not
      // stack listeners.
      mFirebasePres.removeEventListener(presListener);
    }
    presListener = new ValueEventListener() {
      @Override public void onDataChange(@NonNull DataSnapshot dataDocotor) {
        // Boolean.TRUE.equals counts a missing or non-boolean status as not live.
        boolean status = Boolean.TRUE.equals(dataDocotor.child("status").getValue());
        String liveID = (String) dataDocotor.child("scheduleID").getValue();
        // Live only when status is true and scheduleID equals this schedule; a teacher who is live
        // for a different schedule falls into the waiting branch.
        if(status && liveID != null && liveID.equals(liveschedID)){
          cancelCountDown();

          content.watchNow.setText("Watch Now");
          content.watchNow.setTextColor(ContextCompat.getColor(context, android.R.color.white));
          content.watchNow.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));

          content.start.setText("LIVE NOW");
          content.start.setTextColor(ContextCompat.getColor(context, R.color.red_bg));


          // Go to watch
          content.watchNow.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              goToWatch(dataDocotor);
            }
          });
        }
        else{
          content.start.setText(startDate);
          content.start.setTextColor(ContextCompat.getColor(context, R.color.primary_text));
          // Clearing the handler makes Watch Now do nothing while waiting; countDown then restarts
          // the timer from the start time.
          content.watchNow.setOnClickListener(null);
          countDown();
        }
      }

      @Override public void onCancelled(@NonNull DatabaseError databaseError) { }
    };
    mFirebasePres.addValueEventListener(presListener);
  }

  private void goToWatch(DataSnapshot data){
    cancelCountDown();

    /*
      * Viewers count
      */
    long viewersCount = 0;
    // Counts viewer children whose status is true; for example, statuses true, false, true give 2.
    if(data.child("viewers").exists()){
      for (DataSnapshot item : data.child("viewers").getChildren()) {
        boolean status = (boolean) item.child("status").getValue();
        if(status){
          viewersCount += 1;
        }
      }
    }

    String sessionId = data.child("sessionId").getValue().toString();
    Intent intent = new Intent(context, LiveVideoActivity.class);
    intent.putExtra("session_id", sessionId);
    intent.putExtra("teacher_id", model.getTeacherID());
    intent.putExtra("teacher_name", model.getTeacher());
    intent.putExtra("teacher_pict", model.getTeacherAvatar());
    intent.putExtra("current_viewers", viewersCount);
    startActivity(intent);
    // Finishing means that going back from the video does not return to this detail screen.
    finish();
  }


  private void cancelCountDown(){
    // The timer is null until countDown first runs.
    if(countDownTimer != null){
      countDownTimer.cancel();
    }
  }

}
