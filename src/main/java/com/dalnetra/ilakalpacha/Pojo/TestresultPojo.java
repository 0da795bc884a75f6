package com.dalnetra.ilakalpacha.Pojo;

/**
 * Test result answer: a status flag and the total as text.
 */
public class TestresultPojo {

    private boolean status;
    private String total;

    public boolean getStatus() {
        return status;
    }

    public String getTotal() {
        return total;
    }

}
