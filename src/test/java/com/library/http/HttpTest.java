/*
 * Robolectric tests for the library's HTTP layer, run against a local HttpServer on the port of
 * the api_base_url resource so that the library's own client reaches it. The handler records the
 * Cookie header each request carried. It replies with answer as JSON, or drops the connection when
 * answer is null. Other tests drive RequestLogInterceptor through a plain OkHttp client and feed
 * parsed results straight to CallBack, ZipCallBack and JsonUtil.
 */
package com.library.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.library.api.HomeApi;
import com.library.dto.EmptyDto;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {

    private HttpServer server;
    /** What the local server answers next: a body, or null to drop the connection. */
    private String answer;
    private String cookie;

    @Before
    public void startServer() throws IOException {
        URI base = URI.create(RuntimeEnvironment.getApplication().getString(com.library.R.string.api_base_url));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", base.getPort()), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                cookie = exchange.getRequestHeaders().getFirst("Cookie");
                // Closing without sending headers drops the connection, so the client gets no
                // status at all.
                if (answer == null) {
                    exchange.close();
                    return;
                }
                byte[] body = answer.getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                // The length is the UTF-8 byte count, which differs from the character count for
                // the Chinese message below.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        Http.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        // user_session is static, so it is cleared here to keep one test's session out of the next
        // test's Cookie header.
        Http.user_session = null;
        server.stop(0);
    }

    /** Calls the library's one API and records what RequestCallBack reports. */
    private List<Object> call() {
        // seen is returned as soon as subscribe returns, so the callers' assertions expect the
        // request to finish and report within subscribe.
        final List<Object> seen = new ArrayList<>();
        Http.http.createApi(HomeApi.class).tProxyAssociation("AG1")
                .subscribe(new RequestCallBack<EmptyDto>() {
                    @Override
                    public void success(EmptyDto result) {
                        seen.add("success");
                        seen.add(result);
                    }

                    @Override
                    public void fail(int code, String message) {
                        seen.add(code);
                        seen.add(message);
                    }
                });
        return seen;
    }

    @Test
    public void requestCallBackReportsSuccessStatusAndDroppedConnection() {
        Http.user_session = "s-42";
        // Status 2000000 is a success, and the empty data object becomes an EmptyDto. The session
        // set above goes out as JSESSIONID.
        answer = "{\"status\":2000000,\"message\":\"ok\",\"data\":{}}";
        List<Object> seen = call();
        assertEquals("success", seen.get(0));
        assertTrue(seen.get(1) instanceof EmptyDto);
        assertEquals("JSESSIONID=s-42", cookie);

        answer = "{\"status\":5000102,\"message\":\"请先登录\"}";
        assertEquals(Arrays.<Object>asList(5000102, "请先登录"), call());

        // With the connection dropped, fail is expected to get -1 as its code.
        answer = null;
        assertEquals(-1, call().get(0));
    }

    @Test
    public void requestLogInterceptorLeavesTheBodyReadable() throws IOException {
        answer = "{\"status\":2000000}";
        // The body must still be readable after the interceptor has logged it.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new RequestLogInterceptor()).build();
        Response response = client.newCall(new Request.Builder()
                .url(RuntimeEnvironment.getApplication().getString(com.library.R.string.api_base_url) + "x.json")
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("text/plain"), "a=1"))
                .build()).execute();
        assertEquals("{\"status\":2000000}", response.body().string());

        // bytes that are not UTF-8 text (a picture, say) come through as they were
        final byte[] picture = {(byte) 0x89, 'P', 'N', 'G', (byte) 0xff, (byte) 0xfe, 0, (byte) 0x80};
        // Interceptors run in the order added, so RequestLogInterceptor sees the second one's
        // fixed image/png response. That response is built without calling proceed, so nothing
        // reaches the server.
        client = new OkHttpClient.Builder().addInterceptor(new RequestLogInterceptor()).addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) {
                return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(ResponseBody.create(MediaType.parse("image/png"), picture)).build();
            }
        }).build();
        response = client.newCall(new Request.Builder()
                .url(RuntimeEnvironment.getApplication().getString(com.library.R.string.api_base_url) + "a.png").build()).execute();
        assertArrayEquals(picture, response.body().bytes());
    }

    @Test
    public void callBacksAndJsonResultFollowTheStatus() {
        final List<Object> seen = new ArrayList<>();
        CallBack<String> callBack = new CallBack<String>() {
            @Override
            public void success(String result) {
                seen.add(result);
            }

            @Override
            public void fail(String message, int status) {
                seen.add(status);
            }
        };
        JsonResult<String> ok = JsonUtil.fromJson("{\"status\":2000000,\"data\":\"d\"}", new TypeToken<JsonResult<String>>() {});
        JsonResult<String> bad = JsonUtil.fromJson("{\"status\":4000,\"message\":\"m\"}", new TypeToken<JsonResult<String>>() {});
        JsonResult<String> none = JsonUtil.fromJson("{\"message\":\"m\"}", new TypeToken<JsonResult<String>>() {});
        callBack.filter(ok);
        callBack.filter(bad);
        callBack.filter(none);
        callBack.filter(null);
        // filter gives data to success for status 2000000 and the status to fail otherwise: 4000
        // for bad, 0 where the status is absent, and -1 for a null result.
        assertEquals(Arrays.<Object>asList("d", 4000, 0, -1), seen);

        seen.clear();
        ZipCallBack zip = new ZipCallBack() {
            @Override
            public void success(List<JsonResult> list) {
                seen.add(list.size());
            }

            @Override
            public void fail(String message, int status) {
                seen.add(message);
            }
        };
        zip.filter(Arrays.<JsonResult>asList(ok, ok));
        zip.filter(Arrays.<JsonResult>asList(ok, bad, none));
        zip.filter(new ArrayList<JsonResult>());
        zip.filter(null);
        // Two ok results succeed with size 2, and an empty list succeeds with size 0. A list
        // holding bad fails with its message m, and a null list fails with a fixed message.
        assertEquals(Arrays.<Object>asList(2, "m", 0, "网络请求失败"), seen);
    }

    @Test
    public void jsonUtilReadsAndFailsSoftly() {
        // Malformed or empty JSON, and toJson of null, give null instead of throwing.
        assertNull(JsonUtil.fromJson("{not json", JsonResult.class));
        assertNull(JsonUtil.fromJson("", JsonResult.class));
        assertNull(JsonUtil.toJson(null));
        // getLong turns status 5 into a Long. getLongList keeps the numeric ids 1 and 3 and drops
        // the string x.
        Map<String, Object> map = JsonUtil.toMap(JsonUtil.fromJson("{\"status\":5,\"data\":{\"ids\":[1,\"x\",3]}}", JsonResult.class));
        assertEquals(Long.valueOf(5), JsonUtil.getLong(map, "status"));
        assertEquals(Arrays.asList(1L, 3L), JsonUtil.getLongList(JsonUtil.getMap(map, "data"), "ids"));
        // 7 boxes to Integer, so findObject must return an Integer for equals to hold; a missing
        // key gives null.
        assertEquals(7, JsonUtil.findObject("{\"a\":7}", "a"));
        assertNull(JsonUtil.findObject("{\"a\":7}", "b"));
    }
}
