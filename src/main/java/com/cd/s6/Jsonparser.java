package com.cd.s6;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Jsonparser {

	// Sends the params form-encoded, in the body for POST or in the query for GET, and gives
	// the answer as a JSONObject. A failed request or an answer that is not a JSON object gives
	// an empty one.
	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
		try {
			StringBuilder query = new StringBuilder();
			for (NameValuePair param : params) {
				// The '&' goes only between pairs: [a=1, b=2] gives a=1&b=2, and an empty list
				// gives an empty query.
				if (query.length() > 0) {
					query.append('&');
				}
				// Both name and value are encoded, so a space becomes + and an '&' inside a value
				// cannot split a pair.
				query.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
				.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			if (method.equals("GET") && query.length() > 0) {
				// Joins with '&' when the URL already has a query, else starts one with '?'.
				url += (url.contains("?") ? "&" : "?") + query;
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Any method but "POST" goes out as a plain GET. Only "GET" gets the query appended.
			if (method.equals("POST")) {
				connection.setRequestMethod("POST");
				// setDoOutput has to precede getOutputStream, or opening the stream throws.
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			}
			// An error status throws IOException here, so it also ends in the empty object.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the server names.
			return new JSONObject(body.toString("UTF-8"));
		} catch (IOException e) {
			Log.e("Jsonparser", "request failed: " + url, e);
		} catch (JSONException e) {
			Log.e("Jsonparser", "not a JSON object: " + url, e);
		}
		return new JSONObject();
	}
}
