package com.dalnetra.ilakalpacha.Pojo;

/**
 * Generic success answer: a status flag, a message and an id.
 */
public class successPojo {

    private boolean status;
    private String message;
    private String id;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getId() {
        return id;
    }

}
