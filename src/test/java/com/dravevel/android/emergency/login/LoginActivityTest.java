package com.dravevel.android.emergency.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.dravevel.android.emergency.Harness;
import com.dravevel.android.emergency.R;
import com.dravevel.android.emergency.TabMainActivity;
import com.dravevel.android.emergency.http.HttpApiService;
import com.example.tomasyb.baselib.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Records activities started through the application, which tells whether login opened the
     * main screen.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        Harness.start();
        // Built after Harness.start, so no key from an earlier test is in the request map or in
        // storage.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void tapLogin(String phone, String password) throws Exception {
        // Without this reset, a toast from an earlier attempt would end the wait at once.
        ShadowToast.reset();
        ((EditText) login.findViewById(R.id.login_et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_et_password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        Harness.waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null, 5000);
    }

    @Test
    public void rightPasswordStoresUserAndOpensMain() throws Exception {
        tapLogin("13987654321", "654321");

        assertEquals("ly-key-0002", SPUtils.getInstance().getString("appKey"));
        assertEquals("app_video,app_scenic,app_hotel,app_team", SPUtils.getInstance().getString("auth"));
        assertEquals("13987654321", SPUtils.getInstance().getString("phone"));
        assertEquals("ly-key-0002", HttpApiService.REQUESTMAP.get("appKey"));
        assertEquals(TabMainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        // The region is fetched by a later background request, so the test waits for it instead of
        // asserting at once.
        Harness.waitFor(() -> !SPUtils.getInstance().getString("region").isEmpty(), 5000);
        assertEquals("410300", SPUtils.getInstance().getString("region"));
        assertEquals("洛阳市", SPUtils.getInstance().getString("area_selected"));
    }

    @Test
    public void refusalsToastAndStoreNothing() throws Exception {
        // Each case is phone, password and expected toast. Empty phone and empty password are
        // refused before any request. The wrong password is refused by the server.
        String[][] cases = {
                {"", "123456", "请输入手机号"},
                {"13812345678", "", "请输入密码"},
                {"13812345678", "wrong", "手机号或密码错误"},
        };
        // The cases share one login activity, so each refusal must leave it open for the next
        // case.
        for (String[] refusal : cases) {
            tapLogin(refusal[0], refusal[1]);
            assertEquals(refusal[2], ShadowToast.getTextOfLatestToast());
            assertEquals("", SPUtils.getInstance().getString("appKey"));
            assertNull(HttpApiService.REQUESTMAP.get("appKey"));
            assertNull(app.getNextStartedActivity());
            assertFalse(login.isFinishing());
        }
    }
}
