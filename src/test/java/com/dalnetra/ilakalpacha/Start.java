/*
 * Walks the app's start-up screens in turn, acting on each as a user would: it allows requested
 * permissions, taps next, and fills and submits the registration form. After each step it waits
 * for the intent the screen started, builds that activity from it and renders it to a numbered
 * PNG. The loop stops at the first screen it has no step for; shots numbers the files in the order
 * the screens were visited.
 */
package com.dalnetra.ilakalpacha;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.dalnetra.ilakalpacha.Activity.LoginActivity;
import com.dalnetra.ilakalpacha.Activity.MainSplashScreen;
import com.dalnetra.ilakalpacha.Activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start (see README): launches the app from its launcher activity on a new device, with the
 * server stand-in up, and follows each screen it goes to as a user would, printing each one's name
 * and saving its screenshot under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private int shots;

    @Test
    public void run() throws Exception {
        Host.startServer();
        Host.setDeviceId("start-device");
        Activity screen = show(Robolectric.setupActivity(MainSplashScreen.class));
        while (screen != null) {
            if (screen instanceof MainSplashScreen) {
                Host.allowRequested(screen);
            } else if (screen instanceof SplashActivity) {
                screen.findViewById(R.id.tvNext).performClick();
            } else if (screen instanceof LoginActivity) {
                ((Spinner) screen.findViewById(R.id.spDistrict)).setSelection(3);
                ((EditText) screen.findViewById(R.id.edtName)).setText("Meera");
                ((EditText) screen.findViewById(R.id.edtPhone)).setText("9447012345");
                screen.findViewById(R.id.txtRegister).performClick();
            } else {
                // Any screen without a step here ends the walk after its screenshot.
                break;
            }
            // A final copy is needed because the lambda cannot capture the reassigned screen
            // variable.
            final Activity current = screen;
            Host.waitFor("the next screen", () -> Host.started(current) != null);
            Intent intent = Host.started(current);
            // Robolectric only records started intents, so the next activity is built from the
            // intent's class name and the intent itself.
            screen = show(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get());
        }
    }

    private Activity show(Activity activity) throws IOException {
        Host.waitFor("the screen", () -> true);
        View root = activity.getWindow().getDecorView();
        // Measured and laid out at a fixed 720x1280 so every shot has the same size; the native
        // graphics mode makes draw produce real pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The running count prefix keeps files in visit order and distinct even when the same
        // activity appears twice.
        File file = new File("target/screens", (++shots) + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + activity.getClass().getName() + " -> " + file);
        return activity;
    }
}
