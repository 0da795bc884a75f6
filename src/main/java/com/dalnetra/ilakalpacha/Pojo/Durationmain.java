package com.dalnetra.ilakalpacha.Pojo;

import java.io.Serializable;
import java.util.List;

/**
 * Server list of subscription durations with a status flag; Serializable so that durationdialog
 * can read it from a bundle.
 */
public class Durationmain implements Serializable {

    private boolean status;
    private List<Durationsub> data;

    public boolean getStatus() {
        return status;
    }

    public List<Durationsub> getData() {
        return data;
    }

}
