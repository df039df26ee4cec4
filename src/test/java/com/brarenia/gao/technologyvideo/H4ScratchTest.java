package com.brarenia.gao.technologyvideo;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;
import com.brarenia.gao.technologyvideo.app.JcApplication;
import com.brarenia.gao.technologyvideo.service.VersionService;
import com.brarenia.gao.technologyvideo.ui.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import example.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class H4ScratchTest {
	@Test
	public void t() throws Exception {
		BackendServer.start();
		System.out.println("H4DBG connected=" + JcApplication.getInstance().isNetworkConnected());
		System.out.println("H4DBG version=" + new com.google.gson.Gson().toJson(VersionService.queryLatestVersion()));
		System.out.println("H4DBG code=" + JcApplication.getInstance().getVersionCode());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		for (int i = 0; i < 100; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
		System.out.println("H4DBG next=" + shadowOf(splash).getNextStartedActivity() + " finishing=" + splash.isFinishing());
	}
}
