package com.dalnetra.ilakalpacha.utils;

import android.util.Patterns;

/**
 * Checks on text that a user types.
 */
public class StringUtils {

    public static boolean isValidEmail(CharSequence email) {
        // Null counts as not valid.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
