/*
 * Holds the API base URL, read from system property "ole.api" with a fixed default.
 */
package com.example.alexa.ole.api;

public class ContantUrl {

    public static final String BASE_URL = System.getProperty("ole.api", "https://api.shop.example/");

}
