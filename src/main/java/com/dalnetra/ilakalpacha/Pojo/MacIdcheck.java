/*
 * Answer to a device check: a status flag plus the registered user's name, mobile, district, user
 * id, referral code and points, all as text.
 */
package com.dalnetra.ilakalpacha.Pojo;

public class MacIdcheck {

    private boolean status;
    private String name;
    private String mobile;
    private String district;
    private String userid;
    private String refCode;
    private String point;

    public boolean getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDistrict() {
        return district;
    }

    public String getUserid() {
        return userid;
    }

    public String getRefCode() {
        return refCode;
    }

    public String getPoint() {
        return point;
    }

}
