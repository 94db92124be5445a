/*
 * Fetches a URL's body as text with a plain GET, reading it line by line. fetch opens the
 * connection and hands the stream to readStream. Each failure along the way is logged or printed
 * and turned into a null result, so callers only need a null check.
 */
package com.garnodor.gstverify;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class HttpFetcher {

    private static final String logTag = HttpFetcher.class.getSimpleName();

    /**
     * Each line gets a '\n' appended, so a non-empty result always ends with a newline. A read
     * error returns null, and the stream is closed in every case.
     */
    private String readStream(InputStream is) {
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = br.readLine()) != null) {
                sb.append(line).append('\n');
            }

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return sb.toString();
    }

    /**
     * Blocks until the whole body is read; on Android a call from the main thread raises
     * NetworkOnMainThreadException, which the last catch turns into null.
     */
    public String fetch(String urlString){
        HttpURLConnection httpURLConnection;
        InputStream inputStream;
        String response = null;
        try {
            URL url = new URL(urlString);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("GET");
            // For an HTTP error status getInputStream throws an IOException, so 4xx and 5xx
            // responses also come back as null.
            inputStream = new BufferedInputStream(httpURLConnection.getInputStream());
            // Can still be null here if reading fails midway, since readStream returns null then.
            response = readStream(inputStream);

        }
        catch (MalformedURLException e) {
            Log.e(logTag, "MalformedURLException: " + e.getMessage());
            return null;
        } catch (ProtocolException e) {
            Log.e(logTag, "ProtocolException: " + e.getMessage());
            return null;
        } catch (IOException e) {
            Log.e(logTag, "IOException: " + e.getMessage());
            return null;
        } catch (Exception e) {
            Log.e(logTag, "Exception: " + e.getMessage());
            return null;
        }

        return response;
    }
}
