package com.dalnetra.ilakalpacha.Pojo;

/**
 * Answer to a forgotten-code request: a status flag, a message and the code itself.
 */
public class ForgotCode {

    private boolean status;
    private String message;
    private String code;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }

}
