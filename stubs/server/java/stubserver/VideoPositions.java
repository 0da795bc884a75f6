/*
 * Part of the server stand-in (see StubServer): the live classes each user has watched, per
 * syllabus. view_video_position answers them with the date the user joined that syllabus's classes
 * (addeddate, set at the first look-up) and the server's date, in the app's "MM-dd-yyyy hh:mm a";
 * add_video_position records a finished class. State "videoclasses" holds, under "user|syllabus",
 * {addeddate, data}; state "videoclock" may hold the server's "now" in that format, else it is the
 * machine's time.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class VideoPositions {

    private VideoPositions() {
    }

    static void register() {
        StubServer.page("/Api/view_video_position.aspx", request -> {
            Map<String, Object> reply = new HashMap<>();
            Map<String, Object> classes = classes(request);
            if (classes == null) {
                reply.put("status", false);
                reply.put("message", "User and syllabus are required");
                return StubServer.Reply.json(reply);
            }
            synchronized (classes) {
                List<?> data = new ArrayList<>((List<?>) classes.get("data"));
                reply.put("status", !data.isEmpty());
                reply.put("data", data);
                reply.put("addeddate", classes.get("addeddate"));
            }
            reply.put("date", now());
            return StubServer.Reply.json(reply);
        });
        StubServer.page("/Api/add_video_position.aspx", request -> {
            Map<String, Object> reply = new HashMap<>();
            Map<String, Object> classes = classes(request);
            String position = request.form.getOrDefault("position", "");
            if (classes == null || !position.matches("\\d+")) {
                reply.put("status", false);
                reply.put("message", "User, syllabus and position are required");
                return StubServer.Reply.json(reply);
            }
            synchronized (classes) {
                @SuppressWarnings("unchecked")
                List<Map<String, String>> data = (List<Map<String, String>>) classes.get("data");
                if (data.stream().noneMatch(watched -> position.equals(watched.get("chapter")))) {
                    Map<String, String> watched = new HashMap<>();
                    watched.put("syllabus", request.form.get("syllabus"));
                    watched.put("chapter", position);
                    watched.put("activity", "video");
                    data.add(watched);
                }
            }
            reply.put("status", true);
            reply.put("message", "Position saved");
            return StubServer.Reply.json(reply);
        });
    }

    /** The user's classes of the asked syllabus, made on first use; null without a user or syllabus. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> classes(StubServer.Request request) {
        String user = request.form.getOrDefault("user_id", "");
        String syllabus = request.form.getOrDefault("syllabus", "");
        if (user.isEmpty() || syllabus.isEmpty()) {
            return null;
        }
        return (Map<String, Object>) StubServer.state("videoclasses").computeIfAbsent(user + "|" + syllabus.toLowerCase(Locale.ROOT), key -> {
            Map<String, Object> classes = new HashMap<>();
            classes.put("addeddate", now());
            classes.put("data", new ArrayList<Map<String, String>>());
            return classes;
        });
    }

    private static String now() {
        Object now = StubServer.state("videoclock").get("now");
        return now != null ? (String) now : new SimpleDateFormat("MM-dd-yyyy hh:mm a", Locale.US).format(new Date());
    }
}
