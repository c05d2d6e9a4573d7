// Replaces the vendor back end of the app (which can't be had): reading the parameters of a request.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Merges the query string, a form, multipart or JSON body into one JSON object. Indexed form keys such as
 * products[0][prod_id] or assign_salesman[1] become arrays of objects or values. Uploaded files are kept as
 * "<field>" = file name (the stand-in keeps no file content).
 */
class Requests {

    static JsonObject params(HttpExchange ex) throws IOException {
        JsonObject p = new JsonObject();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) form(p, q);
        byte[] body = readAll(ex.getRequestBody());
        if (body.length == 0) return p;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String text = new String(body, StandardCharsets.UTF_8);
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(p, body, type.substring(type.indexOf("boundary=") + 9));
        } else if (type != null && type.contains("json") || text.trim().startsWith("{")) {
            try {
                JsonElement el = JsonParser.parseString(text);
                if (el.isJsonObject()) for (Map.Entry<String, JsonElement> e : el.getAsJsonObject().entrySet()) {
                    p.add(e.getKey(), e.getValue());
                }
                else p.add("data", el);
            } catch (RuntimeException e) {
                form(p, text);
            }
        } else {
            form(p, text);
        }
        return p;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void form(JsonObject p, String text) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            put(p, k, v);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Puts key=value, turning a[0][b]=v into {"a":[{"b":v}]} and a[0]=v / a[]=v into {"a":[v]}. */
    static void put(JsonObject p, String key, String value) {
        int br = key.indexOf('[');
        if (br <= 0 || !key.endsWith("]")) {
            p.addProperty(key, value);
            return;
        }
        String name = key.substring(0, br);
        List<String> parts = new ArrayList<>();
        for (String s : key.substring(br + 1, key.length() - 1).split("\\]\\[")) parts.add(s);
        JsonArray arr = p.has(name) && p.get(name).isJsonArray() ? p.getAsJsonArray(name) : new JsonArray();
        p.add(name, arr);
        String idx = parts.get(0);
        int i = idx.isEmpty() ? arr.size() : Integer.parseInt(idx);
        while (arr.size() <= i) arr.add(parts.size() > 1 ? new JsonObject() : JsonParser.parseString("null"));
        if (parts.size() == 1) {
            arr.set(i, new JsonPrimitive(value));
        } else {
            JsonObject o = arr.get(i).isJsonObject() ? arr.get(i).getAsJsonObject() : new JsonObject();
            arr.set(i, o);
            StringBuilder rest = new StringBuilder(parts.get(1));
            for (int j = 2; j < parts.size(); j++) rest.append('[').append(parts.get(j)).append(']');
            put(o, rest.toString(), value);
        }
    }

    static void multipart(JsonObject p, byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!m.find()) continue;
            java.util.regex.Matcher f = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (f.find()) {
                put(p, m.group(1), f.group(1));
            } else {
                put(p, m.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    static String str(JsonObject p, String key) {
        JsonElement e = p.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
