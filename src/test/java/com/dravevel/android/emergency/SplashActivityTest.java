/*
 * Checks the two ways out of the splash screen by advancing the Robolectric main-looper clock.
 * With no stored appKey it opens login after its delay. With a stored key it opens the main
 * screen, copies the key into the request map, and lets a background request fill in the stored
 * region.
 */
package com.dravevel.android.emergency;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dravevel.android.emergency.http.HttpApiService;
import com.dravevel.android.emergency.login.LoginActivity;
import com.example.tomasyb.baselib.util.SPUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Records activities started through the application, which is how the tests see which screen
     * the splash opened.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() throws Exception {
        Harness.start();
    }

    @Test
    public void withoutKeyOpensLoginAfterDelay() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At 1400 ms no activity has started yet. One more 100 ms brings the total to 1500 and the
        // login screen starts, which places the delay between the two.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(app.peekNextStartedActivity());

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(LoginActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedKeyOpensMainAndStoresRegion() throws Exception {
        // Stored before the activity is built, so the splash sees a logged-in user.
        SPUtils.getInstance().put("appKey", "jy-key-0001");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));

        assertEquals(TabMainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The key is copied from storage into the shared request parameters used by HTTP calls.
        assertEquals("jy-key-0001", HttpApiService.REQUESTMAP.get("appKey"));
        Harness.waitFor(() -> !SPUtils.getInstance().getString("region").isEmpty(), 5000);
        assertEquals("419001", SPUtils.getInstance().getString("region"));
        assertEquals("济源市", SPUtils.getInstance().getString("area_selected"));
    }
}
