package com.dalnetra.ilakalpacha.Pojo;

/**
 * Version answer: a status flag and the version code as text, which is parsed by whoever compares
 * it.
 */
public class Version {

    private boolean status;
    private String versioncode;

    public boolean getStatus() {
        return status;
    }

    public String getVersioncode() {
        return versioncode;
    }

}
