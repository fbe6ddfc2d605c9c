/*
 * Stand-in for the URB server, which can't be had here: its API on this machine, at the port of Globals.BASE_URL.
 * It keeps outlets, offers, users and messages from stubs/urb-data.json, and the devices and coupons it is sent,
 * and computes each answer from the request.
 */
package com.solvotix.urb.stubserver;

import com.solvotix.urb.Utils.Globals;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class UrbServer {

    public static final Map<String, Map<String, String>> devices = new ConcurrentHashMap<>();
    public static final Map<String, String> coupons = new ConcurrentHashMap<>();
    private static JSONObject data;
    private static final Random random = new Random();

    public static synchronized void start() throws Exception {
        if (data != null) {
            return;
        }
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/urb-data.json")), "UTF-8"));
        try {
            // Starting twice only loads the data once. BASE_URL must name an explicit port, since
            // getPort gives -1 otherwise and the address is rejected.
            HttpServer server = HttpServer.create(new InetSocketAddress("localhost", URI.create(Globals.BASE_URL).getPort()), 0);
            server.createContext("/api/", UrbServer::handle);
            server.start();
        } catch (BindException e) {
            System.out.println("URB server already running: " + e.getMessage());
        }
    }

    /**
     * Every answer goes out with HTTP 200, even for exceptions; clients must read status.success
     * ("1" or "0") instead.
     */
    private static void handle(HttpExchange exchange) throws java.io.IOException {
        String answer;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            // Body fields replace query fields with the same name.
            params.putAll(parse(read(exchange.getRequestBody())));
            // Only the last path segment picks the call, so /api/x/home_data also means home_data.
            answer = answer(path.substring(path.lastIndexOf('/') + 1), params).toString();
        } catch (Exception e) {
            answer = "{\"status\":{\"success\":\"0\",\"message\":" + JSONObject.quote(String.valueOf(e)) + "}}";
        }
        byte[] body = answer.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        // Content length counts UTF-8 bytes, not characters.
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JSONObject answer(String call, Map<String, String> params) throws Exception {
        switch (call) {
            case "home_data": {
                // "lattitude" is the field name as sent. A missing coordinate throws, which handle
                // turns into a failure answer.
                double lat = Double.parseDouble(params.get("lattitude")), lng = Double.parseDouble(params.get("longitude"));
                JSONArray featured = new JSONArray();
                JSONArray outlets = data.getJSONArray("outlets");
                for (int i = 0; i < outlets.length(); i++) {
                    JSONObject outlet = outlets.getJSONObject(i);
                    // Locale.US keeps a decimal point whatever the default locale; 1.23456 km
                    // becomes "1.23".
                    String km = String.format(Locale.US, "%.2f", distanceKm(lat, lng,
                            outlet.getDouble("out_loc_latitude"), outlet.getDouble("out_loc_longitude")));
                    JSONArray offers = outlet.getJSONArray("outlet_offers");
                    for (int j = 0; j < offers.length(); j++) {
                        // This gives one row per offer, and outlets without offers give none.
                        // Offer fields overwrite outlet fields with the same key. The copy is
                        // shallow, so removing outlet_offers from the row leaves the stored outlet
                        // intact.
                        JSONObject row = copy(outlet, new JSONObject());
                        copy(offers.getJSONObject(j), row).remove("outlet_offers");
                        featured.put(row.put("distance_km", km));
                    }
                }
                return success(new JSONObject().put("featured_outlets", featured));
            }
            case "outlet_details": {
                JSONObject outlet = outlet(params.get("out_id"));
                return outlet == null ? failure("No outlet " + params.get("out_id")) : success(outlet);
            }
            case "get_coupon_code": {
                JSONObject offer = offer(outlet(params.get("out_id")), params.get("offer_id"), params.get("outlet_offer_id"));
                if (offer == null) {
                    return failure("No such offer at this outlet");
                }
                // Nine characters from a 32-letter alphabet without I, O, 0 or 1. The bound 32
                // must equal the alphabet length.
                String code = "";
                for (int i = 0; i < 9; i++) {
                    code += "ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32));
                }
                // A repeated code replaces the earlier entry. A missing customer_id is stored as
                // "null".
                coupons.put(code, params.get("out_id") + "/" + params.get("offer_id") + "/" + params.get("customer_id"));
                return success(new JSONObject().put("coupon_code", code));
            }
            case "messages": {
                JSONArray messages = new JSONArray();
                JSONArray all = data.getJSONArray("messages");
                for (int i = 0; i < all.length(); i++) {
                    // A missing user_id matches no message.
                    if (all.getJSONObject(i).getString("user_id").equals(params.get("user_id"))) {
                        messages.put(all.getJSONObject(i));
                    }
                }
                return success(messages);
            }
            // This answer is a bare {success, message}, not wrapped in status like the other
            // calls. The whole request is stored, and a repeated device_id replaces it.
            case "save_device":
                if (params.get("device_id") == null || params.get("device_id").isEmpty()) {
                    return result("0", "device_id is missing");
                }
                devices.put(params.get("device_id"), params);
                return result("1", "Device saved");
            case "forgot_password": {
                JSONArray users = data.getJSONArray("users");
                for (int i = 0; i < users.length(); i++) {
                    // The match ignores case. A missing email matches no user.
                    if (users.getJSONObject(i).getString("email").equalsIgnoreCase(params.get("email"))) {
                        return result("1", "A link to reset your password has been sent to " + params.get("email") + ".");
                    }
                }
                return result("0", "This email id is not registered with us.");
            }
            default:
                return failure("Unknown call " + call);
        }
    }

    /**
     * Returns the stored object itself, not a copy. A null or unknown id gives null.
     */
    private static JSONObject outlet(String outId) throws Exception {
        JSONArray outlets = data.getJSONArray("outlets");
        for (int i = 0; i < outlets.length(); i++) {
            if (outlets.getJSONObject(i).getString("out_id").equals(outId)) {
                return outlets.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * A null outlet counts as having no offers. Both ids must match.
     */
    private static JSONObject offer(JSONObject outlet, String offerId, String outletOfferId) throws Exception {
        JSONArray offers = outlet == null ? new JSONArray() : outlet.getJSONArray("outlet_offers");
        for (int i = 0; i < offers.length(); i++) {
            JSONObject offer = offers.getJSONObject(i);
            if (offer.getString("offer_id").equals(offerId) && offer.getString("outlet_offer_id").equals(outletOfferId)) {
                return offer;
            }
        }
        return null;
    }

    /**
     * Haversine distance on a sphere of radius 6371 km.
     */
    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static JSONObject copy(JSONObject from, JSONObject to) throws Exception {
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            to.put(key, from.get(key));
        }
        return to;
    }

    private static JSONObject result(String success, String message) throws Exception {
        return new JSONObject().put("success", success).put("message", message);
    }

    private static JSONObject success(Object payload) throws Exception {
        return new JSONObject().put("status", result("1", "")).put("data", payload);
    }

    private static JSONObject failure(String message) throws Exception {
        return new JSONObject().put("status", result("0", message));
    }

    /**
     * Each pair must contain '=', otherwise substring throws. Only the first '=' splits, a
     * repeated key keeps its last value, and '+' decodes to a space.
     */
    private static Map<String, String> parse(String form) throws Exception {
        Map<String, String> params = new HashMap<>();
        for (String pair : form == null || form.isEmpty() ? new String[0] : form.split("&")) {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
