package com.norsatra.flying;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norsatra.flying.network.apihelper.UserApiHelper;
import com.norsatra.flying.network.model.req.RunLoginReq;
import com.norsatra.flying.network.model.req.UserAccount;
import com.norsatra.flying.network.model.resp.UserToken;
import com.norsatra.flying.util.ACache;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the app's tests share: the backend stand-in with fresh seed data for each test, waiting
 * for replies on the main looper, and the screens' texts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start();
        java.lang.reflect.Field cache = com.norsatra.flying.util.Cache.class.getDeclaredField("defaultInstance");
        cache.setAccessible(true);
        cache.set(null, null);
    }

    /** Runs the main looper until the condition holds, as replies come in from the server. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static ACache cache() {
        return ACache.get(RuntimeEnvironment.getApplication());
    }

    protected static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Clicks the view and waits until a toast with the text shows. */
    protected static void clickForToast(View view, String text) {
        ShadowToast.reset();
        view.performClick();
        waitUntil(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The activity that the given one started last, launched as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", next != null);
        assertTrue("started " + next.getComponent().getClassName(), expected.getName().equals(next.getComponent().getClassName()));
        return launch(expected, next);
    }

    /** Logs in through the app's own login call and caches account and token as the login screen does. */
    protected static void loginAs(String phone, String pw) {
        RunLoginReq req = new RunLoginReq();
        req.setClient_id(phone);
        req.setClient_secret(pw);
        final UserToken[] token = new UserToken[1];
        UserApiHelper.normal_runLogin(req).subscribe(t -> token[0] = t);
        waitUntil(() -> token[0] != null);
        cache().put("key_user_accout", new UserAccount(phone, pw));
        cache().put("key_user_token", token[0]);
    }
}
