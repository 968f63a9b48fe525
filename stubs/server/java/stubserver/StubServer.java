// Stand-in for the app's backend servers (the *.example hosts of CommUrlManager, UrlManager and AdUrlManager), which
// can't be had: a small HTTP server on 127.0.0.1 that computes its answers from the data store in stubs/server/data
// and from the state it keeps (users, clicks, logs, balances, payments).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

public class StubServer extends NanoHTTPD {

    /** One endpoint: computes the response of a request. */
    public interface Endpoint {
        Response serve(Call call) throws Exception;
    }

    /** A request as the endpoints see it: path, query and form parameters, raw body, uploaded files. */
    public static class Call {
        public final String path;
        public final Map<String, String> params;
        public final String body;
        /** This server's own root (its address and port), for links in answers. */
        public final String root;
        /** Multipart files: part name (repeated parts as name, name2, name3...) -> temporary file, gone after the call. */
        public final Map<String, String> files;

        Call(String path, Map<String, String> params, String body, String root, Map<String, String> files) {
            this.path = path;
            this.params = params;
            this.body = body;
            this.root = root;
            this.files = files;
        }

        public String param(String name) {
            return params.get(name);
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (Exception e) {
                return def;
            }
        }
    }

    public static final Gson GSON = new Gson();

    private static StubServer shared;

    public final Store store;

    private final Map<String, Endpoint> exact = new HashMap<>();

    private final Map<String, Endpoint> prefixes = new LinkedHashMap<>();

    public StubServer(int port, Store store) {
        super("127.0.0.1", port);
        this.store = store;
        CoreEndpoints.register(this);
        BookstoreEndpoints.register(this);
        VoiceEndpoints.register(this);
        MineEndpoints.register(this);
        SignInEndpoints.register(this);
        ShelfEndpoints.register(this);
        LibraryEndpoints.register(this);
        HistoryEndpoints.register(this);
        SearchEndpoints.register(this);
        PurchaseEndpoints.register(this);
        ReaderEndpoints.register(this);
        TestEndpoints.register(this);
    }

    /** Starts one server per JVM on a free port (the tests and the start command share it). */
    public static synchronized StubServer shared() throws IOException {
        if (shared == null) {
            shared = new StubServer(0, Store.load());
            shared.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        }
        return shared;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getListeningPort();
    }

    public void on(String path, Endpoint endpoint) {
        exact.put(path, endpoint);
    }

    public void onPrefix(String prefix, Endpoint endpoint) {
        prefixes.put(prefix, endpoint);
    }

    @Override
    public Response serve(IHTTPSession session) {
        try {
            Map<String, String> files = new HashMap<>();
            if (session.getMethod() == Method.POST || session.getMethod() == Method.PUT) {
                // multipart text parts come as UTF-8 (okhttp) without a charset, which NanoHTTPD would read as ASCII
                String type = session.getHeaders().get("content-type");
                if (type != null && type.startsWith("multipart/") && !type.contains("charset")) {
                    session.getHeaders().put("content-type", type + "; charset=UTF-8");
                }
                session.parseBody(files);
            }
            Map<String, String> params = new HashMap<>();
            for (Map.Entry<String, java.util.List<String>> e : session.getParameters().entrySet()) {
                if (!e.getValue().isEmpty()) {
                    params.put(e.getKey(), e.getValue().get(0));
                }
            }
            String body = files.get("postData");
            Call call = new Call(session.getUri(), params, body, baseUrl(), files);
            Endpoint endpoint = exact.get(call.path);
            if (endpoint == null) {
                for (Map.Entry<String, Endpoint> e : prefixes.entrySet()) {
                    if (call.path.startsWith(e.getKey())) {
                        endpoint = e.getValue();
                        break;
                    }
                }
            }
            if (endpoint == null) {
                System.err.println("stub server: no such endpoint " + call.path);
                return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "no such endpoint: " + call.path);
            }
            synchronized (store) {
                return endpoint.serve(call);
            }
        } catch (Exception e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", String.valueOf(e));
        }
    }

    /** The envelope most newer APIs parse: {retCode:"0000", retInfo, result}. */
    public static Response envelope(Object result) {
        JsonObject o = new JsonObject();
        o.addProperty("retCode", "0000");
        o.addProperty("retInfo", "成功");
        o.add("result", GSON.toJsonTree(result));
        return json(o);
    }

    public static Response failure(String retCode, String retInfo) {
        JsonObject o = new JsonObject();
        o.addProperty("retCode", retCode);
        o.addProperty("retInfo", retInfo);
        return json(o);
    }

    public static Response json(Object body) {
        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", GSON.toJson(body));
    }

    public static Response bytes(String mime, byte[] data) {
        return newFixedLengthResponse(Response.Status.OK, mime, new ByteArrayInputStream(data), data.length);
    }

    /** Runs the server on its own: java stubserver.StubServer [port] */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer server = new StubServer(port, Store.load());
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
        System.out.println("stub server: " + server.baseUrl());
        System.out.println("point the app at it with the switch_url preference (see README)");
        Thread.currentThread().join();
    }
}
