package com.dalnetra.ilakalpacha.Pojo;

import java.util.List;

/**
 * Payment answer with a status flag and a list of Paymentsub entries.
 */
public class Paymentinfo {

    private boolean status;
    private List<Paymentsub> data;

    public boolean getStatus() {
        return status;
    }

    public List<Paymentsub> getData() {
        return data;
    }

}
