/*
 * Sends a JSON string as the body of a blocking HTTP POST and reports the outcome through a
 * PostCallback. postJson gets a configured connection from createConnection, writes the body, and
 * calls onSuccess with the response body only for status 200. Any other status, or any throwable,
 * goes to onFailure with a ResponseError. The connection, writer and reader are released in the
 * finally block whatever happened.
 */
package com.kwai.monitor.http;

import android.text.TextUtils;

import com.kwai.monitor.error.ResponseError;
import com.kwai.monitor.log.MonitorLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpPoster {
   private static final String TAG = HttpPoster.class.getSimpleName();

   /**
    * Returns null when the URL cannot be parsed or opened; postJson then throws on connect() and
    * reports code -1.
    */
   private HttpURLConnection createConnection(String url, String method) {
      HttpURLConnection conn = null;

      try {
         URL requestUrl = new URL(url);
         conn = (HttpURLConnection)requestUrl.openConnection();
         // Five seconds for connecting and five for each read, so the calling thread waits a
         // limited time at each step.
         conn.setConnectTimeout(5000);
         conn.setReadTimeout(5000);
         conn.setDoInput(true);
         conn.setDoOutput(true);
         conn.setUseCaches(false);
         conn.setRequestMethod(method);
         conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
      } catch (Exception e) {
         MonitorLog.error(TAG, "getHttpURLConnection error:" + e.getMessage());
         e.printStackTrace();
      }

      return conn;
   }

   public void postJson(String url, String jsonBuilder, PostCallback callback) {
      BufferedReader reader = null;
      HttpURLConnection httpURLConnection = null;
      BufferedWriter writer = null;

      try {
         httpURLConnection = this.createConnection(url, "POST");
         httpURLConnection.connect();
         // No charset is given here, so the body is encoded with the platform default rather than
         // taken from the Content-Type header.
         writer = new BufferedWriter(new OutputStreamWriter(httpURLConnection.getOutputStream()));
         writer.write(jsonBuilder);
         writer.flush();
         int responseCode = httpURLConnection.getResponseCode();
         // Only 200 counts as success; a 201 or 204 goes to onFailure with that code.
         if(responseCode == HttpURLConnection.HTTP_OK) {
            reader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
            StringBuilder builder = new StringBuilder();

            // the body is read until the end of the stream or the first empty line
            while(true) {
               String line = reader.readLine();
               if(TextUtils.isEmpty(line)) {
                  callback.onSuccess(builder.toString());
                  break;
               }

               // Lines are joined without separators, so a body "a\nb" reaches onSuccess as "ab".
               builder.append(line);
            }
         } else {
            MonitorLog.error(TAG, "response code error:" + httpURLConnection.getResponseCode());
            callback.onFailure(new ResponseError(httpURLConnection.getResponseCode(), httpURLConnection.getResponseMessage()));
         }
      } catch (Throwable t) {
         MonitorLog.error(TAG, "postRequestByJson error:" + t.getMessage());
         // Also reached when onSuccess itself throws, in which case onFailure runs after it.
         callback.onFailure(new ResponseError(-1, t.getMessage()));
         t.printStackTrace();
      } finally {
         if(httpURLConnection != null) {
            httpURLConnection.disconnect();
         }

         if(writer != null) {
            try {
               writer.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }

         if(reader != null) {
            try {
               reader.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }

      }

   }
}
