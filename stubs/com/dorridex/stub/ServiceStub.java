/*
 * Stand-in for the app's web service (CommonSetting.WebServiceUrl: login, points, score,
 * feedback) and for the online registration (licence) service, which the app cannot reach here.
 * One JDK HTTP server on 127.0.0.1, any free port. Every call is a form POST to
 * <url()><name>; answers are JSON {"result": ...}.
 *   login    -> "ok" with a userid for any non-empty username and password (a sign-in stand-in)
 *   points, score, feedback -> "ok"; each form is kept and read back with kept(name)
 *   register -> always refused; no code, key or setting makes it accept
 * From a test or the app's start: ServiceStub.startAsAppService() starts one and points
 * CommonSetting.WebServiceUrl at it (stop() ends it). main() starts one alone, prints its url
 * and serves until the process is stopped.
 */
package com.dorridex.stub;

import com.dorridex.cpt.common.util.CommonSetting;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServiceStub {

	private final HttpServer server;
	private final Map<String, List<Map<String, String>>> kept = new HashMap<String, List<Map<String, String>>>();
	private final Map<String, Integer> userIds = new HashMap<String, Integer>();

	public ServiceStub() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/services/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String name = exchange.getRequestURI().getPath().substring("/services/".length());
				String answer = answer(name, form(exchange.getRequestBody()));
				byte[] body = answer.getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
	}

	/** Starts a stand-in and makes it the app's service (CommonSetting.WebServiceUrl). */
	public static ServiceStub startAsAppService() throws IOException {
		ServiceStub stub = new ServiceStub();
		stub.start();
		CommonSetting.WebServiceUrl = stub.url();
		return stub;
	}

	public static void main(String[] args) throws IOException {
		ServiceStub stub = new ServiceStub();
		stub.start();
		System.out.println("service stand-in at " + stub.url());
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** Base url, ending in '/', to which the service names are appended. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/services/";
	}

	/** The forms posted to name (points, score, feedback, login, register), oldest first. */
	public synchronized List<Map<String, String>> kept(String name) {
		List<Map<String, String>> list = kept.get(name);
		return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<Map<String, String>>(list);
	}

	private synchronized String answer(String name, Map<String, String> form) {
		List<Map<String, String>> list = kept.get(name);
		if (list == null) {
			list = new ArrayList<Map<String, String>>();
			kept.put(name, list);
		}
		list.add(form);
		if (name.equals("login")) {
			String user = form.get("username");
			String password = form.get("password");
			if (user == null || user.length() == 0 || password == null || password.length() == 0) {
				return "{\"result\":\"fail\",\"message\":\"用户名或密码为空\"}";
			}
			Integer id = userIds.get(user);
			if (id == null) {
				id = userIds.size() + 1;
				userIds.put(user, id);
			}
			return "{\"result\":\"ok\",\"userid\":\"" + id + "\",\"username\":\"" + user.replace("\"", "") + "\"}";
		}
		if (name.equals("register")) {
			return "{\"result\":\"refused\",\"message\":\"注册码不正确，请重新输入\"}";
		}
		if (name.equals("points") || name.equals("score") || name.equals("feedback")) {
			return "{\"result\":\"ok\"}";
		}
		return "{\"result\":\"unknown\"}";
	}

	private static Map<String, String> form(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			bytes.write(buffer, 0, n);
		}
		Map<String, String> form = new LinkedHashMap<String, String>();
		String body = bytes.toString("UTF-8");
		if (body.length() == 0) {
			return form;
		}
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
		return form;
	}
}
