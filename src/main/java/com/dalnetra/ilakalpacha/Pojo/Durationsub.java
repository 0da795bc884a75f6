package com.dalnetra.ilakalpacha.Pojo;

import java.io.Serializable;

/**
 * One duration option: its id, its label and its price, all as text; Serializable because it
 * travels inside Durationmain.
 */
public class Durationsub implements Serializable {

    private String id;
    private String duration;
    private String price;

    public String getId() {
        return id;
    }

    public String getDuration() {
        return duration;
    }

    public String getPrice() {
        return price;
    }

}
