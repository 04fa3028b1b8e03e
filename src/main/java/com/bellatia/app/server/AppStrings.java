package com.bellatia.app.server;

import android.net.Uri;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** The provisioning server's settings and its brand-pin and balance requests. */
public class AppStrings {
	/**
	 * The default values are kept apart from the current ones below, which Splash fills from saved
	 * preferences.
	 */
	public static String defaultOpxmlLink = "http://127.0.0.1:8765/opxml";
	public static String defaultMethodName = "register";
	public static String defaultIv = "";
	public static String defaultAesKey = "";

	public static String opxmlLink = "";
	public static String methodName = "";
	public static String iv = "";
	public static String aesKey = "";
	/** SIP domain given by the last accepted brand pin. */
	public static String domain = "";

	/** Sends the brand pin and returns the answer's code. Code 5 takes the answer's settings. */
	public static int requestRegistration(String link, String method, String brandPin) throws Exception {
		JSONObject answer = query(link, "method", method, "brandpin", brandPin);
		int code = answer.getInt("code");
		// Only code 5 replaces the settings; any other code keeps the previous ones.
		if (code == 5) {
			opxmlLink = answer.getString("opxmllink");
			methodName = answer.getString("method_name");
			// iv, key, header and footer may be absent and become empty. opxmllink, method_name
			// and domain must be present or getString throws.
			iv = answer.optString("iv");
			aesKey = answer.optString("aes_enckey");
			domain = answer.getString("domain");
			com.bellatia.app.config.AppStrings.headerText = answer.optString("header");
			com.bellatia.app.config.AppStrings.footerText = answer.optString("footer");
		}
		return code;
	}

	/** GETs the link with the given name and value pairs and reads the JSON answer. */
	public static JSONObject query(String link, String... params) throws Exception {
		Uri.Builder uri = Uri.parse(link).buildUpon();
		// params must come in name and value pairs; an odd count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < params.length; i += 2) {
			uri.appendQueryParameter(params[i], params[i + 1]);
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
		// 5 seconds each for connecting and reading. A timeout throws out to the caller.
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		try (InputStream in = connection.getInputStream()) {
			// The \A delimiter reads the whole body as one token. An empty body makes next()
			// throw.
			return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		} finally {
			connection.disconnect();
		}
	}
}
