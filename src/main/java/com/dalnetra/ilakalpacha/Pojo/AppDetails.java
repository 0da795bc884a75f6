/*
 * Answer holding a success flag and an app details text, with getters only.
 */
package com.dalnetra.ilakalpacha.Pojo;

public class AppDetails {

    private boolean status;
    private String appdetails;

    public boolean getStatus() {
        return status;
    }

    public String getAppdetails() {
        return appdetails;
    }

}
