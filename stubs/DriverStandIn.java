/*
 * Stand-in, not the real thing: a driver server for geckodriver (Firefox), IEDriverServer (Internet
 * Explorer), MicrosoftWebDriver (Edge) and the Selenium server at /wd/hub, none of which can run on
 * this machine. It listens on the port given as --port=N, starts /usr/bin/chromedriver and forwards
 * every WebDriver request to it, so the browser that runs is Chromium. Only the new-session
 * capabilities are rewritten: each browserName becomes "chrome", which ChromeDriver requires, and as
 * root Chromium also gets --no-sandbox, without which it does not start. Other arguments are ignored.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class DriverStandIn {
    private static int chromedriverPort;

    public static void main(String[] args) throws Exception {
        int port = 0;
        for (String arg : args) {
            if (arg.startsWith("--port=")) port = Integer.parseInt(arg.substring(7));
        }
        try (ServerSocket free = new ServerSocket(0)) {
            chromedriverPort = free.getLocalPort();
        }
        Process chromedriver = new ProcessBuilder("/usr/bin/chromedriver", "--port=" + chromedriverPort).inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(chromedriver::destroy));
        waitForChromedriver();

        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", DriverStandIn::forward);
        server.start();
        System.out.println("Driver stand-in listening on port " + port + ", forwarding to ChromeDriver on port " + chromedriverPort);
    }

    private static void waitForChromedriver() throws InterruptedException {
        for (int attempt = 0; attempt < 100; attempt++) {
            try {
                HttpURLConnection status = (HttpURLConnection) new URL("http://localhost:" + chromedriverPort + "/status").openConnection();
                if (status.getResponseCode() == 200) return;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("ChromeDriver did not start");
    }

    private static void forward(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath().replaceFirst("^/wd/hub", "");
        String method = exchange.getRequestMethod();
        byte[] body = read(exchange.getRequestBody());
        if ("POST".equals(method) && "/session".equals(path)) {
            String replacement = "\"browserName\":\"chrome\"";
            if ("root".equals(System.getProperty("user.name"))) {
                replacement += ",\"goog:chromeOptions\":{\"args\":[\"--no-sandbox\"]}";
            }
            body = new String(body, StandardCharsets.UTF_8).replaceAll("\"browserName\"\\s*:\\s*\"[^\"]*\"", replacement).getBytes(StandardCharsets.UTF_8);
        }

        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + chromedriverPort + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        if (body.length > 0) {
            connection.setDoOutput(true);
            try (OutputStream output = connection.getOutputStream()) {
                output.write(body);
            }
        }
        int status = connection.getResponseCode();
        InputStream answer = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        byte[] response = answer == null ? new byte[0] : read(answer);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, response.length == 0 ? -1 : response.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(response);
        }
        if ("/shutdown".equals(path)) System.exit(0);
    }

    private static byte[] read(InputStream input) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int count; (count = input.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, count);
        }
        input.close();
        return bytes.toByteArray();
    }
}
