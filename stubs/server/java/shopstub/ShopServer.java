// Stands in for the shop backend (no real backend can be reached here): HTTP side of the stand-in.
// Serves /api/** (form posts, JSON answers), /img/<name>.png (/img/qr-<code>.png drawn), /invite/<code> and
// /gateway/redsys (a billing stand-in that always answers unpaid).
package shopstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class ShopServer {

    public static final String PROP = "ole.api";

    private final Shop shop;
    private final File dir;

    private ShopServer(Shop shop, File dir) {
        this.shop = shop;
        this.dir = dir;
    }

    /** Starts one stand-in per JVM on a free port; returns its base URL and sets ole.api to it. */
    public static synchronized String start() {
        // one lock and one guard for the whole JVM: under Robolectric each sandbox loads this class anew
        synchronized (System.getProperties()) {
            String url = System.getProperty(PROP);
            if (url != null && url.startsWith("http://127.0.0.1:")) {
                return url;
            }
            url = startOn(0);
            System.setProperty(PROP, url);
            return url;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("ole.port", 0);
        String url = startOn(port);
        System.setProperty(PROP, url);
        System.out.println("shop stand-in at " + url + "  (demo account demo@ole.test / demo1234)");
        Thread.currentThread().join();
    }

    static String startOn(int port) {
        final HttpServer[] holder = new HttpServer[1];
        final RuntimeException[] error = new RuntimeException[1];
        // created from a daemon thread, so the server's dispatcher thread does not keep the JVM alive
        Thread t = new Thread(() -> {
            try {
                holder[0] = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
            } catch (IOException e) {
                error[0] = new IllegalStateException("shop stand-in cannot bind port " + port, e);
            }
        });
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        if (error[0] != null) {
            throw error[0];
        }
        HttpServer server = holder[0];
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        File dir = findDir();
        ShopServer s = new ShopServer(new Shop(new File(dir, "seed.json"), base), dir);
        server.createContext("/", s::serve);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread th = new Thread(r, "shop-stand-in");
            th.setDaemon(true);
            return th;
        }));
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return base;
    }

    /** stubs/server, from -Dole.stub.dir or looked up from the working directory upwards. */
    static File findDir() {
        String p = System.getProperty("ole.stub.dir");
        if (p != null) {
            return new File(p);
        }
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/server");
            if (new File(f, "seed.json").isFile()) {
                return f;
            }
        }
        throw new IllegalStateException("stubs/server/seed.json not found; set -Dole.stub.dir");
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            if ("POST".equals(ex.getRequestMethod())) {
                String ct = ex.getRequestHeaders().getFirst("Content-Type");
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                if (ct == null || !ct.startsWith("multipart/")) {
                    parseForm(body, params);
                }
            }
            if (path.startsWith("/api/")) {
                String reply = shop.call(path.substring(5), params);
                if (reply == null) {
                    send(ex, 404, "application/json; charset=utf-8", "{\"status\":\"fail\",\"code\":404,\"msg\":\"no such endpoint\"}");
                } else {
                    send(ex, 200, "application/json; charset=utf-8", reply);
                }
            } else if (path.startsWith("/img/qr-") && path.endsWith(".png")) {
                String code = path.substring(8, path.length() - 4);
                send(ex, 200, "image/png", Qr.png(shop.base + "invite/" + code));
            } else if (path.startsWith("/img/") && path.endsWith(".png") && !path.contains("..")) {
                File f = new File(dir, "img/" + path.substring(5));
                if (f.isFile()) {
                    send(ex, 200, "image/png", Files.readAllBytes(f.toPath()));
                } else {
                    send(ex, 404, "text/plain", "no image");
                }
            } else if (path.startsWith("/invite/")) {
                String code = path.substring(8);
                send(ex, 200, "text/html; charset=utf-8", "<html><body><h3>Ole</h3><p>Invitation " + esc(code)
                        + "</p><img src=\"/img/qr-" + esc(code) + ".png\"></body></html>");
            } else if (path.equals("/gateway/redsys")) {
                // billing stand-in: the payment is never accepted; the browser is sent to a "fail" page
                String order = shop.orderOfPayment(params.get("Ds_MerchantParameters"));
                // Only Ds_MerchantParameters is read and Ds_Signature is never checked, unlike
                // Redsys, which rejects a request whose signature does not match; the browser is
                // also sent to this server's own fail page instead of the KO address the merchant
                // passes, which is where Redsys sends it after a refused payment.
                String fail = shop.base + "gateway/redsys/fail?order=" + order;
                System.out.println("gateway: payment of order " + order + " refused (stand-in answers unpaid)");
                send(ex, 200, "text/html; charset=utf-8", "<html><head><meta http-equiv=\"refresh\" content=\"1;url=" + fail
                        + "\"></head><body><p>Procesando pago...</p><script>setTimeout(function(){window.location.href='"
                        + fail + "';},300);</script></body></html>");
            } else if (path.equals("/gateway/redsys/fail")) {
                send(ex, 200, "text/html; charset=utf-8", "<html><body><h3>Pago no realizado</h3><p>Pedido "
                        + esc(String.valueOf(params.get("order"))) + ": operación denegada.</p></body></html>");
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", "stand-in error: " + e);
        } finally {
            ex.close();
        }
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
