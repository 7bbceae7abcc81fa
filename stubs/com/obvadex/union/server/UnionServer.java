/* Stand-in for the union server, the maker's sign-in and billing backend (not rebuilt here).
 * Tests and the start run it on loopback, at the address in the manifest's meta-data union_server,
 * and it answers from each request: user/verify gives the member's key and a fresh token, or a
 * refusal for a missing token; pay/order gives the channel pay data built from the order's fields. */
package com.obvadex.union.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class UnionServer {
    private static HttpServer sServer;

    public static synchronized void start(String address) throws IOException {
        if (sServer != null) {
            return;
        }
        URI uri = URI.create(address);
        sServer = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        sServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                JSONObject answer = null;
                try {
                    JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                    answer = path.endsWith("/user/verify") ? verify(request)
                            : path.endsWith("/pay/order") ? order(request) : null;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                byte[] body = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(answer == null ? 400 : 200, body.length == 0 ? -1 : body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        sServer.start();
    }

    private static JSONObject verify(JSONObject request) throws JSONException {
        if (request.optString("user_token").isEmpty()) {
            return new JSONObject().put("code", 1).put("msg", "token 不能为空");
        }
        return new JSONObject().put("code", 0).put("unique_key", request.getString("user_id"))
                .put("token", UUID.randomUUID().toString());
    }

    private static JSONObject order(JSONObject request) throws JSONException {
        int price = request.getInt("price");
        JSONObject payData = new JSONObject().put("cp_order_id", request.getString("order_id"))
                .put("product_price", price).put("product_count", 1).put("product_name", price + "元")
                .put("server_id", request.optString("server_id")).put("role_name", request.optString("role_name"))
                .put("ext", request.optString("ext1"));
        return new JSONObject().put("code", 0).put("pay_data", payData.toString());
    }
}
