// Stand-in for com.mukesh.OnOtpCompletionListener (android-otpview-pinview, not served): told the code
// once all its digits are typed.
package com.mukesh;

public interface OnOtpCompletionListener {
    void onOtpCompleted(String otp);
}
