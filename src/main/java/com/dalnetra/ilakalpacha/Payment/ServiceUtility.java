package com.dalnetra.ilakalpacha.Payment;

/**
 * Helpers for the values sent to the payment gateway.
 */
public class ServiceUtility {

    /** The value itself, or "" in place of null. */
    public static Object chkNull(Object value) {
        // Null becomes "", so a pair reads name= with nothing after it rather than name=null.
        return value == null ? "" : value;
    }

    /** One "name=value&" pair of a form body. */
    public static String addToPostParams(String paramKey, String paramValue) {
        // Neither the key nor the value is encoded here, so the caller must pass text that is
        // already fit for the body.
        return paramKey + Constants.PARAMETER_EQUALS + chkNull(paramValue) + Constants.PARAMETER_SEP;
    }
}
