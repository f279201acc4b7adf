// Stand-in for the VK ID and Google sign-in services: NOT the real ones. GET /vkid or /google redirects to a
// local page whose address carries access_token and user_id, as an OAuth implicit-flow redirect does.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/** HTTP sign-in stand-in on 127.0.0.1; user ids come from the `user` query parameter or a per-service counter. */
final class SignInStub {
    private final HttpServer http;
    private final AtomicLong vkIds = new AtomicLong(100000);
    private final AtomicLong googleIds = new AtomicLong(500000);

    SignInStub(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/vkid", e -> signIn(e, "vk", vkIds));
        http.createContext("/google", e -> signIn(e, "g", googleIds));
        http.createContext("/done", e -> reply(e, 200, null,
                "<html><body><p>Signed in. You may close this window.</p></body></html>"));
        http.start();
    }

    int getPort() { return http.getAddress().getPort(); }

    void stop() { http.stop(0); }

    /**
     * Answers at once with a 302 to its own /done page and a random token, with no sign-in and no
     * check of client_id or redirect_uri, unlike the real VK ID and Google endpoints, which
     * authenticate the user and redirect to the app's registered redirect_uri.
     */
    private void signIn(HttpExchange e, String service, AtomicLong ids) throws IOException {
        String user = param(e.getRequestURI().getRawQuery(), "user");
        String uid = user != null && !user.isEmpty() ? service + user : String.valueOf(ids.incrementAndGet());
        String token = service + "-" + UUID.randomUUID().toString().replace("-", "");
        reply(e, 302, "http://127.0.0.1:" + getPort() + "/done?access_token=" + token + "&user_id=" + uid, "");
    }

    private static String param(String query, String name) {
        if (query == null) {
            return null;
        }
        for (String kv : query.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0 && kv.substring(0, i).equals(name)) {
                return URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8).replaceAll("[^A-Za-z0-9_]", "");
            }
        }
        return null;
    }

    private static void reply(HttpExchange e, int status, String location, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        if (location != null) {
            e.getResponseHeaders().add("Location", location);
        }
        e.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
        e.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = e.getResponseBody()) {
            out.write(bytes);
        }
    }
}
