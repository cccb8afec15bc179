/* Stand-in for the OneSDK gateway server (the maker's sign-in and billing server, which cannot be
 * had): see README. Form-encoded POSTs on 127.0.0.1, a free port; orders are kept in memory. */
package gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

public class GatewayServer {
    private static final String SIGN_KEY = "gateway-stand-in-key";
    // order number -> status: 1 waiting for UC's notice, 2 paid, 3 failed
    private final Map<String, Integer> orders = new HashMap<>();
    private final AtomicLong nextOrder = new AtomicLong(System.currentTimeMillis());
    private final Set<String> openLogGameKeys;
    private final HttpServer server;

    /** Starts a gateway on which release logging is on for the given game keys. */
    public static GatewayServer start(String... openLogGameKeys) throws IOException {
        return new GatewayServer(openLogGameKeys);
    }

    private GatewayServer(String... openLogGameKeys) throws IOException {
        this.openLogGameKeys = new HashSet<>(Arrays.asList(openLogGameKeys));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String[] answer = answer(exchange.getRequestURI().getPath().substring(1), form);
                byte[] body = answer[1].getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(Integer.parseInt(answer[0]), body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Gives {status, body} for a request. */
    private synchronized String[] answer(String path, Map<String, String> form) {
        String order = form.get("cpOrderId");
        switch (path) {
            case "user/sessionVerification":
                String token = form.getOrDefault("token", "");
                if (token.isEmpty()) {
                    return new String[]{"401", "token is empty"};
                }
                return new String[]{"200", "{\"uid\":\"" + md5(token).substring(0, 12) + "\"}"};
            case "order/syncOrderNo":
                if (!form.getOrDefault("payfee", "").matches("0*[1-9][0-9]*")) {
                    return new String[]{"400", "payfee must be a whole positive number of fen"};
                }
                String orderNo = "OS" + nextOrder.incrementAndGet();
                orders.put(orderNo, 1);
                return new String[]{"200", orderNo};
            case "order/sendOrderForUc":
                if (!orders.containsKey(order)) {
                    return new String[]{"404", "unknown cpOrderId"};
                }
                StringBuilder signed = new StringBuilder();
                for (Map.Entry<String, String> entry : new TreeMap<>(form).entrySet()) {
                    signed.append(entry.getKey()).append('=').append(entry.getValue());
                }
                return new String[]{"200", "{\"sign\":\"" + md5(signed + SIGN_KEY) + "\",\"signType\":\"MD5\"}"};
            case "order/queryOrderStatus":
                Integer status = orders.get(form.get("order_id"));
                if (status == null) {
                    return new String[]{"404", "unknown order_id"};
                }
                return new String[]{"200", "{\"status\":" + status + ",\"is_success\":" + (status == 2) + "}"};
            case "proxy/payProxy/uc":
                if (!orders.containsKey(order)) {
                    return new String[]{"404", "unknown cpOrderId"};
                }
                orders.put(order, "S".equals(form.get("orderStatus")) ? 2 : 3);
                return new String[]{"200", "SUCCESS"};
            case "config/isOpenLogCos":
                return new String[]{"200", "{\"open\":" + openLogGameKeys.contains(form.get("gameKey")) + "}"};
            default:
                return new String[]{"404", "no such path: " + path};
        }
    }

    private static Map<String, String> parse(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
