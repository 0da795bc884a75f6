/*
 * Shared string constants: the gateway transaction endpoint, and the separator and equals sign
 * used to join request parameters.
 */
package com.dalnetra.ilakalpacha.Payment;

/**
 * Constant Class
 */
public class Constants {


     public static final String TRANS_URL = "https://secure.ccavenue.com/transaction/initTrans";


    public static final String PARAMETER_SEP = "&";
    public static final String PARAMETER_EQUALS = "=";
}
