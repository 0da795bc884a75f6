/*
 * Part of the server stand-in (see StubServer): the chapter list's backend pages (forgotten key,
 * points, app details), the chapter content zips that media.example serves and the Vimeo player
 * configs of the chapter videos.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Chapters {

    private Chapters() {
    }

    static void register() {
        // A licence server: it hands out no key.
        StubServer.page("/Api/forgot_code.aspx", request -> {
            Map<String, Object> reply = new HashMap<>();
            reply.put("status", false);
            reply.put("message", "No key found for this device");
            return StubServer.Reply.json(reply);
        });
        StubServer.page("/Api/viewpoint.aspx", request -> {
            Object points = StubServer.state("points").get(request.form.getOrDefault("user_id", ""));
            List<?> data = points instanceof List ? (List<?>) points : Collections.emptyList();
            Map<String, Object> reply = new HashMap<>();
            reply.put("status", !data.isEmpty());
            reply.put("data", new ArrayList<>(data));
            return StubServer.Reply.json(reply);
        });
        StubServer.page("/Api/app_details.aspx", request -> {
            Map<String, Object> reply = new HashMap<>();
            reply.put("status", true);
            reply.put("appdetails", StubServer.data("app.json", Map.class).get("appdetails"));
            return StubServer.Reply.json(reply);
        });
        StubServer.page("media.example/audios/English/english.zip",
                request -> StubServer.Reply.bytes("application/zip", StubServer.zip("english")));
        StubServer.page("media.example/audios/Malayalam/malayalam.zip",
                request -> StubServer.Reply.bytes("application/zip", StubServer.zip("malayalam")));
        StubServer.page("player.vimeo.com", request -> vimeo(request.path));
    }

    /** /video/<id>/config for the videos in vimeo.json, 404 otherwise. */
    @SuppressWarnings("unchecked")
    private static StubServer.Reply vimeo(String path) throws java.io.IOException {
        String[] parts = path.split("/");
        if (parts.length != 4 || !"video".equals(parts[1]) || !"config".equals(parts[3])) {
            return null;
        }
        Map<String, Object> videos = StubServer.data("vimeo.json", Map.class);
        Map<String, String> qualities = (Map<String, String>) videos.get(parts[2]);
        if (qualities == null) {
            return null;
        }
        List<Map<String, String>> progressive = new ArrayList<>();
        for (Map.Entry<String, String> quality : qualities.entrySet()) {
            Map<String, String> stream = new HashMap<>();
            stream.put("quality", quality.getKey());
            stream.put("url", quality.getValue());
            progressive.add(stream);
        }
        Map<String, Object> files = new HashMap<>();
        files.put("progressive", progressive);
        Map<String, Object> request = new HashMap<>();
        request.put("files", files);
        return StubServer.Reply.json(Collections.singletonMap("request", request));
    }
}
