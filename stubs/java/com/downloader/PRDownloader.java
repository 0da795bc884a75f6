/*
 * Stand-in for PRDownloader (com.downloader), which no registry here serves. The app only
 * initialises it, so this keeps the configuration it is given.
 */
package com.downloader;

import android.content.Context;

public class PRDownloader {

    private static PRDownloaderConfig config;

    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        config = downloaderConfig;
    }
}
