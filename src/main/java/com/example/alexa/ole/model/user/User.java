/*
 * Gson model of the user replies, with status and code at the top level and the profile in the
 * nested UserData; only Gson fills it.
 */
package com.example.alexa.ole.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of user/getInfo (the profile in data) and of user/update (only status and code read).
 */
public class User {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("code")
    @Expose
    private long code;
    /**
     * Null when the reply has no data key, so check it before reading the profile.
     */
    @SerializedName("data")
    @Expose
    private UserData data;

    public User() {
    }

    public String getStatus() {
        return status;
    }

    public long getCode() {
        return code;
    }

    public UserData getData() {
        return data;
    }

    public static class UserData {

        @SerializedName("name")
        @Expose
        private String name;
        /**
         * "1" man, "2" woman.
         */
        @SerializedName("gender")
        @Expose
        private String gender;
        /**
         * age and gender stay strings, so any numeric use needs parsing, and a missing key gives
         * null.
         */
        @SerializedName("age")
        @Expose
        private String age;
        /**
         * avatar holds the profile picture value unchanged, as the server sends it.
         */
        @SerializedName("avatar")
        @Expose
        private String avatar;

        public UserData() {
        }

        public String getName() {
            return name;
        }

        public String getGender() {
            return gender;
        }

        public String getAge() {
            return age;
        }

        public String getAvatar() {
            return avatar;
        }

    }

}
