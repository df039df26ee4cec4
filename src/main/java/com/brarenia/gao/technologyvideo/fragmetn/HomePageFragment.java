/*
 * Inflates the home layout, wires the search label to SearchClickListener and the web view to
 * HomePageWebViewClient. It then asks JcApplication to check the server with a HomePageCallback
 * for index.html, which decides where the page loads from. The webView field is assigned before
 * the check starts, so the callback finds it set.
 */
package com.brarenia.gao.technologyvideo.fragmetn;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brarenia.gao.technologyvideo.R;
import com.brarenia.gao.technologyvideo.app.JcApplication;

/**
 * 首页: the home web page, from the server when it answers, else the copy bundled in the assets.
 * Links followed on the page open in BrowserActivity.
 */
public class HomePageFragment extends android.support.v4.app.Fragment {

	WebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		view.findViewById(R.id.home_search_tv).setOnClickListener(new SearchClickListener(this));
		webView = (WebView) view.findViewById(R.id.home_webview);
		webView.setWebViewClient(new HomePageWebViewClient(this));
		// Runs on every view creation, so each return to the home tab checks the server and loads
		// the page again.
		JcApplication.getInstance().checkServerState(new HomePageCallback(this, "index.html"));
		return view;
	}
}
