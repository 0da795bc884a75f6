/*
 * Sets up app-wide libraries once per process before any activity runs. Realm gets a default
 * configuration that deletes the database instead of migrating when the schema changes.
 * PRDownloader is started with its database enabled. JodaTimeAndroid provides the time data behind
 * LocalDateTime.now, and a default font is loaded from assets.
 */
package com.dalnetra.ilakalpacha.Activity;

import android.app.Application;

import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.dalnetra.ilakalpacha.utils.TypefaceUtil;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import net.danlew.android.joda.JodaTimeAndroid;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setDatabaseEnabled(true)
                .build();
        PRDownloader.initialize(getApplicationContext(), config);
        Realm.init(getApplicationContext());
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
        JodaTimeAndroid.init(this);
        TypefaceUtil.setDefaultFont(this, "DEFAULT", "fonts/poppins_regular.ttf");


    }


}
