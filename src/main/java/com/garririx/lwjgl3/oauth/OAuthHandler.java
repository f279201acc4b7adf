package com.garririx.lwjgl3.oauth;

import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the parameters of an OAuth redirect or launch URL.
 */
public class OAuthHandler {

	/**
	 * The URL-decoded parameters of the query and of the fragment (where implicit-flow tokens come);
	 * a key without a value maps to "".
	 */
	public static Map<String, String> splitQuery(URL url) {
		Map<String, String> params = new LinkedHashMap<>();
		// Query first, then fragment: a key found in both keeps the fragment's value but the
		// query's position, so "?a=1#a=2" gives a=2.
		for (String part : new String[]{url.getQuery(), url.getRef()}) {
			if (part == null) {
				continue;
			}
			for (String pair : part.split("&")) {
				if (pair.isEmpty()) {
					continue;
				}
				// Only the first '=' splits, so "k=a=b" gives the value "a=b".
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return params;
	}
}
