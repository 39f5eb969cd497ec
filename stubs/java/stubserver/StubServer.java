/*
 * Stand-in for the ad servers (the ZK ad network: ad request, trackers, media, APK, install report;
 * the mediation SDK: init, aggregation (waterfall), BI log, stat collection, strategy close,
 * reward completion, answered from a second data file, stubs/server/mediation.json).
 * Not the real service: a small HTTP server on 127.0.0.1 that answers from a JSON data file of ads
 * per position id. Point the SDK at it with the system property obvadex.server = url().
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public final class StubServer {

    /** Data file used when none is given: {"positionId": [ad, ...], ...}. */
    public static final String DEFAULT_DATA = "stubs/server/ads.json";
    /** Folder the media and APK are served from (GET /zk/files/NAME). */
    public static final String DEFAULT_FILES = "stubs/server/files";
    /** Mediation data: {"init": {extension settings}, "positions": {"positionid": {"type": n, "data": [source, ...]}}}. */
    public static final String DEFAULT_MEDIATION = "stubs/server/mediation.json";

    private final HttpServer server;
    private final JSONObject ads;
    private final JSONObject mediation;
    private final File filesDir;
    private final List<String[]> requests = new ArrayList<>();

    private StubServer(File dataFile) throws IOException {
        if (dataFile == null) {
            dataFile = new File(System.getProperty("obvadex.stub.data", DEFAULT_DATA));
        }
        ads = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        filesDir = new File(System.getProperty("obvadex.stub.files", DEFAULT_FILES));
        mediation = JSON.parseObject(new String(Files.readAllBytes(new File(DEFAULT_MEDIATION).toPath()), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        // Routes: a path prefix each. The mediation endpoints go here too.
        route("/zk/v1/ad", this::zkAd);
        route("/zk/v1/report", ex -> send(ex, 200, "{\"result\":0}"));
        route("/zk/track/", ex -> send(ex, 200, "ok"));
        route("/zk/files/", this::file);
        route("/sdk/v1/init", this::mediationInit);
        route("/v3/ad/aggregation", this::aggregation);
        // Recorded only (read them with bodies(path)): BI log, stat collection, strategy close,
        // reward completion.
        route("/ad-behavior/", ex -> send(ex, 200, "{\"result\":1}"));
        route("/v3/stat/union/collection", ex -> send(ex, 200, "{\"result\":1}"));
        route("/v2/strategy/close", ex -> send(ex, 200, "{\"result\":1}"));
        route("/incentive/video/v2/complete/play", ex -> send(ex, 200, "{\"result\":1}"));
        server.start();
    }

    public static StubServer start(File dataFileOrNull) throws IOException {
        return new StubServer(dataFileOrNull);
    }

    /** http://127.0.0.1:PORT */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Number of requests whose path starts with pathPrefix. */
    public synchronized int hits(String pathPrefix) {
        return bodies(pathPrefix).size();
    }

    /** Bodies of the requests whose path starts with pathPrefix, oldest first. */
    public synchronized List<String> bodies(String pathPrefix) {
        List<String> found = new ArrayList<>();
        for (String[] request : requests) {
            if (request[0].startsWith(pathPrefix)) {
                found.add(request[1]);
            }
        }
        return found;
    }

    public void stop() {
        server.stop(0);
    }

    private void route(String prefix, HttpHandler handler) {
        server.createContext(prefix, ex -> {
            try {
                byte[] body = readAll(ex.getRequestBody());
                synchronized (this) {
                    requests.add(new String[]{ex.getRequestURI().getPath(), new String(body, StandardCharsets.UTF_8)});
                }
                exchangeBody.set(body);
                handler.handle(ex);
            } catch (IOException e) {
                // the client went away (e.g. it read only the headers)
            } finally {
                ex.close();
            }
        });
    }

    private final ThreadLocal<byte[]> exchangeBody = new ThreadLocal<>();

    /** The ad request: the ads of its positionId, each with positionId echoed; count items at most. */
    private void zkAd(HttpExchange ex) throws IOException {
        JSONObject request = JSON.parseObject(new String(exchangeBody.get(), StandardCharsets.UTF_8));
        String positionId = request == null ? null : request.getString("positionId");
        JSONArray list = positionId == null ? null : ads.getJSONArray(positionId);
        int count = request == null ? 0 : request.getIntValue("count");
        JSONArray data = new JSONArray();
        if (list != null) {
            for (int i = 0; i < list.size() && (count <= 0 || i < count); i++) {
                JSONObject ad = JSON.parseObject(absolute(list.getJSONObject(i).toJSONString()));
                ad.put("positionId", positionId);
                data.add(ad);
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("result", 0);
        answer.put("message", "ok");
        answer.put("data", data);
        send(ex, 200, answer.toJSONString());
    }

    /** The SDK init: the "init" settings of the data file as the answer's extension. */
    private void mediationInit(HttpExchange ex) throws IOException {
        JSONObject answer = new JSONObject();
        answer.put("result", 1);
        answer.put("extension", mediation.getJSONObject("init"));
        send(ex, 200, answer.toJSONString());
    }

    /**
     * The waterfall of the request's positionid, in data order, each source with the request's
     * reqid; empty data for an unknown positionid or one of another position_type.
     */
    private void aggregation(HttpExchange ex) throws IOException {
        JSONObject request = JSON.parseObject(new String(exchangeBody.get(), StandardCharsets.UTF_8));
        String query = ex.getRequestURI().getQuery();
        String reqid = query != null && query.startsWith("reqid=") ? query.substring(6) : "";
        JSONObject position = request == null ? null : mediation.getJSONObject("positions").getJSONObject(request.getString("positionid"));
        JSONArray data = new JSONArray();
        if (position != null && position.getIntValue("type") == request.getIntValue("position_type")) {
            for (Object source : position.getJSONArray("data")) {
                JSONObject item = (JSONObject) ((JSONObject) source).clone();
                item.put("reqid", reqid);
                data.add(item);
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("result", 1);
        answer.put("message", "");
        answer.put("data", data);
        send(ex, 200, answer.toJSONString());
    }

    /** Addresses in the data file that start with "/" are this server's. */
    private String absolute(String json) {
        return json.replace("\"/zk/", "\"" + url() + "/zk/");
    }

    /**
     * A file of filesDir, honouring Range: bytes=FROM-[TO] with a 206; with the query "whole" the
     * Range is ignored and the whole file comes with a 200, as from a server without range support.
     */
    private void file(HttpExchange ex) throws IOException {
        String name = new File(ex.getRequestURI().getPath()).getName();
        File file = new File(filesDir, name);
        if (!file.isFile()) {
            send(ex, 404, "not found");
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        int from = 0;
        int to = bytes.length - 1;
        String range = "whole".equals(ex.getRequestURI().getQuery()) ? null : ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] parts = range.substring(6).split("-", -1);
            from = Integer.parseInt(parts[0].trim());
            if (parts.length > 1 && !parts[1].trim().isEmpty()) {
                to = Math.min(to, Integer.parseInt(parts[1].trim()));
            }
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.sendResponseHeaders(range == null ? 200 : 206, to - from + 1);
        OutputStream out = ex.getResponseBody();
        out.write(bytes, from, to - from + 1);
        out.close();
    }

    private static void send(HttpExchange ex, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", text.startsWith("{") ? "application/json; charset=UTF-8" : "text/plain");
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, len);
        }
        return bytes.toByteArray();
    }

    /** Runs the stand-in until the process ends: java stubserver.StubServer [data.json] */
    public static void main(String[] args) throws IOException {
        StubServer stub = start(args.length > 0 ? new File(args[0]) : null);
        System.out.println(stub.url());
    }
}
