/*
 * Runs the app's core pieces on Robolectric against the example backend: the server ping through
 * JcApplication, the SessionManager session across simulated restarts, and the static helpers of
 * AppUtils and DateUtils. Every test starts from a reset backend and a freshly restored session,
 * and only the ping tests change whether the server is up.
 */
package com.brarenia.gao.technologyvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brarenia.gao.technologyvideo.app.JcApplication;
import com.brarenia.gao.technologyvideo.cache.CacheManager;
import com.brarenia.gao.technologyvideo.callback.ResultCallback;
import com.brarenia.gao.technologyvideo.network.SessionManager;
import com.brarenia.gao.technologyvideo.update.AppUtils;
import com.brarenia.gao.technologyvideo.update.DateUtils;
import com.brarenia.gao.technologyvideo.vo.CustomerInfo;
import com.brarenia.gao.technologyvideo.vo.CustomerVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import example.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    /** Records which ResultCallback path was taken. */
    static class Recorder implements ResultCallback {
        /**
         * code stays null until one of the callbacks runs, which is what ping waits for; dataPath
         * becomes true only through the data overload.
         */
        Integer code;
        Object data;
        String msg;
        boolean dataPath;

        @Override
        public void onResult(int code, Object data) {
            this.code = code;
            this.data = data;
            dataPath = true;
        }

        @Override
        public void onResult(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }

    /**
     * Each test runs with a new Application and database; the CacheManager singleton is dropped
     * so it opens the database of this test, and the session is reloaded from it.
     */
    @Before
    public void setUp() throws Exception {
        BackendServer.reset();
        restart();
    }

    /** What a process restart does to the session: memory is gone, the database stays. */
    private static void restart() throws Exception {
        Field f = CacheManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        // Clearing the singleton makes the next getInstance build a new CacheManager, so nothing
        // survives in memory.
        f.set(null, null);
        SessionManager.restoreSession();
    }

    /**
     * Unlike BrowseTest's version, this does not assert on timeout; the callers' own checks then
     * fail on the fields still unset.
     */
    private static void runUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static Recorder ping() throws Exception {
        final Recorder r = new Recorder();
        ((JcApplication) RuntimeEnvironment.getApplication()).checkServerState(r);
        runUntil(() -> r.code != null);
        return r;
    }

    // --- the ping at start ---

    @Test
    public void pingWithServerUpTakesTheDataPath() throws Exception {
        BackendServer.start();
        Recorder r = ping();
        assertTrue(r.dataPath);
        // A reachable server answers with code 0 and no data, on the data path.
        assertEquals(0, (int) r.code);
        assertNull(r.data);
    }

    @Test
    public void pingWithServerDownReportsNetworkFailure() throws Exception {
        BackendServer.stop();
        try {
            Recorder r = ping();
            assertFalse(r.dataPath);
            assertEquals(-1, (int) r.code);
            assertEquals("网络不给力，请稍后重试！", r.msg);
        } finally {
            // setUp only resets the backend, so the server is started again here for the tests
            // that follow.
            BackendServer.start();
        }
    }

    // --- the session ---

    private static CustomerInfo customer(String id, int vip) {
        CustomerVo vo = new CustomerVo();
        vo.set_id(id);
        vo.setMobile("13800000000");
        vo.setVip(vip);
        CustomerInfo info = new CustomerInfo();
        info.setCustomerVo(vo);
        return info;
    }

    @Test
    public void loginSurvivesRestartAndLogoutKeepsCustomer() throws Exception {
        CustomerInfo info = customer("c1", 0);
        SessionManager.login("jc", info);
        restart();
        assertTrue(SessionManager.isLoggedIn());
        assertEquals("c1", SessionManager.getCustomerId());
        // A different object shows the customer was read back from storage, not kept in memory.
        assertNotSame(info, SessionManager.getCustomerInfo());
        assertEquals("jc", CacheManager.getInstance().getLoginType());

        SessionManager.logout();
        restart();
        assertFalse(SessionManager.isLoggedIn());
        assertNull(SessionManager.getCustomerId());
        // Logout ends the session but keeps the customer record, so its mobile can still be read
        // after a restart.
        assertEquals("13800000000", SessionManager.getCustomerVo2().getMobile());
    }

    @Test
    public void vipOnlyWhenLoggedInWithVipFlag() throws Exception {
        SessionManager.login("mobile", customer("c1", 1));
        assertTrue(SessionManager.isVip());
        // VIP needs both an active login and the flag; a logout with the flag set and a login
        // without the flag both give false.
        SessionManager.logout();
        assertFalse(SessionManager.isVip());
        SessionManager.login("mobile", customer("c1", 0));
        assertFalse(SessionManager.isVip());
    }

    @Test
    public void expiredWhenPastOrMissing() {
        long now = System.currentTimeMillis();
        // One minute either side of now keeps the result clear of the moment the check runs; a
        // null date counts as expired.
        assertTrue(SessionManager.isExpired(new Date(now - 60000)));
        assertFalse(SessionManager.isExpired(new Date(now + 60000)));
        assertTrue(SessionManager.isExpired(null));
    }

    // --- rules of the shared helpers ---

    @Test
    public void checkResponseIsTrueOnFailure() {
        // True means failure: null and the object built with 204 fail, and the one built with 200
        // passes.
        assertTrue(AppUtils.checkResponse(null));
        assertTrue(AppUtils.checkResponse(new cn.trinea.android.common.c.e("1\n", 204)));
        assertFalse(AppUtils.checkResponse(new cn.trinea.android.common.c.e("1\n", 200)));
    }

    @Test
    public void datesFormatAndCountWholeDays() {
        assertEquals("", DateUtils.formatDate(null, "yyyy-MM-dd"));
        Date morning = new GregorianCalendar(2026, Calendar.MARCH, 1, 8, 0).getTime();
        Date lateEvening = new GregorianCalendar(2026, Calendar.FEBRUARY, 27, 23, 0).getTime();
        assertEquals("2026-03-01", DateUtils.formatDate(morning, "yyyy-MM-dd"));
        // The two dates are 33 hours apart yet give 2, so whole calendar days are counted as the
        // first date minus the second; reversing the order gives -2, and two times on the same day
        // give 0.
        assertEquals(2, DateUtils.daysBetween(morning, lateEvening));
        assertEquals(-2, DateUtils.daysBetween(lateEvening, morning));
        assertEquals(0, DateUtils.daysBetween(morning,
                new GregorianCalendar(2026, Calendar.MARCH, 1, 23, 59).getTime()));
    }
}
