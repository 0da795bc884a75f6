/*
 * Part of the server stand-in (see StubServer): the YouTube Data API's playlistItems page for the
 * playlists in data/playlists.json (playlist id -> items {title, channelTitle, videoId, thumbnail}),
 * and a small picture for each thumbnail that data names on img.example. While state "youtube"
 * holds "down", the playlist page answers a plain page instead of the API's JSON, so the app's
 * request fails as it does when the network drops.
 */
package stubserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class Youtube {

    private Youtube() {
    }

    @SuppressWarnings("unchecked")
    static void register() throws IOException {
        Map<String, List<Map<String, String>>> playlists = StubServer.data("playlists.json", Map.class);
        StubServer.page("www.googleapis.com/youtube/v3/playlistItems", request -> {
            if (StubServer.state("youtube").containsKey("down")) {
                return StubServer.Reply.text("text/html", "<html><body>Service unavailable</body></html>");
            }
            List<Map<String, String>> videos = playlists.get(request.query.get("playlistId"));
            // Unknown playlist: plain-text 404 here; the YouTube Data API answers a JSON error.
            if (videos == null) {
                return null;
            }
            int max = Integer.parseInt(request.query.getOrDefault("maxResults", "5"));
            List<Object> items = new ArrayList<>();
            // First page only: pageToken is ignored and no nextPageToken sent, unlike the YouTube
            // Data API.
            for (Map<String, String> video : videos.subList(0, Math.min(max, videos.size()))) {
                Map<String, Object> snippet = new HashMap<>();
                snippet.put("title", video.get("title"));
                snippet.put("channelTitle", video.get("channelTitle"));
                snippet.put("thumbnails", Collections.singletonMap("high", Collections.singletonMap("url", video.get("thumbnail"))));
                snippet.put("resourceId", Collections.singletonMap("videoId", video.get("videoId")));
                items.add(Collections.singletonMap("snippet", snippet));
            }
            Map<String, Object> reply = new HashMap<>();
            reply.put("kind", "youtube#playlistItemListResponse");
            reply.put("items", items);
            return StubServer.Reply.json(reply);
        });
        for (List<Map<String, String>> videos : playlists.values()) {
            for (Map<String, String> video : videos) {
                URI thumbnail = URI.create(video.get("thumbnail"));
                if ("img.example".equals(thumbnail.getHost())) {
                    StubServer.page("img.example" + thumbnail.getPath(), request -> StubServer.Reply.bytes("image/png", picture()));
                }
            }
        }
    }

    /** A solid 32x18 picture, the shape of a video's thumbnail. */
    private static byte[] picture() throws IOException {
        BufferedImage image = new BufferedImage(32, 18, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 18; y++) {
                image.setRGB(x, y, new Color(0xE5, 0x39, 0x35).getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
