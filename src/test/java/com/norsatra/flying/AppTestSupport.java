/*
 * Base class that every Robolectric test here extends. Before each test it starts a new backend
 * server, drops the shared Cache instance by reflection, gives the device a GPS fix, installs an
 * in-memory key store under the platform key store's name, and binds the location service. Tests
 * then drive the app on the main looper: waitUntil advances it in 20 ms slices until a condition
 * holds or ten seconds pass, and the click, tap, follow and login helpers all end by waiting or
 * idling, so the next assertion sees the settled screen.
 */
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
    /**
     * Assigned anew in startServer, so each test talks to its own server and its own state.
     */
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start();
        // Nulling the static defaultInstance field discards the instance an earlier test left
        // behind, so values cached in it do not carry over.
        java.lang.reflect.Field cache = com.norsatra.flying.util.Cache.class.getDeclaredField("defaultInstance");
        cache.setAccessible(true);
        cache.set(null, null);
        // Sets a last known fix before any screen starts; a test that needs no position clears it
        // again itself.
        placeDevice(28.2282, 112.9388);
        // Removing first is needed because Security.addProvider does nothing for a name that is
        // already installed, which would keep the provider from an earlier test.
        java.security.Security.removeProvider(DeviceKeyStore.NAME);
        java.security.Security.addProvider(new java.security.Provider(DeviceKeyStore.NAME, 1.0, "the device's key store") {
            {
                // Makes a KeyStore or an AES KeyGenerator requested from this provider resolve to
                // the nested classes below.
                put("KeyStore." + DeviceKeyStore.NAME, DeviceKeyStore.class.getName());
                put("KeyGenerator.AES", DeviceKeyStore.Generator.class.getName());
            }
        });
        // Android binds the location service for the list; Robolectric needs to be told its binder.
        android.app.Service location = Robolectric.setupService(com.norsatra.flying.service.LocationService.class);
        // The binder handed out is the one from onBind of the service Robolectric built, so a
        // bindService to LocationService reaches that instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(RuntimeEnvironment.getApplication(), location.getClass()), location.onBind(null));
    }

    /** Runs the main looper until the condition holds, as replies come in from the server. */
    public static void waitUntil(BooleanSupplier condition) {
        // Ten-second deadline. Each loop advances the looper's clock by 20 ms and sleeps 5 ms of
        // real time, so work on other threads, such as network replies, gets time to post back.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // Fails with "timed out" instead of looping forever when the condition never becomes
            // true.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One last idle runs whatever is due now, so the caller sees the effects of the reply that
        // satisfied the condition.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static ACache cache() {
        return ACache.get(RuntimeEnvironment.getApplication());
    }

    protected static String toast() {
        // String.valueOf turns "no toast yet" into the text "null" rather than a null reference,
        // so callers can compare with equals.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Clicks the view and waits until a toast with the text shows. */
    protected static void clickForToast(View view, String text) {
        clickForToast(view, text, false);
    }

    /** The same, with a finger's tap on a list row's button. */
    protected static void clickForToast(View view, String text, boolean inList) {
        // Resetting first keeps a toast with the same text from an earlier click from satisfying
        // the wait.
        ShadowToast.reset();
        if (inList) tap(view); else view.performClick();
        waitUntil(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A finger's tap on the view, delivered to the list that holds it. */
    protected static void tap(View view) {
        // Starts at the view's centre in its own coordinates and adds each ancestor's left and
        // top, minus its scroll, up to the RecyclerView, giving the point in the list's
        // coordinates. Example: a 100x40 button at left 20, top 10 in a row at left 0, top 300
        // gives (50+20+0, 20+10+300) = (70, 330). The view must sit inside a RecyclerView.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        View v = view;
        while (!(v instanceof android.support.v7.widget.RecyclerView)) {
            x += v.getLeft() - v.getScrollX();
            y += v.getTop() - v.getScrollY();
            v = (View) v.getParent();
        }
        long now = android.os.SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point are dispatched to the list itself, so
        // they pass through the list's own touch handling, unlike performClick on the child.
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs the click handling the touch events posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Puts the device at the position, as its location provider would. */
    protected static void placeDevice(double lat, double lng) {
        android.location.LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(android.location.LocationManager.class);
        android.location.Location location = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, location);
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start, post-create, resume and visible, so the
        // returned screen is laid out.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The activity that the given one started last, launched as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity consumes the recorded intent, so a second follow sees the
        // activity started after it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", next != null);
        // On mismatch the failure message names the class that was actually started.
        assertTrue("started " + next.getComponent().getClassName(), expected.getName().equals(next.getComponent().getClassName()));
        // Launching with the recorded intent gives the new screen the same extras it would get on
        // a device.
        return launch(expected, next);
    }

    /** Logs in through the app's own login call and caches account and token as the login screen does. */
    protected static void loginAs(String phone, String pw) {
        RunLoginReq req = new RunLoginReq();
        // client_id carries the phone number and client_secret the password.
        req.setClient_id(phone);
        req.setClient_secret(pw);
        final UserToken[] token = new UserToken[1];
        UserApiHelper.normal_runLogin(req).subscribe(t -> token[0] = t);
        // Pumps the main looper until the login reply has set the token.
        waitUntil(() -> token[0] != null);
        cache().put("key_user_accout", new UserAccount(phone, pw));
        cache().put("key_user_token", token[0]);
    }

    /** The device's key store, which Robolectric lacks: AES keys made by its generator, by alias. */
    public static class DeviceKeyStore extends java.security.KeyStoreSpi {
        /**
         * The name the app asks Security for; the provider registered in startServer maps it to
         * this class.
         */
        static final String NAME = "AndroidKeyStore";
        /**
         * Static and shared by the generator and every store instance, so a key made through
         * KeyGenerator is then found by alias through KeyStore.
         */
        static final java.util.Map<String, java.security.Key> keys = new java.util.HashMap<>();

        public static class Generator extends javax.crypto.KeyGeneratorSpi {
            private String alias;

            @Override
            protected void engineInit(java.security.spec.AlgorithmParameterSpec params, java.security.SecureRandom random) {
                // Only a KeyGenParameterSpec is accepted here; its alias is where the next
                // generated key is stored.
                alias = ((android.security.keystore.KeyGenParameterSpec) params).getKeystoreAlias();
            }

            @Override
            protected void engineInit(java.security.SecureRandom random) {
            }

            @Override
            protected void engineInit(int keysize, java.security.SecureRandom random) {
            }

            @Override
            protected javax.crypto.SecretKey engineGenerateKey() {
                // A new random 256-bit key on every call, stored under the current alias, so it
                // replaces any earlier key with that alias.
                byte[] bytes = new byte[32];
                new java.security.SecureRandom().nextBytes(bytes);
                javax.crypto.SecretKey key = new javax.crypto.spec.SecretKeySpec(bytes, "AES");
                keys.put(alias, key);
                return key;
            }
        }

        @Override
        public java.security.Key engineGetKey(String alias, char[] password) {
            // The password is ignored; an unknown alias gives null.
            return keys.get(alias);
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return keys.containsKey(alias);
        }

        @Override
        public void engineLoad(java.io.InputStream stream, char[] password) {
        }

        @Override
        public java.security.cert.Certificate[] engineGetCertificateChain(String alias) {
            // Only secret keys are kept, so there are never certificates, chains or creation
            // dates.
            return null;
        }

        @Override
        public java.security.cert.Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public java.util.Date engineGetCreationDate(String alias) {
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, java.security.Key key, char[] password, java.security.cert.Certificate[] chain) {
            keys.put(alias, key);
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, java.security.cert.Certificate[] chain) {
            // Only Key objects can be stored; encoded keys and certificate entries are refused.
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, java.security.cert.Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineDeleteEntry(String alias) {
            keys.remove(alias);
        }

        @Override
        public java.util.Enumeration<String> engineAliases() {
            return java.util.Collections.enumeration(keys.keySet());
        }

        @Override
        public int engineSize() {
            return keys.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return keys.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            // No entry is ever a certificate entry.
            return false;
        }

        @Override
        public String engineGetCertificateAlias(java.security.cert.Certificate cert) {
            return null;
        }

        @Override
        public void engineStore(java.io.OutputStream stream, char[] password) {
        }
    }
}
