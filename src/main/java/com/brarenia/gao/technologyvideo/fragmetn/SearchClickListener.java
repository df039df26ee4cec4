/*
 * Opens SearchActivity when clicked, using the home page fragment's activity as the context and
 * the fragment to start it.
 */
package com.brarenia.gao.technologyvideo.fragmetn;

import android.content.Intent;
import android.view.View;

import com.brarenia.gao.technologyvideo.ui.SearchActivity;

class SearchClickListener implements View.OnClickListener {
	final HomePageFragment fragment;

	SearchClickListener(HomePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivity(new Intent(fragment.getActivity(), SearchActivity.class));
	}
}
