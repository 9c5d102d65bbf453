/*
 * Calls the share, page-link and receipt-code endpoints straight through the app's API helpers
 * against the test server, after logging in before each test. answer and error subscribe to an
 * Observable and pump the main looper through waitUntil until it emits or fails. answer turns a
 * failure into an assertion error, while error returns the failure's message or the text "no
 * error". status opens a plain HTTP connection to a URL the server returned, to check that the
 * page is really served.
 */
package com.norsatra.flying;

import com.norsatra.flying.network.apihelper.ShareApiHelper;
import com.norsatra.flying.network.apihelper.UserApiHelper;
import com.norsatra.flying.network.model.resp.ShareResp;
import com.norsatra.flying.network.model.resp.UrlResp;

import org.junit.Before;
import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The public calls that no screen makes, answered through the app's own network core.
 */
public class ApiOffersTest extends AppTestSupport {

    @Before
    public void loggedIn() {
        loginAs("13800000001", "123456");
    }

    private static <T> T answer(Observable<T> call) {
        // Slot 0 receives the emitted value and slot 1 the error; the array lets the callbacks,
        // which may only capture effectively final locals, hand their result back here.
        final Object[] got = new Object[2];
        call.subscribe(t -> got[0] = t, e -> got[1] = e);
        waitUntil(() -> got[0] != null || got[1] != null);
        // A failed call fails the test right here with the error's message, instead of returning
        // null to the assertions that follow.
        if (got[1] != null) throw new AssertionError(((Throwable) got[1]).getMessage());
        @SuppressWarnings("unchecked") T t = (T) got[0];
        return t;
    }

    private static String error(Observable<?> call) {
        final String[] got = new String[1];
        // A call that succeeds yields "no error", so a test expecting a message fails on the
        // comparison and shows that the call went through.
        call.subscribe(t -> got[0] = "no error", e -> got[0] = e.getMessage());
        waitUntil(() -> got[0] != null);
        return got[0];
    }

    private static int status(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // getResponseCode sends the request and reads the status line; disconnect in finally
            // releases the connection even when that throws.
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    @Test
    public void shareLinkAndNearbyOrderText() {
        assertEquals(server.root() + "page/share/face/1001", answer(ShareApiHelper.token_share_face()).getUrl());
        ShareResp order = answer(ShareApiHelper.token_share_order());
        assertEquals("跑腿订单：五一广场A座→芙蓉广场B座", order.getTitle());
        assertTrue(order.getContent().startsWith("跑腿费12.00元"));
    }

    @Test
    public void classroomAndCompanyPagesAreServed() throws Exception {
        UrlResp classroom = answer(UserApiHelper.token_run_liuYuanketang());
        UrlResp company = answer(UserApiHelper.token_option_runabout());
        assertEquals(200, status(classroom.getUrl()));
        assertEquals(200, status(company.getUrl()));
        assertTrue(company.getUrl().startsWith(server.root()));
    }

    @Test
    public void receiptCodeGoesToTheReceiver() {
        answer(UserApiHelper.normal_sms_send_code("13700000100", "366901"));
        String code = server.lastCode("13700000100", "code");
        assertNotNull(code);
        // The newest entry in the server's outbox must carry the order id that was passed to the
        // send call.
        assertEquals("366901", server.outbox.get(server.outbox.size() - 1).get("order_id").getAsString());
        // An unknown order id must be refused with the server's error message rather than a sent
        // code.
        assertEquals("订单不存在", error(UserApiHelper.normal_sms_send_code("13700000100", "999")));
    }
}
