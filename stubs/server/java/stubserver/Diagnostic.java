/*
 * Part of the server stand-in (see StubServer): the diagnostic tests' results, a stored total per
 * user and answer type, and the test-code check of the licence server, which always refuses.
 */
package stubserver;

import java.util.HashMap;
import java.util.Map;

final class Diagnostic {

    private Diagnostic() {
    }

    static void register() {
        StubServer.page("/Api/submit_answernew.aspx", request -> {
            String user = request.form.get("user_id");
            String type = request.form.get("answer_type");
            String total = request.form.get("total");
            Map<String, Object> reply = new HashMap<>();
            if (user == null || user.isEmpty() || type == null || total == null) {
                reply.put("status", false);
                reply.put("message", "User, answer type and total are required");
            } else {
                StubServer.state("totals").put(user + "/" + type, total);
                reply.put("status", true);
                reply.put("message", "Answers submitted");
            }
            return StubServer.Reply.json(reply);
        });
        StubServer.page("/Api/user_totalnew.aspx", request -> {
            Object total = StubServer.state("totals").get(request.form.get("user_id") + "/" + request.form.get("answer_type"));
            Map<String, Object> reply = new HashMap<>();
            reply.put("status", total != null);
            if (total == null) {
                reply.put("message", "No result yet");
            } else {
                reply.put("total", total);
            }
            return StubServer.Reply.json(reply);
        });
        StubServer.page("/Api/check_code.aspx", request -> {
            Map<String, Object> reply = new HashMap<>();
            reply.put("status", false);
            reply.put("message", "Invalid code");
            return StubServer.Reply.json(reply);
        });
    }
}
