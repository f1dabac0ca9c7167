/*
 * Stand-in for the app's two servers, run on this machine by the tests and the README's start
 * command: the cloud sign-in server (type 2 requests, under the path of the manifest's
 * mcloud_endpoint) and a replacement of the EMP server (every other type, under /emp). It answers
 * from stubs/server/stub-data.json by the request's parameters and keeps what the app changes for
 * the run. JDK HttpServer and org.json only.
 */
package com.dornemex.stubs;

import android.os.AsyncTask;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import org.json.JSONArray;
import org.json.JSONObject;

public class StubServers {

    /** One server action: the request's form parameters in, the whole answer out. */
    public interface Action {
        Object answer(Map<String, String> params, HttpExchange exchange) throws Exception;
    }

    private static StubServers running;

    final Map<String, Action> actions = new HashMap<String, Action>();
    /** the data file, as loaded for this run; the actions change it in place */
    public final JSONObject data;
    public final String cloudPath;
    public final String empUrl;
    /** devices holding a licence: only a test's own call adds one */
    final Set<String> licensedDevices = new HashSet<String>();
    /** accessToken -> user of an open EMP session */
    final Map<String, JSONObject> sessions = new HashMap<String, JSONObject>();
    private final HttpServer server;

    private StubServers(URI endpoint) throws Exception {
        data = new JSONObject(new String(read(StubServers.class.getResourceAsStream("/stub-data.json")), "UTF-8"));
        cloudPath = endpoint.getPath().replaceAll("/+$", "");
        empUrl = "http://" + endpoint.getHost() + ":" + endpoint.getPort() + "/emp";
        CloudActions.register(this);
        TargetActions.register(this);
        NoteActions.register(this);
        SearchActions.register(this);
        ProjectActions.register(this);
        MainActions.register(this);
        server = bind(new InetSocketAddress(endpoint.getHost(), endpoint.getPort()));
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts both servers on the host and port of the cloud endpoint, with the data file fresh. */
    public static synchronized StubServers start(String cloudEndpoint) throws Exception {
        stop();
        running = new StubServers(URI.create(cloudEndpoint));
        return running;
    }

    /** Stops the servers once the app's requests in flight have their answers, so that none lands in the next test. */
    public static synchronized void stop() {
        if (running != null) {
            ThreadPoolExecutor requests = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            for (long end = System.currentTimeMillis() + 10000; requests.getActiveCount() > 0 && System.currentTimeMillis() < end;) {
                Thread.yield();
            }
            running.server.stop(0);
            running = null;
        }
    }

    /** Binds the port, waiting (two minutes at most) while another run on this machine still holds it. */
    private static HttpServer bind(InetSocketAddress address) throws Exception {
        for (long end = System.currentTimeMillis() + 120000;; Thread.sleep(200)) {
            try {
                return HttpServer.create(address, 0);
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
            }
        }
    }

    /** For a test's own use only: records the device as holding a licence. */
    public void licenseDevice(String deviceId) {
        licensedDevices.add(deviceId);
    }

    /** For a test's own use only: ends every EMP session, as the server does after a time-out. */
    public void expireSessions() {
        sessions.clear();
    }

    void on(String path, Action action) {
        actions.put(path, action);
    }

    /** An EMP server action: a request whose accessToken has no open session gets code 2 (session timed out). */
    void onEmp(String name, final Action action) {
        on("emp/" + name, (p, ex) -> sessionUser(ex) == null ? reply(2, "会话已超时，请重新登录", null) : action.answer(p, ex));
    }

    /** An answer of the app's protocol: success, error, errorCode and data. */
    static JSONObject reply(int errorCode, String error, Object data) throws Exception {
        return new JSONObject().put("success", errorCode == 0).put("error", error == null ? "" : error)
                .put("errorCode", errorCode).put("data", data == null ? JSONObject.NULL : data);
    }

    static JSONObject ok(Object data) throws Exception {
        return reply(0, "", data);
    }

    /** The records of the data file under that key. */
    static List<JSONObject> list(StubServers s, String key) throws Exception {
        List<JSONObject> all = new ArrayList<JSONObject>();
        JSONArray array = s.data.getJSONArray(key);
        for (int i = 0; i < array.length(); i++) {
            all.add(array.getJSONObject(i));
        }
        return all;
    }

    /** The first record under that key whose field holds the value, or null. */
    static JSONObject byId(StubServers s, String key, String field, String value) throws Exception {
        for (JSONObject o : list(s, key)) {
            if (o.getString(field).equals(value)) {
                return o;
            }
        }
        return null;
    }

    private void serve(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
            String name = path.substring(path.lastIndexOf('/') + 1).replace(".action", "");
            String area = path.startsWith(cloudPath + "/") ? "cloud" : path.startsWith("/emp/") ? "emp" : "";
            Action action = actions.get(area + "/" + name);
            if (action == null) {
                send(exchange, 404, ("no action " + path).getBytes("UTF-8"));
                return;
            }
            Map<String, String> params = new HashMap<String, String>();
            String body = new String(read(exchange.getRequestBody()), "UTF-8");
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            Object answer;
            synchronized (this) {
                answer = action.answer(params, exchange);
            }
            send(exchange, 200, answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(exchange, 500, String.valueOf(e).getBytes("UTF-8"));
            } catch (Exception ignored) {
                exchange.close();
            }
        }
    }

    /** The EMP user of the request's accessToken header, or null when its session is unknown. */
    JSONObject sessionUser(HttpExchange exchange) {
        return sessions.get(exchange.getRequestHeaders().getFirst("accessToken"));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws Exception {
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
