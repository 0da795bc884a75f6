/*
 * Part of the server stand-in (see StubServer): the backend's app version, device look-up and
 * demo-user registration, and the chapters.zip that S3 serves.
 */
package stubserver;

import java.util.HashMap;
import java.util.Map;

final class Accounts {

    private Accounts() {
    }

    static void register() {
        StubServer.page("/Api/app_version.aspx", request -> {
            Map<String, Object> reply = new HashMap<>();
            reply.put("status", true);
            reply.put("versioncode", StubServer.state("app").getOrDefault("versioncode",
                    StubServer.data("app.json", Map.class).get("versioncode")));
            return StubServer.Reply.json(reply);
        });
        StubServer.page("/Api/chk_macid.aspx", request -> {
            Map<String, Object> user = user(request.form.get("macid"));
            Map<String, Object> reply = new HashMap<>();
            reply.put("status", user != null);
            if (user == null) {
                reply.put("message", "Device not registered");
            } else {
                reply.put("name", user.get("name"));
                reply.put("mobile", user.get("mobile"));
                reply.put("district", user.get("district"));
                reply.put("userid", user.get("id"));
                reply.put("refCode", user.get("myRefCode"));
                reply.put("point", user.get("point"));
            }
            return StubServer.Reply.json(reply);
        });
        StubServer.page("/Api/add_demo_users_new.aspx", request -> {
            String macid = request.form.get("macid");
            Map<String, Object> reply = new HashMap<>();
            if (macid == null || request.form.get("mobile") == null) {
                reply.put("status", false);
                reply.put("message", "Device id and mobile are required");
                return StubServer.Reply.json(reply);
            }
            Map<String, Object> users = StubServer.state("users");
            Map<String, Object> user;
            synchronized (users) {
                user = user(macid);
                if (user == null) {
                    user = new HashMap<>();
                    String id = String.valueOf(users.size() + 1);
                    user.put("id", id);
                    user.put("myRefCode", "ILA" + id);
                    user.put("point", "0");
                }
                user.put("name", request.form.get("name"));
                user.put("mobile", request.form.get("mobile"));
                user.put("district", request.form.get("district"));
                user.put("refBy", request.form.getOrDefault("ref_by", ""));
                user.put("promocode", request.form.getOrDefault("promocode", ""));
                users.put(macid, user);
            }
            reply.put("status", true);
            reply.put("message", "Registered successfully");
            reply.put("id", user.get("id"));
            reply.put("myRefCode", user.get("myRefCode"));
            reply.put("point", user.get("point"));
            return StubServer.Reply.json(reply);
        });
        StubServer.page("s3.ap-south-1.amazonaws.com/ilakalpacha/myStudyparkVideos/chapters.zip",
                request -> StubServer.Reply.bytes("application/zip", StubServer.zip("chapters")));
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> user(String macid) {
        return macid == null ? null : (Map<String, Object>) StubServer.state("users").get(macid);
    }
}
