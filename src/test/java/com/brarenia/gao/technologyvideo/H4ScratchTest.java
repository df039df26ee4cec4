package com.brarenia.gao.technologyvideo;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;
import android.content.Intent;
import com.brarenia.gao.technologyvideo.app.JcApplication;
import com.brarenia.gao.technologyvideo.cache.CacheManager;
import com.brarenia.gao.technologyvideo.network.SessionManager;
import com.brarenia.gao.technologyvideo.ui.SplashActivity;
import com.brarenia.gao.technologyvideo.update.EventTracker;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import java.util.List;
import example.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class H4ScratchTest {
	@Test
	public void t() throws Exception {
		BackendServer.start();
		BackendServer.reset();
		ReflectionHelpers.setStaticField(CacheManager.class, "instance", null);
		SessionManager.restoreSession();
		ReflectionHelpers.<List<?>>getStaticField(EventTracker.class, "pendingActions").clear();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = null;
		long t0 = System.currentTimeMillis(); long n0 = System.nanoTime();
		for (int i = 0; i < 200 && next == null; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); next = shadowOf(splash).getNextStartedActivity(); }
		System.out.println("H4DBG next=" + next + " finishing=" + splash.isFinishing() + " dt=" + (System.currentTimeMillis() - t0) + " dn=" + (System.nanoTime() - n0) / 1000000);
	}
}
