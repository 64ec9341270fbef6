/*
 * Sends real requests through ApiClient to the stub server and checks two things: what the server
 * received, and what MyCallback hands back. record swaps a route for a wrapper that copies each
 * request's params into a map before deferring to the old handler. Each test puts the old handler
 * back in finally so later tests see the normal route. callback writes the code or "ok" to index 0
 * and the message to index 1 of a two-slot array, and tests poll index 0 to know a reply arrived.
 */
package com.cyveren.myanhui;

import com.cyveren.myanhui.http.ApiClient;
import com.cyveren.myanhui.http.MyCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import stubserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A real request through ApiClient, OKHttpFactory and MyCallback to the server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    @Test
    public void postSendsSignedParamsAndCallbackGetsDataOrCodeAndMessage() {
        AppServer server = Server.get();
        Map<String, String> received = new HashMap<>();
        AppServer.Handler sendSms = record(server, "Login/SendSms", received);
        try {
            String[] got = new String[2];
            ApiClient.getApi().sendPhoneCode("13900000001").enqueue(callback(got));
            Server.await(() -> got[0] != null);
            assertEquals("ok", got[0]);
            assertEquals("13900000001", received.get("mobile"));
            // Neither value is passed by the caller here, so both must be added on the way out.
            assertEquals("3", received.get("login_type"));
            assertEquals("2", received.get("API_version"));
            // Values depend on device and time, so only their presence is checked.
            for (String common : new String[]{"token", "equipment_name", "equipment_version", "version_name", "version_code", "dateline", "deviceId"}) {
                assertTrue(common, received.containsKey(common));
            }
            // Thirty-two lowercase hex digits, the shape of an MD5 hex digest.
            assertTrue(received.get("apisign").matches("[0-9a-f]{32}"));

            // Reset so the wait below ends only on the second reply.
            got[0] = null;
            // A five-digit number must be refused, with code 400 and the server's message reaching
            // onFailure.
            ApiClient.getApi().sendPhoneCode("12345").enqueue(callback(got));
            Server.await(() -> got[0] != null);
            assertEquals("400", got[0]);
            assertEquals("手机号格式不正确", got[1]);
        } finally {
            server.route("Login/SendSms", sendSms);
        }
    }

    @Test
    public void getWithALiteralPercentInAValueIsSentAndAnswered() {
        AppServer server = Server.get();
        Map<String, String> received = new HashMap<>();
        AppServer.Handler userInfo = record(server, "UserCenter/UserInfo", received);
        try {
            String[] got = new String[2];
            // The literal percent sign must reach the server unchanged instead of being read as an
            // escape.
            ApiClient.getApi().getUserInfo("", "5%off").enqueue(callback(got));
            Server.await(() -> got[0] != null);
            assertEquals("5%off", received.get("username"));
        } finally {
            server.route("UserCenter/UserInfo", userInfo);
        }
    }

    /** Has the server's route put each request's params into received; returns the route to put back. */
    private static AppServer.Handler record(AppServer server, String path, Map<String, String> received) {
        // route returns the handler it replaces, so this takes out the current one before the
        // wrapper goes in.
        AppServer.Handler route = server.route(path, null);
        server.route(path, c -> {
            // Records before delegating, so the params are in the map by the time the reply
            // reaches the callback.
            received.putAll(c.params);
            return route.handle(c);
        });
        return route;
    }

    private static <T> MyCallback<T> callback(String[] got) {
        return new MyCallback<T>() {
            @Override
            public void onSuccess(T data, String message) {
                // The message is set before the marker at index 0, because tests poll index 0 and
                // then read index 1.
                got[1] = message;
                got[0] = "ok";
            }

            @Override
            public void onFailure(int code, String message) {
                // Same order as onSuccess: message first, then the code that ends the wait.
                got[1] = message;
                got[0] = String.valueOf(code);
            }
        };
    }
}
