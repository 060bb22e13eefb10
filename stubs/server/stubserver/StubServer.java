/*
 * Stand-in for the app's server (outside code that can't be had here): a small HTTP/1.1 server on
 * 127.0.0.1 that keeps its data in memory, loaded from a seed JSON file, and answers the calls of
 * ../shared/api.md by doing the work on that data. Devices are not rebuilt: their GPS points and
 * events are in the seed file. It reads HTTP/1.1 from plain sockets: the app's paths may begin
 * with "//", which the JDK's HttpServer takes for an authority and cannot route.
 *
 * Run alone: mvn -q test-compile exec:java -Dexec.mainClass=stubserver.StubServer
 *            -Dexec.classpathScope=test [-Dexec.args="PORT SEED"]
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class StubServer {
    public static final String DEFAULT_SEED = "stubs/server/seed.json";

    /** One call: the path's segments after the route name, the query and form fields, the body. */
    static final class Call {
        final String method;
        final String[] parts;
        final Map<String, String> params;
        final String body;
        final String authorization;

        Call(String method, String[] parts, Map<String, String> params, String body, String authorization) {
            this.method = method;
            this.parts = parts;
            this.params = params;
            this.body = body;
            this.authorization = authorization;
        }

        JSONObject json() throws JSONException {
            return new JSONObject(body);
        }
    }

    /** What a route answers: an HTTP status and a body (a JSONObject, JSONArray or plain text). */
    static final class Answer {
        final int status;
        final Object body;

        Answer(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    interface Route {
        Object handle(Call call) throws Exception;
    }

    private final ServerSocket socket;
    private final Map<String, Route> routes = new HashMap<>();
    /** The store: one JSONArray per collection of the seed file. */
    public final JSONObject store;

    public StubServer(int port, String seedPath) throws IOException, JSONException {
        // The seed's points stand on the day written as TODAY: the day the server starts.
        String seed = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
        store = new JSONObject(seed.replace("TODAY ", new SimpleDateFormat("yyyy-MM-dd ").format(new Date())));
        socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress("127.0.0.1", port));
        routes();
    }

    public static StubServer start(int port, String seedPath) throws IOException, JSONException {
        StubServer server = new StubServer(port, seedPath);
        Thread thread = new Thread(server::accept, "stub-server");
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    public void stop() throws IOException {
        socket.close();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        String seed = args.length > 1 ? args[1] : DEFAULT_SEED;
        StubServer server = new StubServer(port, seed);
        System.out.println("stand-in server on http://127.0.0.1:" + port + "/ with " + seed);
        server.accept();
    }

    private void routes() {
        routes.put("getVehiclelist", c -> live("vehicles"));
    }

    // ---- the store ----

    public JSONArray list(String name) throws JSONException {
        if (!store.has(name)) {
            store.put(name, new JSONArray());
        }
        return store.getJSONArray(name);
    }

    /** The rows of a collection that are not marked deleted. */
    JSONArray live(String name) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray all = list(name);
        for (int i = 0; i < all.length(); i++) {
            JSONObject row = all.getJSONObject(i);
            if (!"1".equals(row.optString("deleted", "0"))) {
                out.put(row);
            }
        }
        return out;
    }

    // ---- HTTP ----

    /** Answers each connection's requests on a thread of its own until the client closes it. */
    private void accept() {
        while (!socket.isClosed()) {
            try {
                final Socket client = socket.accept();
                Thread thread = new Thread(() -> connection(client), "stub-server-client");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void connection(Socket client) {
        try (Socket c = client) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            OutputStream out = c.getOutputStream();
            for (String line; (line = readLine(in)) != null && !line.isEmpty(); ) {
                String[] request = line.split(" ");
                Map<String, String> headers = new HashMap<>();
                for (String h; !(h = readLine(in)).isEmpty(); ) {
                    int colon = h.indexOf(':');
                    headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
                }
                byte[] body = new byte[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
                for (int n = 0; n < body.length; ) {
                    n += Math.max(0, in.read(body, n, body.length - n));
                }
                Answer answer = answer(request[0], request[1], headers, new String(body, StandardCharsets.UTF_8));
                byte[] bytes = String.valueOf(answer.body).getBytes(StandardCharsets.UTF_8);
                boolean json = answer.body instanceof JSONObject || answer.body instanceof JSONArray || answer.body instanceof Boolean;
                out.write(("HTTP/1.1 " + answer.status + (answer.status == 200 ? " OK" : " Error") + "\r\n"
                        + "Content-Type: " + (json ? "application/json" : "text/plain") + "; charset=utf-8\r\n"
                        + "Content-Length: " + bytes.length + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(bytes);
                out.flush();
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int b; (b = in.read()) != '\n'; ) {
            if (b < 0) {
                return line.length() == 0 ? null : line.toString();
            }
            if (b != '\r') {
                line.append((char) b);
            }
        }
        return line.toString();
    }

    /** One request: its target's path with runs of '/' folded, then the route named by its first segment. */
    Answer answer(String method, String target, Map<String, String> headers, String body) {
        try {
            int q = target.indexOf('?');
            String path = (q < 0 ? target : target.substring(0, q)).replaceAll("/+", "/");
            String[] segments = path.replaceFirst("^/", "").split("/", -1);
            String[] parts = new String[segments.length - 1];
            for (int i = 1; i < segments.length; i++) {
                parts[i - 1] = URLDecoder.decode(segments[i], "UTF-8");
            }
            Map<String, String> params = form(q < 0 ? null : target.substring(q + 1));
            String type = headers.get("content-type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(form(body));
            }
            Route route = routes.get(segments[0]);
            if (route == null) {
                return new Answer(404, "no such call: " + path);
            }
            Object result = route.handle(new Call(method, parts, params, body, headers.get("authorization")));
            return result instanceof Answer ? (Answer) result : new Answer(200, result);
        } catch (Exception e) {
            return new Answer(500, String.valueOf(e));
        }
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> out = new LinkedHashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                out.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return out;
    }
}
