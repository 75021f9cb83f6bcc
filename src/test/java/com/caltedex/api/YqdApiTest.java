/*
 * Calls the API singletons as the app does and checks both sides of each exchange: the JSON
 * envelope the request carries, and how the reply's code field becomes the response entity. A
 * local HttpServer, reached through the JVM's http proxy properties, records each request's path
 * and body. It answers with whatever reply the test set beforehand.
 */
package com.caltedex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.caltedex.api.common.BaseResponseEntity;
import com.caltedex.api.yqd.YqdApi;
import com.caltedex.api.yqd.YqdApiInit;
import com.caltedex.api.yqd.common.BaseListResponseEntity;
import com.caltedex.api.yqd.cons.Keys;
import com.caltedex.api.yqd.entity.product.ProductRecordResponseBean;
import com.caltedex.api.yqd.entity.usercenter.CheckPhoneResponseEntity;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The API layer as the app calls it, against a server made here. The Api singletons capture their
 * host once, so, as Host does, the mock host of the picker is reached through the http proxy.
 */
@RunWith(RobolectricTestRunner.class)
public class YqdApiTest {
    /**
     * Comparing as trees makes expected and sent JSON match regardless of key order or spacing.
     */
    private static final ObjectMapper M = new ObjectMapper();
    private HttpServer server;
    /**
     * Volatile because the server's handler thread writes path and body and reads reply while the
     * test thread sets and checks them.
     */
    private volatile String reply, path, body;

    @Before
    public void serve() throws Exception {
        // Port 0 takes any free loopback port; the actual port is read back for the proxy setting.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            path = ex.getRequestURI().getPath();
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            // Reads the whole request body, one byte at a time until -1, before answering.
            for (int c; (c = in.read()) >= 0; ) b.write(c);
            body = b.toString("UTF-8");
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            // Giving the exact byte length fixes the content length, so the client reads the body
            // to its end.
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        // The host is a plain http address, so the proxy properties below route its requests here,
        // and the handler keeps only the path of the absolute URI it receives.
        YqdApiInit.YQD_HOST_URL = "http://rap2api.taobao.org/app/mock/104704/";
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stop() {
        // Stops with no delay; a new server is made before each test.
        server.stop(0);
    }

    @Test
    public void requestGoesInTheEnvelopeAndSuccessParsesItsData() throws Exception {
        reply = "{\"code\":\"SUCCESS\",\"data\":{\"exist\":\"1\",\"identityStatus\":\"2\"}}";
        CheckPhoneResponseEntity r = YqdApi.getUserCenterApi().checkPhone("u1", "t1", "13800138000");
        // endsWith allows for the host's base path in front of the endpoint.
        assertTrue(path.endsWith("/userapi/checkPhone"));
        // The envelope puts userId and token at the top level and the call's own fields under
        // data.
        assertEquals(M.readTree("{\"userId\":\"u1\",\"token\":\"t1\",\"data\":{\"mobile\":\"13800138000\"}}"), M.readTree(body));
        assertTrue(r.isOk());
        assertEquals("1", r.getData().getExist());
        assertEquals("2", r.getData().getIdentityStatus());
    }

    /** The contract lists pass userId and token first although the parameters are named the other way round. */
    @Test
    public void listEndpointSendsPagingAndGivesItsList() throws Exception {
        reply = "{\"code\":\"SUCCESS\",\"data\":[{\"id\":7,\"productTitle\":\"A\"},{\"id\":8,\"productTitle\":\"B\"}]}";
        BaseListResponseEntity<ProductRecordResponseBean> r = YqdApi.getProductApi().getProductRecored("u1", "t1", "04", 2, 20);
        // Status, page index and page size go under data, as a string and two numbers.
        assertEquals(M.readTree("{\"userId\":\"u1\",\"token\":\"t1\",\"data\":{\"status\":\"04\",\"pageIndex\":2,\"pageSize\":20}}"), M.readTree(body));
        assertEquals(2, r.getData().size());
        assertEquals("B", r.getData().get(1).getProductTitle());
        assertEquals(8, r.getData().get(1).getId());
    }

    @Test
    public void failGivesItsErrorAndLoginSendsTokenDisabled() {
        reply = "{\"code\":\"FAIL\",\"error\":\"手机号有误\"}";
        CheckPhoneResponseEntity r = YqdApi.getUserCenterApi().checkPhone("u1", "t1", "1");
        assertFalse(r.isOk());
        assertEquals("手机号有误", r.getError());
        // A FAIL reply only sets the error; no broadcast goes out.
        assertEquals(0, broadcasts().size());
        reply = "{\"code\":\"LOGIN\",\"error\":\"请重新登录\"}";
        BaseResponseEntity login = YqdApi.getUserCenterApi().userInfo("u1", "t1");
        assertFalse(login.isOk());
        // A LOGIN reply sends the token-disabled broadcast, which is first in the list because the
        // FAIL call sent none.
        assertEquals(Keys.TOKEN_DISABLED_ACTION, broadcasts().get(0).getAction());
    }

    private static List<Intent> broadcasts() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    }
}
