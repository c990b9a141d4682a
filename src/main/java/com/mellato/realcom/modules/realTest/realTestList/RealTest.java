/*
 * Holds one entry of the test list. RealTestActivity builds it from one JSON object of the server
 * reply, and RealTestAdapter reads title, time and date for the row and the two hashed ids for the
 * web view link.
 */
package com.mellato.realcom.modules.realTest.realTestList;

public class RealTest {
    String userIdMD5;
    String testIdMD56;
    String testId;
    String testTitle;
    String testTime;
    String testDate;

    public RealTest(String userIdMD5, String testIdMD56, String testId,  String testTitle, String testTime, String testDate) {
        this.userIdMD5 = userIdMD5;
        this.testIdMD56 = testIdMD56;
        this.testId = testId;
        this.testTitle = testTitle;
        // Already carries the " Min" suffix added by the activity.
        this.testTime = testTime;
        this.testDate = testDate;
    }

    public String getUserIdMD5() {
        return userIdMD5;
    }

    public String getTestIdMD56() {
        return testIdMD56;
    }

    public String getTestId() {
        return testId;
    }

    public String getTestTitle() {
        return testTitle;
    }

    public String getTestTime() {
        return testTime;
    }

    public String getTestDate() {
        return testDate;
    }
}
