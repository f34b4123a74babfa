// Stand-in for the web SDK's server, api.sdkhost.example, on this machine's loopback: https /app/repact (port 443)
// activates an install and gives the channel id of its package, http /report (port 80) takes the login report,
// http /app/rtv tells whether a vendor is switched on for a game. The JVM reaches it by a hosts file
// (-Djdk.net.hosts.file) and takes its certificate from -Djavax.net.ssl.keyStore.
package sdkhost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLContext;

public class SdkHostServer {
    private final HttpsServer https;
    private final HttpServer http;
    /** "gameid:vendor" of each vendor switched on. */
    private final Set<String> switchedOn;
    /** channel id of each channel package, in the order they first activated */
    private final Map<String, Integer> channels = new HashMap<String, Integer>();
    public final List<JSONObject> reports = new CopyOnWriteArrayList<JSONObject>();

    public SdkHostServer(String... switchedOn) throws Exception {
        this.switchedOn = new HashSet<String>(Arrays.asList(switchedOn));
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        https.createContext("/app/repact", this::activate);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/report", this::report);
        http.createContext("/app/rtv", this::vendor);
        https.start();
        http.start();
    }

    public void stop() {
        https.stop(0);
        http.stop(0);
    }

    private synchronized void activate(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String gameId = query.get("gameid"), pkg = query.get("pkg");
        if (gameId == null || gameId.isEmpty() || pkg == null) {
            answer(exchange, 400, "{\"code\":1}");
            return;
        }
        if (!channels.containsKey(pkg)) {
            channels.put(pkg, channels.size() + 1);
        }
        answer(exchange, 200, "{\"code\":0,\"chid\":\"" + channels.get(pkg) + "\"}");
    }

    private void report(HttpExchange exchange) throws IOException {
        try {
            reports.add(new JSONObject(query(exchange).get("data")));
            answer(exchange, 200, "{\"code\":0}");
        } catch (Exception e) {
            answer(exchange, 400, "{\"code\":1}");
        }
    }

    private void vendor(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        boolean on = switchedOn.contains(query.get("gameid") + ":" + query.get("vendor"));
        answer(exchange, 200, "{\"data\":\"" + (on ? 1 : 0) + "\"}");
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(URLDecoder.decode(keyValue[0], "UTF-8"), keyValue.length < 2 ? "" : URLDecoder.decode(keyValue[1], "UTF-8"));
        }
        return query;
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
