package com.fenratec.salestrendz.support;

import android.os.Looper;

import com.fenratec.salestrendz.Web.WebAccess;

import org.junit.rules.ExternalResource;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * JUnit rule: starts the back-end replacement (stubs/server, fresh store from its seed) on a free loopback port
 * before each test, points the app at it (Web.WebAccess base URL, which Retrofit and the socket.io host follow) and
 * stops it after (and clears what the app keeps per process). Every test that runs the app uses it. Use as {@code @Rule public Backend backend = new Backend();}.
 * <p>
 * The server runs in its own class loader beside Robolectric's sandbox, so it is real JDK code (HTTP server,
 * Gson, netty) that the app reaches over loopback sockets.
 */
public class Backend extends ExternalResource {

    private static final String LOADER_KEY = "salestrendz.backend.loader";

    private Class<?> server;
    private int port;

    @Override
    protected void before() throws Throwable {
        server = Class.forName("server.BackendServer", true, loader());
        port = (Integer) server.getMethod("start", int.class).invoke(null, 0);
        WebAccess.setBaseUrl(baseUrl());
    }

    @Override
    protected void after() {
        Phone.quiet();
        try {
            server.getMethod("stop").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        forgetPicasso();
    }

    /**
     * MyApplication.onCreate sets Picasso's process-wide instance, which refuses a second one; Robolectric creates the
     * application again for each test in the same class loader, so the instance of the test that ended is dropped.
     */
    private static void forgetPicasso() {
        try {
            java.lang.reflect.Field f = Class.forName("com.squareup.picasso.Picasso").getDeclaredField("singleton");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return port;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port + "/api/";
    }

    /** Points the app at a closed loopback port, so that no request is answered; {@link #baseUrl()} points it back. */
    public void answerNothing() throws IOException {
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        WebAccess.setBaseUrl("http://127.0.0.1:" + closed + "/api/");
    }

    /** The OTP the server last issued for a mobile number or e-mail (printed to its log in place of the SMS). */
    public String lastOtp(String login) {
        try {
            Method m = server.getMethod("lastOtp", String.class);
            return (String) m.invoke(null, login);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A call to the server as another phone with that session makes it (see SignIn.token): the reply. */
    public JSONObject get(String pathAndQuery, String token) {
        return call("GET", pathAndQuery, null, token);
    }

    /** A JSON post to the server as another phone with that session makes it: the reply. */
    public JSONObject post(String path, String json, String token) {
        return call("POST", path, json, token);
    }

    private JSONObject call(String method, String path, String json, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(baseUrl() + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Authorization", "Bearer " + token);
            if (json != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException | JSONException e) {
            throw new AssertionError(method + " " + path, e);
        }
    }

    /**
     * Idles the main looper until the condition holds, letting worker threads (the app's own threads, Volley,
     * Retrofit) deliver their results; fails after the timeout.
     */
    public static void idleUntil(String what, BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void idleUntil(String what, BooleanSupplier condition) {
        idleUntil(what, condition, 10000);
    }

    /** One class loader for the server per JVM, on the test class path, outside Robolectric's sandbox. */
    private static synchronized ClassLoader loader() throws MalformedURLException {
        Object cached = System.getProperties().get(LOADER_KEY);
        if (cached instanceof ClassLoader) return (ClassLoader) cached;
        String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        List<URL> urls = new ArrayList<>();
        for (String entry : cp.split(File.pathSeparator)) {
            if (!entry.isEmpty()) urls.add(new File(entry).toURI().toURL());
        }
        ClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader());
        System.getProperties().put(LOADER_KEY, loader);
        return loader;
    }
}
