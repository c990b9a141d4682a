/*
 * Holds one payment history record that Gson fills from the JSON keys named in each SerializedName
 * annotation. Every field is a String, including amounts, counts and dates, so readers parse or
 * format them. The adapter parses rtranPrice with Integer.parseInt, compares tspriceMonth with "1"
 * and passes dates to StringUtil. Keys absent from the JSON leave their fields null, and the
 * adapter treats a null channel or end date as meaningful. The class has only plain getters and
 * setters, with no validation or defaults.
 */
package com.mellato.realcom.modules.realpay.history;

import com.google.gson.annotations.SerializedName;

public class RealpayHistoryModel {

    @SerializedName("employee_name")
    private String employeeName;

    @SerializedName("member_name")
    private String memberName;

    @SerializedName("employee_pict")
    private String employeePict;

    /**
     * Null means no payment method was chosen yet, and the adapter then offers payment selection.
     * The value "DEPOSIT" makes the adapter give the price a sign.
     */
    @SerializedName("rpadi_channel")
    private String rpadiChannel;

    @SerializedName("rpadi_code_ref")
    private String rpadiCodeRef;

    @SerializedName("member_pict")
    private String memberPict;

    /**
     * Source of the row's date header, its time text and the fallback payment deadline, all
     * derived through StringUtil.
     */
    @SerializedName("rtran_createddate")
    private String rtranCreateddate;

    @SerializedName("tsprice_month")
    private String tspriceMonth;

    /**
     * The adapter recognizes "00", "01", "03" and "05" and reads this value without a null check.
     */
    @SerializedName("rtran_payment_status")
    private String rtranPaymentStatus;

    /**
     * Optional payment deadline. When it is null, the deadline is computed from the created date.
     */
    @SerializedName("rpadi_end_date")
    private String rpadiEndDate;

    /**
     * Preformatted amount, shown as-is, with a "+" or "-" prefix for deposit-related rows.
     */
    @SerializedName("rtran_price_rp")
    private String rtranPriceRp;

    @SerializedName("rtran_code")
    private String rtranCode;

    /**
     * The adapter distinguishes deposit, infaq, withdraw, monteacher and liveteacher, and compares
     * without a null check.
     */
    @SerializedName("rtran_type")
    private String rtranType;

    /**
     * Numeric amount as text. It must parse as an int, and zero displays as Free.
     */
    @SerializedName("rtran_price")
    private String rtranPrice;

    @SerializedName("rtran_admin_fee")
    private String rtranAdminFee;

    @SerializedName("rtran_date")
    private String rtranDate;

    @SerializedName("rtran_time")
    private String rtranTime;

    @SerializedName("tsprice_name")
    private String tsPriceName;

    public String getTsPriceName() {
        return tsPriceName;
    }

    public void setTsPriceName(String tsPriceName) {
        this.tsPriceName = tsPriceName;
    }

    public String getRtranPrice() {
        return rtranPrice;
    }

    public void setRtranPrice(String rtranPrice) {
        this.rtranPrice = rtranPrice;
    }

    public String getRtranAdminFee() {
        return rtranAdminFee;
    }

    public void setRtranAdminFee(String rtranAdminFee) {
        this.rtranAdminFee = rtranAdminFee;
    }

    public String getRtranCode() {
        return rtranCode;
    }

    public void setRtranCode(String rtranCode) {
        this.rtranCode = rtranCode;
    }

    public String getRtranType() {
        return rtranType;
    }

    public void setRtranType(String rtranType) {
        this.rtranType = rtranType;
    }

    public String getEmployeePict() {
        return employeePict;
    }

    public void setEmployeePict(String employeePict) {
        this.employeePict = employeePict;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getRpadiChannel() {
        return rpadiChannel;
    }

    public void setRpadiChannel(String rpadiChannel) {
        this.rpadiChannel = rpadiChannel;
    }

    public String getRpadiCodeRef() {
        return rpadiCodeRef;
    }

    public void setRpadiCodeRef(String rpadiCodeRef) {
        this.rpadiCodeRef = rpadiCodeRef;
    }

    public String getMemberPict() {
        return memberPict;
    }

    public void setMemberPict(String memberPict) {
        this.memberPict = memberPict;
    }

    public String getRtranCreateddate() {
        return rtranCreateddate;
    }

    public void setRtranCreateddate(String rtranCreateddate) {
        this.rtranCreateddate = rtranCreateddate;
    }

    public String getTspriceMonth() {
        return tspriceMonth;
    }

    public void setTspriceMonth(String tspriceMonth) {
        this.tspriceMonth = tspriceMonth;
    }

    public String getRtranPaymentStatus() {
        return rtranPaymentStatus;
    }

    public void setRtranPaymentStatus(String rtranPaymentStatus) {
        this.rtranPaymentStatus = rtranPaymentStatus;
    }

    public String getRpadiEndDate() {
        return rpadiEndDate;
    }

    public void setRpadiEndDate(String rpadiEndDate) {
        this.rpadiEndDate = rpadiEndDate;
    }

    public String getRtranPriceRp() {
        return rtranPriceRp;
    }

    public void setRtranPriceRp(String rtranPriceRp) {
        this.rtranPriceRp = rtranPriceRp;
    }

    public String getRtranDate() {
        return rtranDate;
    }

    public void setRtranDate(String rtranDate) {
        this.rtranDate = rtranDate;
    }

    public String getRtranTime() {
        return rtranTime;
    }

    public void setRtranTime(String rtranTime) {
        this.rtranTime = rtranTime;
    }

}
