/*
 * Stand-in for the operator's provisioning and balance server: an HTTP server on loopback that
 * answers the brand-pin and balance requests from the data file provisioning.json beside it.
 */
package com.bellatia.app.host;

import com.bellatia.app.server.AppStrings;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class ProvisioningServer {
	/** Starts the server once in this JVM at the app's default link, and returns that link. */
	public static synchronized String start() throws Exception {
		String link = System.getProperty("provisioning.link");
		if (link == null) {
			JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/host/provisioning.json")), StandardCharsets.UTF_8));
			String ownLink = AppStrings.defaultOpxmlLink;
			URL url = new URL(ownLink);
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
			server.createContext(url.getPath(), exchange -> {
				Map<String, String> query = new HashMap<String, String>();
				for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
					String[] nameValue = pair.split("=", 2);
					query.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
				}
				byte[] body = answer(data, ownLink, query).toString().getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			});
			server.start();
			System.setProperty("provisioning.link", link = ownLink);
		}
		return link;
	}

	static JSONObject answer(JSONObject data, String link, Map<String, String> query) {
		try {
			JSONObject answer = new JSONObject();
			if ("balance".equals(query.get("method"))) {
				return answer.put("balance", data.getJSONObject("balances").optString(query.get("username"), "0.00"));
			}
			JSONObject pin = data.getJSONObject("brandpins").optJSONObject(String.valueOf(query.get("brandpin")));
			if (!data.getString("method_name").equals(query.get("method")) || pin == null) {
				return answer.put("code", 1);
			}
			if (!pin.getBoolean("active")) {
				return answer.put("code", 2);
			}
			return answer.put("code", 5).put("opxmllink", link).put("method_name", data.getString("method_name"))
					.put("iv", data.getString("iv")).put("aes_enckey", data.getString("aes_enckey"))
					.put("domain", pin.getString("domain")).put("header", pin.getString("header")).put("footer", pin.getString("footer"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
