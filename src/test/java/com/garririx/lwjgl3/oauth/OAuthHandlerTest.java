/*
 * Checks that OAuthHandler.splitQuery merges query and fragment parameters into one map and
 * percent-decodes their values. It also checks that a key without "=" maps to an empty string, and
 * that a decoded value holding a whole URL can be split again.
 */
package com.garririx.lwjgl3.oauth;

import org.junit.jupiter.api.Test;

import java.net.URL;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

class OAuthHandlerTest {
    @Test
    void queryFragmentAndNestedUrl() throws Exception {
        Map<String, String> p = OAuthHandler.splitQuery(new URL("http://127.0.0.1:9/cb?state=a%20b&flag#access_token=T1&user_id=42"));
        assertEquals("a b", p.get("state"));
        assertEquals("", p.get("flag"));
        assertEquals("T1", p.get("access_token"));
        assertEquals("42", p.get("user_id"));

        p = OAuthHandler.splitQuery(new URL("https://app.example/?authorize_url=https%3A%2F%2Fx.example%2F%3Faccess_token%3DT2%26user_id%3D7"));
        // Decoding turns authorize_url back into a full URL, so a second splitQuery call reaches
        // the access_token and user_id inside its query.
        Map<String, String> nested = OAuthHandler.splitQuery(new URL(p.get("authorize_url")));
        assertEquals("T2", nested.get("access_token"));
        assertEquals("7", nested.get("user_id"));
    }
}
