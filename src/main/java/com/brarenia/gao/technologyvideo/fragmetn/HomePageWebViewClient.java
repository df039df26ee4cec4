/*
 * Intercepts every navigation inside the home web view and hands the URL to BrowserActivity as the
 * url extra.
 */
package com.brarenia.gao.technologyvideo.fragmetn;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brarenia.gao.technologyvideo.ui.BrowserActivity;

/**
 * A link followed on the home page opens in BrowserActivity instead of replacing the home page.
 */
class HomePageWebViewClient extends WebViewClient {
	final HomePageFragment fragment;

	HomePageWebViewClient(HomePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Intent intent = new Intent(fragment.getActivity(), BrowserActivity.class);
		intent.putExtra("url", url);
		fragment.startActivity(intent);
		// Returning true stops the home web view from loading the link itself.
		return true;
	}
}
