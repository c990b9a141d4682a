/*
 * Holds one row of the test history list as plain strings: RealTestHistoryFragment fills it from
 * one JSON object of the server's list, and RealTestHistoryAdapter reads it to fill a row and the
 * extras for RealTestDetailActivity. Student rows set the user and result hashes, score and
 * remaining time, while teacher rows set the status and the test id hash instead, so the fields a
 * role does not use stay null.
 */
package com.mellato.realcom.modules.realTest.realTestHistory;

public class RealTestHistory {
    String testId;
    String testTitle;
    /**
     * Filled from the "result_time" key, for student rows only.
     */
    String testRemainingTime;
    String testScore;
    String testTime;
    String testGroupName;
    /**
     * Holds "result_date" for students and "quiz_tanggal" for teachers; in teacher rows the
     * adapter shows it in the score view.
     */
    String testDate;
    String consultdocid;
    String userIdMD5;
    String resultIdMD56;
    String testIdMD56;
    /**
     * Teacher rows only; the adapter maps "0", "1" and "2" to Not Published, Ongoing and Closed,
     * and only "0" offers Delete in the long-press menu.
     */
    String testStatus;

    public String getUserIdMD5() {
        return userIdMD5;
    }

    public void setUserIdMD5(String userIdMD5) {
        this.userIdMD5 = userIdMD5;
    }

    public String getResultIdMD56() {
        return resultIdMD56;
    }

    public void setResultIdMD56(String resultIdMD56) {
        this.resultIdMD56 = resultIdMD56;
    }

    public String getTestId() {
        return testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public String getTestTitle() {
        return testTitle;
    }

    public void setTestTitle(String testTitle) {
        this.testTitle = testTitle;
    }

    public String getTestGroupName() {
        return testGroupName;
    }

    public void setTestGroupName(String testGroupName) {
        this.testGroupName = testGroupName;
    }

    public String getTestDate() { return testDate; }

    public void setTestDate(String testDate) { this.testDate = testDate; }

    public String getTestScore() {
        return testScore;
    }

    public void setTestScore(String testScore) {
        this.testScore = testScore;
    }

    public String getTestRemainingTime() {
        return testRemainingTime;
    }

    public void setTestRemainingTime(String testRemainingTime) {
        this.testRemainingTime = testRemainingTime;
    }
    public String getTestTime(){ return testTime; }

    public void setTestTime(String testTime) {
        this.testTime = testTime;
    }

    public String getConsultdocid() { return consultdocid; }

    public void setConsultdocid(String consultdocid) { this.consultdocid = consultdocid; }

    public String getTestIdMD56() {
        return testIdMD56;
    }

    public void setTestIdMD56(String testIdMD56) {
        this.testIdMD56 = testIdMD56;
    }

    public String getTestStatus() {
        return testStatus;
    }

    public void setTestStatus(String testStatus) {
        this.testStatus = testStatus;
    }
}
