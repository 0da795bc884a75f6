/*
 * Shows five intro pictures in a swipeable pager, and its Next word moves on to LoginActivity.
 */
package com.dalnetra.ilakalpacha.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dalnetra.ilakalpacha.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Intro slides for a device that is not registered yet; its word goes on to registration.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The slides appear in this list's order, one pager page each.
        ArrayList<Integer> slides = new ArrayList<>(Arrays.asList(R.drawable.slide_1, R.drawable.slide_2,
                R.drawable.slide_3, R.drawable.slide_4, R.drawable.slide_5));
        ((ViewPager) findViewById(R.id.pager)).setAdapter(new SlidingImage_Adapter(this, slides));
        findViewById(R.id.tvNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                // Finishing here drops the slides from the back stack, so back from the login
                // screen leaves the app instead of showing them again.
                finish();
            }
        });
    }
}
