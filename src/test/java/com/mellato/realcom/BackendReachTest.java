/*
 * Verifies that the app's HTTP stacks reach the local backend through system settings alone. A
 * Volley queue over HttpsURLConnection posts a login, OkHttp posts a chat notification, and name
 * resolution is checked to keep every app host on loopback. Each test starts the backend and
 * resets its data first, so rows stored by one test do not carry into the next. The plain
 * Application in Config keeps the app's own start-up out of these tests.
 */
package com.mellato.realcom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;
import com.mellato.realcom.handler.service.URLConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import backend.Backend;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's hosts reach the backend stand-in through settings only (hosts file, trust store), with
 * the app's HTTP stacks: Volley over HttpsURLConnection, and OkHttp (Retrofit's). To be replaced by
 * the login screen's test once LoginActivity and RealcomApplication build.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackendReachTest {

    @Before
    public void setUp() {
        // Runs before every test, so the push count asserted below reflects only that test's
        // request.
        Backend.start();
        Backend.reset();
    }

    @Test
    public void volleyLoginReturnsTheStoredMember() throws Exception {
        // A queue of its own with no cache, so each request goes to the network.
        RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        queue.start();
        // A one-element array lets the lambdas, which may capture only effectively final locals,
        // store the answer.
        String[] answer = new String[1];
        // The anonymous subclass supplies the form fields through getParams, which Volley sends as
        // the POST body.
        queue.add(new StringRequest(Request.Method.POST, URLConfig.URL_LOGIN,
                response -> answer[0] = response, error -> answer[0] = "failed: " + error) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("email", "learner@realcom.example");
                params.put("password", "learner123");
                return params;
            }
        });
        // Volley delivers responses on the main looper, which Robolectric runs only when idled.
        // The loop polls every 10 ms for up to 1000 rounds, about ten seconds.
        for (int i = 0; answer[0] == null && i < 1000; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If no answer arrived in time, parsing fails here and the test fails.
        JSONObject json = new JSONObject(answer[0]);
        // The login answer has an error flag and a user object; role "0" is a learner, as
        // UserModel reads it.
        assertFalse(json.getBoolean("error"));
        assertEquals("Lina Learner", json.getJSONObject("user").getString("name"));
        assertEquals("0", json.getJSONObject("user").getString("role"));
    }

    @Test
    public void okHttpReachesTheChatBackend() throws Exception {
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url("https://api2.chat-backend.example/v3/dm/send_notification")
                .post(RequestBody.create("{\"type\":\"dm\"}", MediaType.get("application/json")))
                .build();
        // execute blocks until the response arrives, so no looper idling is needed, and
        // try-with-resources closes the response.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertEquals(200, response.code());
        }
        // The notification left exactly one row in the push table, which holds only because setUp
        // reset the store.
        assertEquals(1, Backend.store().table("push").size());
    }

    @Test
    public void onlyTheAppsHostsResolveAndOnlyToThisMachine() throws Exception {
        // Every address of each app host, the payment request URL's host included, must be a
        // loopback address.
        for (String host : new String[]{"api2.portal.example", "portal.example", "api2.chat-backend.example",
                URI.create(URLConfig.PADIPAY_REQ_URL).getHost()}) {
            for (InetAddress address : InetAddress.getAllByName(host)) {
                assertTrue(host, address.isLoopbackAddress());
            }
        }
        // A host outside the hosts file must fail to resolve, which shows that resolution never
        // leaves the machine.
        try {
            InetAddress.getByName("docs.google.com");
            fail("a host outside the hosts file resolved");
        } catch (UnknownHostException expected) {
            // nothing leaves the machine
        }
    }
}
