/*
 * Stand-in for the payment server (not available here): a small HTTP server on this machine that
 * answers the app's two withdrawal calls. It checks each request, records the accepted ones and
 * answers with its own status ("1" accepted, "0" refused) and message.
 * It listens on the port of the app's base_url setting (res/values/strings.xml).
 */
package paymentserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PaymentServer {

    /** The accepted withdrawals, as they were sent. */
    public final List<JsonObject> withdrawals = Collections.synchronizedList(new ArrayList<JsonObject>());
    private final HttpServer server;

    public PaymentServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/transfer/bitcoin", handler("bitcoin"));
        server.createContext("/transfer/paypal", handler("paypal"));
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private HttpHandler handler(final String type) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JsonObject request = new Gson().fromJson(
                        new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
                String refusal = check(request, type);
                JsonObject answer = new JsonObject();
                if (refusal == null) {
                    withdrawals.add(request);
                    answer.addProperty("status", "1");
                    answer.addProperty("message", "$" + request.get("amount").getAsInt() + " will be sent by " + type
                            + " to " + request.get("wallet_id").getAsString() + ".");
                } else {
                    answer.addProperty("status", "0");
                    answer.addProperty("message", refusal);
                }
                byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        };
    }

    /** What is wrong with a withdrawal, or null when it can be made. */
    static String check(JsonObject request, String type) {
        if (text(request, "user_id").isEmpty()) {
            return "Unknown user.";
        }
        if (!request.has("amount") || request.get("amount").getAsInt() <= 0) {
            return "Nothing to withdraw.";
        }
        if (!type.equals(text(request, "pmt_type"))) {
            return "Wrong payment type.";
        }
        String wallet = text(request, "wallet_id");
        if (type.equals("bitcoin") && wallet.isEmpty()) {
            return "Please enter a bitcoin wallet address.";
        }
        if (type.equals("paypal") && !wallet.contains("@")) {
            return "Please enter a valid PayPal email address.";
        }
        return null;
    }

    private static String text(JsonObject request, String name) {
        return request.has(name) ? request.get(name).getAsString().trim() : "";
    }

    public static void main(String[] args) throws IOException {
        String strings = new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")), StandardCharsets.UTF_8);
        Matcher baseUrl = Pattern.compile("name=\"base_url\">([^<]+)<").matcher(strings);
        baseUrl.find();
        int port = URI.create(baseUrl.group(1)).getPort();
        new PaymentServer(port);
        System.out.println("Payment server listening on localhost:" + port);
    }
}
