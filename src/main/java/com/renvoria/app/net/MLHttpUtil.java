/*
 * Sends form-encoded POST requests to the server URL from the string resource plus a method name,
 * each on a new thread. Every public method only picks the method name and passes the call through
 * to post. post encodes the params and writes them as the body. It reads and parses the body only
 * on HTTP 200, then sends the status code to the handler. The parser runs on the worker thread, so
 * callers should read its results only after a 200 message arrives.
 */
package com.renvoria.app.net;

import android.content.Context;
import android.os.Handler;

import com.renvoria.app.parser.JsonParser;
import com.weldeto.app.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 与服务器的接口：参数以表单POST到server_url加方法名，在后台线程里请求；
 * 200时交给parser解析，然后把HTTP状态码作为msg.what发给handler（无应答为-1）
 */
public class MLHttpUtil {

	public static void getImage(Context context, HashMap<String, String> params,
			JsonParser parser, Handler handler) {
		post(context, "getImage", params, parser, handler);
	}

	public static void getTime(Context context, HashMap<String, String> params,
			JsonParser parser, Handler handler) {
		post(context, "getTime", params, parser, handler);
	}

	public static void getSat(Context context, HashMap<String, String> params,
			JsonParser parser, Handler handler) {
		post(context, "getSat", params, parser, handler);
	}

	public static void getAllSat1(Context context, HashMap<String, String> params,
			JsonParser parser, Handler handler) {
		post(context, "getAllSat1", params, parser, handler);
	}

	public static void getMoniSat(Context context, HashMap<String, String> params,
			JsonParser parser, Handler handler) {
		post(context, "getMoniSat", params, parser, handler);
	}

	private static void post(Context context, final String method,
			final HashMap<String, String> params, final JsonParser parser,
			final Handler handler) {
		final String url = context.getString(R.string.server_url) + method;
		new Thread(new Runnable() {

			@Override
			public void run() {
				// -1 stays if any step before getResponseCode throws, such as a connect timeout,
				// so the handler still hears of the failure.
				int code = -1;
				try {
					StringBuilder form = new StringBuilder();
					for (Map.Entry<String, String> entry : params.entrySet()) {
						// '&' goes between pairs but not before the first, so an empty map gives
						// an empty body; pair order follows HashMap iteration, not insertion.
						if (form.length() > 0) {
							form.append('&');
						}
						form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
								.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(30000);
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = conn.getOutputStream();
					out.write(form.toString().getBytes("UTF-8"));
					out.close();
					code = conn.getResponseCode();
					// Other codes skip the body and the parser; the code still reaches the
					// handler.
					if (code == 200) {
						InputStream in = conn.getInputStream();
						ByteArrayOutputStream body = new ByteArrayOutputStream();
						byte[] buffer = new byte[4096];
						int n;
						while ((n = in.read(buffer)) != -1) {
							body.write(buffer, 0, n);
						}
						in.close();
						// Parsing finishes before the message is sent, so results are in place
						// when the handler runs; if the parser throws, the catch below still lets
						// 200 reach the handler.
						parser.parser(body.toString("UTF-8"));
					}
					conn.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent after the try, so each run ends with one message, whether the request
				// succeeded or failed.
				handler.sendEmptyMessage(code);
			}
		}).start();
	}
}
