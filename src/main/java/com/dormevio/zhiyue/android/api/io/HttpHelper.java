/*
 * Sends form-style requests to the server named by AppParams over HttpURLConnection and returns
 * the reply body as a UTF-8 string. get puts the encoded pairs in the query string and post sends
 * them as the body; both go through request, which adds the token header once setToken has been
 * called. Any status other than 200, and any I/O failure, becomes an HttpException naming the
 * method and path.
 */
package com.dormevio.zhiyue.android.api.io;

import com.dormevio.zhiyue.android.AppParams;

import org.apache.http.HttpException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 与服务端的 HTTP 往来：参数按 key, value 成对给出，带上登录令牌，返回应答的文本
 */
public class HttpHelper {
    String token;

    public void setToken(String token) {
        this.token = token;
    }

    public String get(String path, String... params) throws HttpException {
        // The ? is always appended, so with no pairs, or only null values, the path ends in a bare
        // ?.
        return request("GET", path + "?" + encode(params), null);
    }

    public String post(String path, String... params) throws HttpException {
        return request("POST", path, encode(params));
    }

    private String request(String method, String path, String body) throws HttpException {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(AppParams.getServer() + path).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            // The token stays null until setToken is called, so requests made before that carry no
            // token header.
            if (token != null) {
                conn.setRequestProperty("token", token);
            }
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int status = conn.getResponseCode();
            // Only 200 counts as success; a 201 or 204 reply also throws here, before the body is
            // read.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new HttpException(method + " " + path + ": HTTP " + status);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                text.write(buffer, 0, n);
            }
            in.close();
            return text.toString("UTF-8");
        } catch (IOException e) {
            throw new HttpException(method + " " + path + ": " + e.getMessage(), e);
        }
    }

    private static String encode(String... params) throws HttpException {
        StringBuilder sb = new StringBuilder();
        try {
            // Reads the arguments two at a time. A trailing key without a value is dropped, and a
            // pair with a null value is skipped. Only values are URL-encoded, not keys: ("a", "x
            // y", "b", null) gives a=x+y.
            for (int i = 0; i + 1 < params.length; i += 2) {
                if (params[i + 1] == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
        } catch (IOException e) {
            throw new HttpException(e.getMessage(), e);
        }
        return sb.toString();
    }
}
