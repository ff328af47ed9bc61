/*
 * Stand-in for the app's two servers, which can't be had here, on a local port:
 * - the feedback API (POST /api/email/app_feedback_email.php): records each message in a log file
 *   and thanks the sender when name, email and message are there;
 * - the table server (POST /api/tables/...): answers the rows of `servertable` from a JSON data
 *   file ({"table": [{"column": "value", ...}, ...]}) as a JSON array of objects holding exactly the
 *   columns named in `columnsList`.
 * Start: StandInServer <port> <feedback log file> <tables data file>
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class StandInServer {

    public static void main(String[] args) throws Exception {
        HttpServer server = start(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("Stand-in server on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Serves on 127.0.0.1 (port 0: any free port) until stopped. */
    public static HttpServer start(int port, final String feedbackLog, final String tablesFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/email/app_feedback_email.php", exchange -> {
            Map<String, String> form = readForm(exchange);
            String name = form.get("feelcom_full_name"), email = form.get("feelcom_email_address");
            String message = form.get("feelcom_message");
            if (isEmpty(name) || isEmpty(email) || isEmpty(message)) {
                answer(exchange, 200, "Missing name, email or message.");
                return;
            }
            synchronized (StandInServer.class) {
                try (Writer log = new FileWriter(feedbackLog, true)) {
                    log.write(form.get("feelcom_subject") + " | " + name + " <" + email + ">: " + message + "\n");
                }
            }
            answer(exchange, 200, "Thank you for your feedback.");
        });
        server.createContext("/api/tables/", exchange -> {
            Map<String, String> form = readForm(exchange);
            try {
                JSONObject tables = new JSONObject(new String(Files.readAllBytes(Paths.get(tablesFile)), StandardCharsets.UTF_8));
                JSONArray rows = tables.getJSONArray(form.get("servertable"));
                String[] columns = form.get("columnsList").split(",");
                JSONArray answer = new JSONArray();
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = new JSONObject();
                    for (String column : columns) {
                        row.put(column, rows.getJSONObject(i).get(column));
                    }
                    answer.put(row);
                }
                answer(exchange, 200, answer.toString());
            } catch (Exception e) {
                answer(exchange, 200, "Unknown table or column: " + e.getMessage());
            }
        });
        server.start();
        return server;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
