/*
 * Exercises the Http request builders end to end against a MockWebServer that is started and shut
 * down around each test, under Robolectric so callbacks posted to the main looper can be run. Each
 * test queues canned responses, then builds a request from a url, an optional configuration, a
 * converter and a body or params, and either enqueues it with a Recorder or calls execute.
 * Recorder keeps what the callback received, and await pumps the main looper until something
 * arrives; server.takeRequest then shows what went over the wire. The last two tests check
 * UrlEncoder.createSslParams without any network.
 */
package com.github.jalvovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.github.jalvovia.callback.ResponseCallback;
import com.github.jalvovia.converter.StringConverter;
import com.github.jalvovia.exception.ConvertException;
import com.github.jalvovia.util.UrlEncoder;
import com.google.gson.JsonObject;

import io.reactivex.disposables.Disposable;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import retrofit2.Converter;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpTest {
    /**
     * A new server per test instance, started in setUp and shut down in tearDown, so queued
     * responses cannot carry over between tests.
     */
    private final MockWebServer server = new MockWebServer();

    /** Keeps what the callback got. */
    static class Recorder<T> implements ResponseCallback<T> {
        /**
         * Stays null when only onError is called; the error-path tests assert this.
         */
        Response<ResponseBody> response;
        T body;
        /**
         * The error body as text, or null when the response had none.
         */
        String errorBody;
        Throwable error;

        @Override
        public void onResponse(Response<ResponseBody> response, T body, ResponseBody errorBody) {
            this.response = response;
            this.body = body;
            try {
                // The body is read at callback time, so tests can compare it as a String later; a
                // failing read becomes an AssertionError and fails the test.
                this.errorBody = errorBody == null ? null : errorBody.string();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public void onError(Throwable t) {
            error = t;
        }

        /** Runs the main looper until the callback was called (it is called on the main thread). */
        Recorder<T> await() throws InterruptedException {
            // Up to 10 s of real time, because the response comes in on a network thread and only
            // then is posted to the main looper.
            long end = System.currentTimeMillis() + 10_000;
            // idle runs only what is already queued, so the loop keeps idling and sleeping until
            // either field is set; past the deadline it returns with both null, and the caller's
            // assertions fail instead of hanging.
            while (response == null && error == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String url(String path) {
        // MockWebServer turns the path, query included, into an absolute URL on its own host and
        // port.
        return server.url(path).toString();
    }

    /**
     * headers may be null, as the timeout test passes.
     */
    private static RequestConfig config(Map<String, String> headers, int timeout) {
        RequestConfig config = new RequestConfig();
        config.headers = headers;
        config.timeout = timeout;
        return config;
    }

    @Test
    public void getSendsConfigHeadersAndDeliversConvertedBody() throws Exception {
        // A non-ASCII body checks that the string converter decodes it intact.
        server.enqueue(new MockResponse().setBody("你好"));
        Recorder<String> cb = new Recorder<>();
        Http.newGetRequest(String.class)
                .url(url("/web/info?x=1"))
                .configuration(config(Collections.singletonMap("token", "t1"), 20))
                .converter(new StringConverter())
                .enqueue(cb);

        // StringConverter yields the body, and a 2xx response leaves errorBody null.
        assertEquals("你好", cb.await().body);
        assertNull(cb.errorBody);
        // takeRequest returns the request as the server saw it, so the method, the query and the
        // header from the config can be checked.
        RecordedRequest req = server.takeRequest();
        assertEquals("GET", req.getMethod());
        assertEquals("/web/info?x=1", req.getPath());
        assertEquals("t1", req.getHeader("token"));
    }

    @Test
    public void putSendsFormParamsOrJsonBody() throws Exception {
        server.enqueue(new MockResponse().setBody("a"));
        server.enqueue(new MockResponse().setBody("b"));
        Map<String, Object> params = new HashMap<>();
        // The space tests the encoding: it must go out as %20, giving phone=138%200000.
        params.put("phone", "138 0000");
        Recorder<String> form = new Recorder<>();
        Http.<String>newPutRequest().params(params).url(url("/web/login"))
                .converter(new StringConverter()).enqueue(form);
        assertEquals("a", form.await().body);
        Recorder<String> json = new Recorder<>();
        // body(...) here versus params(...) above picks the encoding: a string body goes out as
        // JSON.
        Http.<String>newPutRequest().url(url("/web/feedback")).converter(new StringConverter())
                .body("{\"text\":\"hi\"}").enqueue(json);
        assertEquals("b", json.await().body);

        // Requests are taken in the order they were sent, so the form request comes first.
        RecordedRequest formReq = server.takeRequest();
        assertEquals("PUT", formReq.getMethod());
        assertTrue(formReq.getHeader("Content-Type").startsWith("application/x-www-form-urlencoded"));
        assertEquals("phone=138%200000", formReq.getBody().readUtf8());
        RecordedRequest jsonReq = server.takeRequest();
        assertEquals("PUT", jsonReq.getMethod());
        assertEquals("application/json;charset=utf-8", jsonReq.getHeader("Content-Type"));
        assertEquals("{\"text\":\"hi\"}", jsonReq.getBody().readUtf8());
    }

    @Test
    public void deleteWithJsonBodySendsParamsAsQueryAndJsonHeaders() throws Exception {
        server.enqueue(new MockResponse().setBody("ok"));
        Recorder<String> cb = new Recorder<>();
        // With a JSON body, params go into the query string instead of the body.
        Http.<String>newDeleteRequest().params(Collections.singletonMap("id", 7)).url(url("/web/msg"))
                .jsonBody("[7]").converter(new StringConverter()).enqueue(cb);
        assertEquals("ok", cb.await().body);

        RecordedRequest req = server.takeRequest();
        assertEquals("DELETE", req.getMethod());
        assertEquals("/web/msg?id=7", req.getPath());
        // Checked exactly as given, trailing semicolon included.
        assertEquals("application/json;", req.getHeader("Accept"));
        assertEquals("[7]", req.getBody().readUtf8());
    }

    @Test
    public void gsonConverterParsesOrFailsIntoOnError() throws Exception {
        // Any parse failure, including a body that is not JSON, is wrapped in ConvertException so
        // it reaches onError.
        Converter<ResponseBody, JsonObject> gson = body -> {
            try {
                return Http.getGson().fromJson(body.string(), JsonObject.class);
            } catch (Exception e) {
                throw new ConvertException(e.getMessage(), e);
            }
        };
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\"}"));
        server.enqueue(new MockResponse().setBody("{not json"));
        Recorder<JsonObject> ok = new Recorder<>();
        Http.newGetRequest(JsonObject.class).url(url("/a")).converter(gson).enqueue(ok);
        assertEquals(200, ok.await().body.get("code").getAsInt());

        Recorder<JsonObject> bad = new Recorder<>();
        Http.newGetRequest(JsonObject.class).url(url("/b")).converter(gson).enqueue(bad);
        // A body that fails to convert goes to onError, and onResponse is not called, so response
        // stays null.
        assertTrue(bad.await().error instanceof ConvertException);
        assertNull(bad.response);
    }

    @Test
    public void errorStatusGivesErrorBodyAndTransportFailureGivesOnError() throws Exception {
        // A 500 still reaches onResponse, with body null and the raw text kept in errorBody.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{\"code\":500}"));
        Recorder<String> status = new Recorder<>();
        Http.newGetRequest(String.class).url(url("/x")).converter(new StringConverter()).enqueue(status);
        status.await();
        assertEquals(500, status.response.code());
        assertNull(status.body);
        assertEquals("{\"code\":500}", status.errorBody);

        // The server drops the connection after reading the request, so the call fails in
        // transport and onError gets an IOException.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
        Recorder<String> broken = new Recorder<>();
        Http.newGetRequest(String.class).url(url("/y")).converter(new StringConverter()).enqueue(broken);
        assertTrue(broken.await().error instanceof java.io.IOException);
    }

    @Test
    public void timeoutFailsAfterTheConfiguredSeconds() throws Exception {
        // NO_RESPONSE leaves the request unanswered, so only the timeout can end the call.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        Recorder<String> cb = new Recorder<>();
        // No headers and a timeout of 2; the checks below show the timeout is counted in seconds.
        Http.newGetRequest(String.class).url(url("/slow"))
                .configuration(config(null, 2)).converter(new StringConverter()).enqueue(cb);
        // Waits until the request has reached the server, so the call is in flight before looper
        // time moves on.
        server.takeRequest();

        // The timeout follows the main looper's clock: after 1 s of looper time no error has come,
        // and after 2 s a TimeoutException has.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(cb.error);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(cb.error instanceof TimeoutException);
    }

    @Test
    public void cancelStopsAPendingCallAndHttpResultCancelsAnExecutedOne() throws Exception {
        // Headers are held back 300 ms, so the call is still waiting when it is disposed.
        server.enqueue(new MockResponse().setBody("late").setHeadersDelay(300, TimeUnit.MILLISECONDS));
        Recorder<String> cb = new Recorder<>();
        Disposable call = Http.newGetRequest(String.class).url(url("/slow")).converter(new StringConverter()).enqueue(cb);
        // The request has reached the server before dispose, so the cancel hits an in-flight call.
        server.takeRequest();
        call.dispose();
        // 600 ms of real time is twice the delay, and then the looper runs, so a callback that
        // slipped through would now be recorded.
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(cb.response);
        assertNull(cb.error);

        server.enqueue(new MockResponse().setBody("done"));
        // execute runs the call on the calling thread and returns an HttpResult instead of using a
        // callback.
        HttpResult<String> result = Http.newGetRequest(String.class).url(url("/sync"))
                .converter(new StringConverter()).execute();
        assertTrue(result.completed);
        assertEquals("done", result.body);
        assertFalse(result.isCanceled());
        // cancel on a completed result still flips isCanceled.
        result.cancel();
        assertTrue(result.isCanceled());
    }

    /** A self-signed server certificate (CN=self-signed.example), as a test server would present. */
    private static final String SELF_SIGNED =
            "-----BEGIN CERTIFICATE-----\n"
            + "MIIBkjCCATmgAwIBAgIUVUpJrqjkGPL/e88S084cp+6jDfkwCgYIKoZIzj0EAwIw\n"
            + "HjEcMBoGA1UEAwwTc2VsZi1zaWduZWQuZXhhbXBsZTAgFw0yNjEyMTMwNzI4NDla\n"
            + "GA8yMTI2MTExOTA3Mjg0OVowHjEcMBoGA1UEAwwTc2VsZi1zaWduZWQuZXhhbXBs\n"
            + "ZTBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABLu3qEjA2oPJ9gXfWd9nfZ1BcV5h\n"
            + "XailTreS33va2/ws0jmFT2UcaXWFP5k5tbkZwIZfDNjQztSte3xFb5VMkL6jUzBR\n"
            + "MB0GA1UdDgQWBBTXqWjrNki5oVR/2+yomrApjsrSEDAfBgNVHSMEGDAWgBTXqWjr\n"
            + "Nki5oVR/2+yomrApjsrSEDAPBgNVHRMBAf8EBTADAQH/MAoGCCqGSM49BAMCA0cA\n"
            + "MEQCIAWyJBbxv1/XK/Ytn139fvcASXT+HnmJ6IXzzfugS9GaAiBwoHuN44ozFnJn\n"
            + "cnGX4nZgCiBvT/FeV9QWLQDFm7m8nA==\n"
            + "-----END CERTIFICATE-----\n";

    @Test
    public void sslParamsWithoutCertificatesKeepThePlatformsChecks() throws Exception {
        // Parses the PEM text above into a certificate with the standard X.509 factory.
        X509Certificate selfSigned = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(SELF_SIGNED.getBytes(StandardCharsets.US_ASCII)));
        // All three arguments are null, and the returned trust manager must still reject a
        // certificate the platform does not trust.
        UrlEncoder.SslParams params = UrlEncoder.createSslParams(null, null, null);
        assertThrows(CertificateException.class,
                () -> params.trustManager.checkServerTrusted(new X509Certificate[]{selfSigned}, "ECDHE_ECDSA"));
    }

    @Test
    public void sslParamsWithACertificateThatFailsToLoadFail() {
        InputStream broken = new ByteArrayInputStream("not a certificate".getBytes(StandardCharsets.US_ASCII));
        // Input that cannot be parsed as a certificate makes createSslParams throw AssertionError
        // rather than return params without it.
        assertThrows(AssertionError.class, () -> UrlEncoder.createSslParams(new InputStream[]{broken}, null, null));
    }
}
