/*
 * Stand-in for AndroidVimeoExtractor (vimeoextractor), which no registry here serves. It fetches
 * https://player.vimeo.com/video/<id>/config and turns its request.files.progressive[] entries
 * (quality, url) into the streams map; the listener is called on the main thread.
 */
package vimeoextractor;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class VimeoExtractor {

    private static VimeoExtractor instance;

    public static synchronized VimeoExtractor getInstance() {
        if (instance == null) {
            instance = new VimeoExtractor();
        }
        return instance;
    }

    public void fetchVideoWithURL(final String videoUrl, final String referer, final OnVimeoExtractionListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final VimeoVideo video = fetch(Uri.parse(videoUrl).getLastPathSegment(), referer);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(video);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(e);
                        }
                    });
                }
            }
        }).start();
    }

    private static VimeoVideo fetch(String id, String referer) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("https://player.vimeo.com/video/" + id + "/config").openConnection();
        if (referer != null) {
            connection.setRequestProperty("Referer", referer);
        }
        try {
            if (connection.getResponseCode() != 200) {
                throw new IOException("Vimeo answered " + connection.getResponseCode() + " for video " + id);
            }
            JSONArray progressive = new JSONObject(read(connection.getInputStream()))
                    .getJSONObject("request").getJSONObject("files").getJSONArray("progressive");
            Map<String, String> streams = new HashMap<>();
            for (int i = 0; i < progressive.length(); i++) {
                JSONObject stream = progressive.getJSONObject(i);
                // Only the progressive streams are read; the real VimeoVideo also carries the
                // title, duration and thumbnails.
                streams.put(stream.getString("quality"), stream.getString("url"));
            }
            return new VimeoVideo(streams);
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
