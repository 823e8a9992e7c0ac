/*
 * Runs one HTTP request described by an HttpCall on a background thread and passes the response
 * body to onResponse on the UI thread. A method type of 1 sends GET with the parameters in the
 * query string; any other type sends POST. A body is written only for type 2 with non-null
 * parameters. A non-200 status or any I/O failure yields an empty string, so callers cannot tell
 * an error from an empty body.
 */
package com.example.alexa.ole.api;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpRequest extends AsyncTask<HttpCall, String, String> {

    private static final String UTF_8 = "UTF-8";

    @Override
    protected String doInBackground(HttpCall... params) {
        // Only the first HttpCall is used; any others passed to execute are ignored.
        HttpCall httpCall = params[0];
        HttpURLConnection urlConnection = null;
        BufferedReader reader;
        StringBuilder result = new StringBuilder();
        try {
            // For GET this already starts with "?", so it can be appended straight to the URL.
            String data = getDataString(httpCall.getParams(),httpCall.getMethodtype());
            URL url = new URL(httpCall.getMethodtype()==1?httpCall.getUrl()+data:httpCall.getUrl());
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod(httpCall.getMethodtype() == 1 ? "GET" : "POST");
            // The read timeout is 10 seconds and the connect timeout 15 seconds; hitting either
            // ends as an IOException and an empty result.
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(15000);

            if (httpCall.getParams() != null && httpCall.getMethodtype() == 2) {
                urlConnection.setDoOutput(true);
                OutputStream os = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, UTF_8));
                writer.append(data);
                writer.flush();
                writer.close();
                os.close();
            }
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // Decodes with the platform default charset, although the request body is written
                // as UTF-8.
                reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String inputLine;
                // readLine drops line breaks, so a multi-line body comes back joined into one
                // line.
                while ((inputLine = reader.readLine()) != null)
                    result.append(inputLine);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                // Runs on every path, including failures, so the connection is always released.
                urlConnection.disconnect();
            }
        }

        return result.toString();
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        onResponse(response);
    }

    /**
     * URL-encodes each key and value and joins the pairs with "&". For GET, {a:"1 2", b:"x"} gives
     * "?a=1+2&b=x". The pair order follows HashMap iteration, which is not fixed.
     */
    private String getDataString(HashMap<String, String> requestParams,int type) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        // Null parameters give "", leaving a GET URL unchanged.
        if (requestParams == null) return "";
        for (Map.Entry<String, String> entry : requestParams.entrySet()) {
            if (first) {
                first = false;
                if (type==1){
                    result.append("?");
                }
            } else
                result.append("&");
            result.append(URLEncoder.encode(entry.getKey(), UTF_8));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), UTF_8));
        }
        return result.toString();
    }

    /**
     * Empty hook; subclasses override it to receive the body, which is "" on failure.
     */
    public void onResponse(String response) {}

}
