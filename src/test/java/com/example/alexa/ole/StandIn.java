package com.example.alexa.ole;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import shopstub.ShopServer;

/**
 * Test helper: the shop stand-in (started once per JVM; it sets ole.api), the demo account's
 * session and a bounded wait that runs the paused main looper.
 */
public final class StandIn {

    public static final String EMAIL = "demo@ole.test";
    public static final String PASSWORD = "demo1234";

    private StandIn() {
    }

    public static String url() {
        return ShopServer.start();
    }

    /** A form post to the stand-in, as the app sends them; returns the JSON reply. */
    public static JsonObject post(String path, String... keyValues) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Logs the demo account in and keeps the session where the app reads it; returns the token. */
    public static String logIn() throws IOException {
        JsonObject data = post("api/main/loginByEmail", "email", EMAIL, "password", PASSWORD).getAsJsonObject("data");
        String token = data.get("token").getAsString();
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("email", EMAIL)
                .putString("token", token)
                .putString("key", data.get("secretKey").getAsString())
                .commit();
        return token;
    }

    /**
     * Runs the main looper for a second, so that the answers to the requests already made arrive;
     * fails on an error that reaches the main thread's uncaught handler, as it would end the app.
     */
    public static void settle() {
        Throwable[] crash = new Throwable[1];
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler was = main.getUncaughtExceptionHandler();
        main.setUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            long end = System.currentTimeMillis() + 1000;
            waitUntil("the answers", () -> System.currentTimeMillis() > end);
        } finally {
            main.setUncaughtExceptionHandler(was);
        }
        if (crash[0] != null) {
            throw new AssertionError("the app crashed", crash[0]);
        }
    }

    /** Runs the main looper until done holds; fails after ten seconds. */
    public static void waitUntil(String what, BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }
}
