/*
 * Part of the server stand-in (see StubServer): the backend's subscription prices and purchase
 * registrations, and plain stand-ins of the billing and licence services behind them. The
 * gateway's RSA key is made at start; its redirect page answers unpaid; the licence server's
 * claim_coupon always refuses.
 */
package stubserver;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Payments {

    private Payments() {
    }

    static void register() throws NoSuchAlgorithmException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair rsa = generator.generateKeyPair();
        StubServer.state("billing").put("rsa", rsa);

        StubServer.page("/Api/GetDuration.aspx", request -> {
            List<?> durations = (List<?>) StubServer.data("durations.json", Map.class).get(request.form.get("type"));
            Map<String, Object> reply = new HashMap<>();
            reply.put("status", durations != null);
            if (durations == null) {
                reply.put("message", "No subscription for this language");
            } else {
                reply.put("data", durations);
            }
            return StubServer.Reply.json(reply);
        });
        StubServer.page("/Api/registration.aspx", request -> {
            Map<String, Object> orders = StubServer.state("orders");
            String id;
            synchronized (orders) {
                id = String.valueOf(orders.size() + 1);
                orders.put(id, new HashMap<>(request.form));
            }
            Map<String, Object> reply = new HashMap<>();
            reply.put("status", true);
            reply.put("message", "Registered");
            reply.put("id", id);
            return StubServer.Reply.json(reply);
        });
        StubServer.page("/Api/GetRSA.aspx", request -> StubServer.Reply.text("text/plain",
                Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded())));
        StubServer.page("/Api/ccavenue_response.aspx", request -> StubServer.Reply.text("text/html",
                "<html><body>{\"status\":\"false\",\"code\":\"\",\"message\":\"Payment not received\"}</body></html>"));
        StubServer.page("/Api/claim_coupon.aspx", request -> {
            Map<String, Object> reply = new HashMap<>();
            reply.put("status", false);
            reply.put("message", "Invalid code");
            return StubServer.Reply.json(reply);
        });
    }
}
