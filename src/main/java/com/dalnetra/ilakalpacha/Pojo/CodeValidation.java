/*
 * Answer to a code check: a status flag, a message, a user id, and a day count kept as text.
 */
package com.dalnetra.ilakalpacha.Pojo;

public class CodeValidation {

    private boolean status;
    private String message;
    private String userid;
    private String totalDays;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getUserid() {
        return userid;
    }

    public String getTotalDays() {
        return totalDays;
    }

}
