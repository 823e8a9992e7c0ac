package com.example.alexa.ole.api;

public class ContantUrl {

    public static final String BASE_URL = "https://api.shop.example/";

}
