/*
 * Registration answer: a status flag, a message, the user's own referral code, the new id and a
 * starting point count, all as text except the flag.
 */
package com.dalnetra.ilakalpacha.Pojo;

public class Register {

    private boolean status;
    private String message;
    private String myRefCode;
    private String id;
    private String point;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getMyRefCode() {
        return myRefCode;
    }

    public String getId() {
        return id;
    }

    public String getPoint() {
        return point;
    }

}
