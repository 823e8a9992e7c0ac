/*
 * Gson model of the email login reply. The "data" key lands in loginData, whose email, token and
 * secretKey can only be read through getters. Nothing can be set, so the session is always taken
 * as a whole from one parsed reply.
 */
package com.example.alexa.ole.model.emailLogin.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of main/loginByEmail: on success data holds the session (email, token, secretKey).
 */
public class LoginEmail {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * A primitive long, so it reads 0 when the reply has no "code".
     */
    @SerializedName("code")
    @Expose
    private long code;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Null when the reply has no "data" object, so check it before reading the token or secretKey.
     */
    @SerializedName("data")
    @Expose
    private LoginData loginData;

    public LoginEmail() {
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

    public LoginData getLoginData() {
        return loginData;
    }

    public static class LoginData {

        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("token")
        @Expose
        private String token;
        /**
         * The per-user secret every signed request appends before hashing.
         */
        @SerializedName("secretKey")
        @Expose
        private String secretKey;

        public LoginData() {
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
