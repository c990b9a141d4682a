/*
 * Plain holder for one withdrawal history row, filled through its setters and read by
 * WithdrawHistoryAdapter.
 */
package com.mellato.realcom.modules.realpay.withdraw;

public class WithdrawHistoryModel {

    /**
     * All values stay strings as given. The adapter compares Date between neighbouring rows,
     * matches Status against "1" and "2", and prefixes Price with a minus; it does not read
     * TranCode.
     */
    private String Price, Date, Time, Status, AccName, AccNumber, AccBank, TranCode;

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getAccName() {
        return AccName;
    }

    public void setAccName(String accName) {
        AccName = accName;
    }

    public String getAccNumber() {
        return AccNumber;
    }

    public void setAccNumber(String accNumber) {
        AccNumber = accNumber;
    }

    public String getAccBank() {
        return AccBank;
    }

    public void setAccBank(String accBank) {
        AccBank = accBank;
    }

    public String getTranCode() {
        return TranCode;
    }

    public void setTranCode(String tranCode) {
        TranCode = tranCode;
    }
}
