package collection;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

/**
 * Stand-in for the attribution SDK's collection server (https://c.analytics.example and its debug
 * host https://collectiontest.analytics.example), served on port 443 of this machine. The JVM reaches
 * it through the hosts file and trust store given in the pom's argLine. It does the server's checks:
 * the appid header must be the app's, the sign header the md5 of the appid, ver, app key and time
 * headers in the app's sign order, and the time within 180 s of this server's clock. An accepted
 * post gets 200 and its body is kept; any other gets 403.
 */
public class CollectionServer {
    private final String appId;
    private final String appKey;
    private final String signWay;
    private final List<JSONObject> accepted = new ArrayList<>();
    private final HttpsServer server;

    private CollectionServer(String appId, String appKey, String signWay) throws Exception {
        this.appId = appId;
        this.appKey = appKey;
        this.signWay = signWay;
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        // Loads the JDK's TLS tables now: once Robolectric puts Conscrypt first among the
        // providers, the JDK engine can no longer build them.
        ssl.createSSLEngine();
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
    }

    /** Starts the server for one app: its id, key and sign order, as its manifest gives them. */
    public static CollectionServer start(String appId, String appKey, String signWay) throws Exception {
        CollectionServer collectionServer = new CollectionServer(appId, appKey, signWay);
        collectionServer.server.start();
        return collectionServer;
    }

    /** Stops listening: posts then fail to connect. */
    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        int code = 403;
        try {
            if (isSigned(exchange)) {
                JSONObject json = new JSONObject(body.toString("UTF-8"));
                synchronized (accepted) {
                    accepted.add(json);
                    accepted.notifyAll();
                }
                code = 200;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] answer = (code == 200 ? "{\"code\":0}" : "{\"code\":1}").getBytes("UTF-8");
        exchange.sendResponseHeaders(code, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }

    private boolean isSigned(HttpExchange exchange) throws Exception {
        String time = exchange.getRequestHeaders().getFirst("time");
        if (!appId.equals(exchange.getRequestHeaders().getFirst("appid")) || time == null
                || Math.abs(Long.parseLong(time) - System.currentTimeMillis() / 1000) > 180) {
            return false;
        }
        Map<Character, String> values = new LinkedHashMap<>();
        values.put('a', appId);
        values.put('v', exchange.getRequestHeaders().getFirst("ver"));
        values.put('s', appKey);
        values.put('t', time);
        StringBuilder signed = new StringBuilder();
        for (char c : signWay.toCharArray()) {
            if (values.containsKey(c)) {
                signed.append(values.get(c));
            }
        }
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(signed.toString().getBytes("UTF-8"))) {
            md5.append(String.format("%02x", b & 0xff));
        }
        return md5.toString().equals(exchange.getRequestHeaders().getFirst("sign"));
    }

    /** Every body accepted so far, in arrival order. */
    public List<JSONObject> accepted() {
        synchronized (accepted) {
            return new ArrayList<>(accepted);
        }
    }

    /** Waits up to timeoutMillis for the count-th accepted body (1-based) with this action. */
    public JSONObject await(String action, int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (accepted) {
            while (true) {
                int seen = 0;
                for (JSONObject json : accepted) {
                    if (action.equals(json.optString("action")) && ++seen == count) {
                        return json;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                accepted.wait(left);
            }
        }
    }
}
