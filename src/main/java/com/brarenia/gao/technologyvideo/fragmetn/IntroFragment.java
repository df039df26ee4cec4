/*
 * Shows an intro text in a scrollable TextView. setIntro must be called before onCreateView,
 * because the text is set only there; later calls do not change a view that already exists.
 */
package com.brarenia.gao.technologyvideo.fragmetn;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarenia.gao.technologyvideo.R;

public class IntroFragment extends android.support.v4.app.Fragment {
	private TextView introTextView;
	private String intro;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_intro, null);
		introTextView = (TextView) view.findViewById(R.id.fragment_intro_desc_tv);
		introTextView.setText(intro);
		// Lets the TextView scroll its own text without an enclosing ScrollView.
		introTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
		return view;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}
}
