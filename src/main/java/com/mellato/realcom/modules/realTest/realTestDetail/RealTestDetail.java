/*
 * Holds one student's result row for a test as read-only strings, built from one element of the
 * score reply plus the test title and read by the adapter to draw that row.
 */
package com.mellato.realcom.modules.realTest.realTestDetail;

public class RealTestDetail {
    String testId;
    String resultIdMD56;
    String studentIdMD5;
    String studentName;
    String studentPict;
    String testTitle;
    String testScore;



    /**
     * Every value is kept as text, including testScore, which the adapter treats as "no result
     * yet" when it is the text "null".
     */
    public RealTestDetail(String testId, String resultIdMD56, String studentIdMD5, String studentName, String studentPict, String testTitle, String testScore) {
        this.testId = testId;
        this.resultIdMD56 = resultIdMD56;
        this.studentIdMD5 = studentIdMD5;
        this.studentName = studentName;
        this.studentPict = studentPict;
        this.testTitle = testTitle;
        this.testScore = testScore;
    }

    public String getTestId() {
        return testId;
    }

    public String getResultIdMD56() {
        return resultIdMD56;
    }

    public String getStudentIdMD5() {
        return studentIdMD5;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getStudentPict() {
        return studentPict;
    }

    public String getTestTitle() {
        return testTitle;
    }

    public String getTestScore() {
        return testScore;
    }
}
