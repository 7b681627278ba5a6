// Stand-in for the app's feedback server (reports.example): a small HTTP server on this machine.
// POST /feedback.php keeps the decoded message; POST /feedback_reply.php answers the replies that
// it holds, newer than the request's "time", as the Base64 JSON list that the app decodes.
// start() points the app at it through the system property "stub.server".
package app.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public final class FeedbackServer {
    private final HttpServer server;
    public final List<JSONObject> messages = new ArrayList<>();
    private final JSONArray replies = new JSONArray();

    private FeedbackServer(HttpServer server) {
        this.server = server;
    }

    public static FeedbackServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        FeedbackServer feedback = new FeedbackServer(http);
        http.createContext("/feedback.php", exchange -> feedback.answer(exchange, false));
        http.createContext("/feedback_reply.php", exchange -> feedback.answer(exchange, true));
        http.start();
        System.setProperty("stub.server", "http://127.0.0.1:" + http.getAddress().getPort());
        return feedback;
    }

    /** Holds a reply from the support team, sent to the next reply request. */
    public synchronized void reply(String content, long time) throws JSONException {
        replies.put(new JSONObject().put("content", content).put("source", "1").put("time", String.valueOf(time)));
    }

    private synchronized void answer(HttpExchange exchange, boolean replyRequest) throws IOException {
        byte[] body = new byte[0];
        try {
            JSONObject request = new JSONObject(new String(Base64.getDecoder().decode(readAll(exchange.getRequestBody())), StandardCharsets.UTF_8));
            if (replyRequest) {
                JSONArray newer = new JSONArray();
                for (int i = 0; i < replies.length(); i++) {
                    if (Long.parseLong(replies.getJSONObject(i).getString("time")) > request.optLong("time")) {
                        newer.put(replies.getJSONObject(i));
                    }
                }
                if (newer.length() > 0) {
                    body = Base64.getEncoder().encode(newer.toString().getBytes(StandardCharsets.UTF_8));
                }
            } else {
                messages.add(request);
            }
        } catch (IllegalArgumentException | JSONException e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public void stop() {
        System.clearProperty("stub.server");
        server.stop(0);
    }
}
