package com.example.alexa.ole;

import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test helper: what the stand-in prints from the moment this class is first used (the codes it mails as
 * "mail to <email>: code <code>", the feedback it keeps); new accounts.
 */
public final class MailBox {

    private static final StringBuffer MAIL = new StringBuffer();

    static {
        PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                MAIL.append((char) b);
            }
        }, true));
    }

    public static String printed() {
        return MAIL.toString();
    }

    public static String code(String email) {
        Matcher m = Pattern.compile("mail to " + Pattern.quote(email) + ": code (\\d+)").matcher(MAIL);
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /** Registers a new account and keeps its session where the app reads it; returns its email. */
    public static String newAccount(String password) throws IOException {
        String email = "u" + System.nanoTime() + "@ole.test";
        StandIn.post("api/main/registerByEmail", "email", email, "password", password, "rePassword", password);
        JsonObject d = StandIn.post("api/main/verifyEmailCode", "email", email, "code", code(email)).getAsJsonObject("data");
        RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit().putString("email", email)
                .putString("token", d.get("token").getAsString()).putString("key", d.get("secretKey").getAsString()).commit();
        return email;
    }
}
