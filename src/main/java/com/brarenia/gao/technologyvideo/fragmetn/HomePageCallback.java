/*
 * Loads a page into the home page fragment's web view when a result arrives, from the network or
 * from the bundled assets.
 */
package com.brarenia.gao.technologyvideo.fragmetn;

import com.brarenia.gao.technologyvideo.callback.ResultCallback;

class HomePageCallback implements ResultCallback {
	final HomePageFragment fragment;
	private final String url;

	HomePageCallback(HomePageFragment fragment, String url) {
		this.fragment = fragment;
		this.url = url;
	}

	@Override
	public void onResult(int type, Object value) {
		// The type and value are ignored; only url chooses the remote page under the jicheng path.
		fragment.webView.loadUrl(String.format("%s/jicheng/%s", "http://media.example", url));
	}

	// falls back to the page bundled in the assets
	@Override
	public void onResult(int type, String message) {
		fragment.webView.loadUrl("file:///android_asset/" + url);
	}
}
