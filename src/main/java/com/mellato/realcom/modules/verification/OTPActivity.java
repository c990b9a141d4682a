/*
 * Verifies the phone number passed in the "number" extra through Firebase phone authentication and
 * finishes with RESULT_OK once it is verified. A leading 0 is first replaced with a "+62" prefix.
 * sendOTP then asks Firebase to send a code; onCodeSent stores the verification id, shows the
 * number and starts a countdown that hides the resend button until it ends. A completed OTP field
 * is combined with the stored id into a credential, and signInWithPhoneAuthCredential submits it.
 * Instant verification by Firebase also ends the activity with RESULT_OK.
 */
package com.mellato.realcom.modules.verification;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.mellato.realcom.R;
import com.mellato.realcom.databinding.ActivityOtpBinding;
import com.mellato.realcom.databinding.ContentOtpBinding;
import com.mellato.realcom.handler.util.SimpleLoading;
import com.mellato.realcom.handler.util.StringUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.mukesh.OnOtpCompletionListener;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class OTPActivity extends AppCompatActivity {

  ActivityOtpBinding binding;
  ContentOtpBinding content;
  Bundle extras;
  /**
   * verificationID stays null until the first onCodeSent, and each resend overwrites it with the
   * newest id.
   */
  String number,verificationID;

  /**
   * Kept as a field so the anonymous callbacks can show toasts without qualifying the outer class.
   */
  Context context = OTPActivity.this;
  FirebaseAuth mAuth;
  SimpleLoading loading;
  CountDownTimer timer;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // binding
    binding = DataBindingUtil.setContentView(this, R.layout.activity_otp);
    content = binding.content;

    setSupportActionBar(binding.toolbar);
    // enable back button
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    setTitle("Verification");

    // The launching intent must carry extras with a non-null "number", or the next lines throw.
    extras = getIntent().getExtras();
    number = extras.getString("number");
    mAuth = FirebaseAuth.getInstance();
    loading = new SimpleLoading(this);

    // An empty number would make substring throw; for example, "0812" becomes "+62812".
    if(number.substring(0,1).equals("0")){
      // convert number
      number="+62"+number.substring(1);
    }


    content.otp.setOtpCompletionListener(new OnOtpCompletionListener() {
      @Override
      public void onOtpCompleted(String otp) {
        // Codes typed before Firebase returns a verification id are ignored rather than building a
        // credential with a null id.
        if(verificationID!=null){
          PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationID, otp);
          signInWithPhoneAuthCredential(credential);
        }
      }
    });

    // Requests the first code as soon as the screen opens; the resend button repeats the same
    // request.
    sendOTP();
    content.resend.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        sendOTP();
      }
    });
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == android.R.id.home) {
      // Makes the toolbar Up arrow behave exactly like the back button.
      super.onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }


  private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
    loading.show("Verifying");
    // Registering with the activity ties the listener to this activity's lifecycle, and the
    // loading indicator is hidden before the outcome is checked in every case.
    mAuth.signInWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
      @Override
      public void onComplete(@NonNull Task<AuthResult> task) {
        loading.hide();
        if (task.isSuccessful()) {
          // Sign in success, as number completed
          setResult(RESULT_OK);
          finish();
        } else {
          Log.w("PhoneAuth", "signInWithCredential:failure", task.getException());
          // Only a wrong code gets a message; other failures are just logged.
          if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
            Toast.makeText(context, "The code you entered is incorrect", Toast.LENGTH_SHORT).show();
          }
        }
      }
    });
  }

  @Override
  protected void onDestroy() {
    if (timer != null) {
      timer.cancel();
    }
    super.onDestroy();
  }

  public void countDown(){
    // The target time is computed once, so the timer length and every tick's remaining-time text
    // are measured against the same moment.
    final String date = StringUtil.getDatePlus(Calendar.SECOND,60);
    timer = new CountDownTimer(StringUtil.countExpTimeLong(date), 1000) {

      public void onTick(long millisUntilFinished) {
        String time = StringUtil.countExpTime(date, false);
        content.pleaseWait.setText(getResources().getString(R.string.otp_please_wait,time));
        content.pleaseWait.setVisibility(View.VISIBLE);
        // Resend stays hidden while the timer runs and reappears only in onFinish.
        content.resend.setVisibility(View.GONE);
      }

      public void onFinish() {
        content.pleaseWait.setVisibility(View.GONE);
        content.resend.setVisibility(View.VISIBLE);
      }
    }.start();
  }

  private void sendOTP(){
    loading.show(false);
    // Firebase waits up to 60 seconds for automatic retrieval, and the callbacks are bound to this
    // activity.
    PhoneAuthProvider.getInstance().verifyPhoneNumber(
            number,
            60,
            TimeUnit.SECONDS,
            OTPActivity.this,
            new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

              @Override
              public void onCodeSent(
                      @NonNull String verificationId,
                      @NonNull PhoneAuthProvider.ForceResendingToken token) {
                loading.hide();
                Toast.makeText(context, "Verification code sent", Toast.LENGTH_SHORT).show();
                // Stored before the countdown starts, so a code entered from now on pairs with the
                // latest request.
                verificationID=verificationId;
                countDown();
                content.pleaseNumber.setText(number);
              }

              @Override
              public void onVerificationCompleted(@NonNull PhoneAuthCredential credential) {
                loading.hide();
                // Instant verification success
                setResult(RESULT_OK);

                finish();
                Toast.makeText(context, "Instant verification success", Toast.LENGTH_SHORT).show();
              }

              @Override
              public void onVerificationFailed(@NonNull FirebaseException e) {
                loading.hide();
                Log.w("PhoneAuthProvider", "onVerificationFailed", e);
                // No verification id is stored on failure, so entered codes keep being ignored
                // until a send succeeds.
                Toast.makeText(context, "Failed sent verification code", Toast.LENGTH_SHORT).show();
              }
            });
  }
}
