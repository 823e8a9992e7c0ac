/*
 * Gson model of the email code check. The "data" key is mapped onto the verifyData field, so the
 * getter's name differs from the JSON key. None of the values can be changed after parsing.
 */
package com.example.alexa.ole.model.emailLogin.code;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of main/verifyEmailCode: on success data holds the new session (email, token, secretKey).
 */
public class VerifyCode {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("code")
    @Expose
    private long code;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Null when the reply has no "data" object, so check it before reading the session.
     */
    @SerializedName("data")
    @Expose
    private VerifyData verifyData;

    public VerifyCode() {
    }

    public String getStatus() {
        return status;
    }

    public long getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public VerifyData getVerifyData() {
        return verifyData;
    }

    /**
     * A static nested class, so Gson can build it on its own; it has the same three keys as
     * LoginEmail.LoginData but is a separate type.
     */
    public static class VerifyData {

        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("token")
        @Expose
        private String token;
        @SerializedName("secretKey")
        @Expose
        private String secretKey;

        public VerifyData() {
        }

        public String getEmail() {
            return email;
        }

        public String getToken() {
            return token;
        }

        public String getSecretKey() {
            return secretKey;
        }

    }

}
