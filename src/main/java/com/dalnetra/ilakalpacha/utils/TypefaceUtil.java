package com.dalnetra.ilakalpacha.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

public class TypefaceUtil {

    /**
     * Replaces one of Typeface's static default typefaces (such as "DEFAULT") with a font from the
     * assets, so that views without their own typeface use it.
     */
    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        // A missing asset makes this throw a RuntimeException, which is not caught below.
        Typeface font = Typeface.createFromAsset(context.getAssets(), fontAssetName);
        try {
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            // Typeface's default fields are private and static. The reflection needs
            // setAccessible, and null is the target because no instance is involved.
            field.setAccessible(true);
            field.set(null, font);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // Views keep the font they already had, and the failure is only logged. Views made
            // before this call keep their typeface either way.
            Log.e("TypefaceUtil", "Cannot set the default font", e);
        }
    }
}
