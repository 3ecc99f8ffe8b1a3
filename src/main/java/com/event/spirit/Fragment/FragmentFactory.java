/*
 * Maps a bottom-tab radio button id to a newly built page fragment; an id matching no case returns
 * null.
 */
package com.event.spirit.Fragment;

import android.support.v4.app.Fragment;

import com.event.spirit.R;

public class FragmentFactory {

	public static Fragment getInstanceByIndex(int index) {
		Fragment fragment = null;
		switch (index) {
		case R.id.rb_recommend:
			fragment = new RecommendFragment();
			break;
		case R.id.rb_match:
			fragment = new MatchFragment();
			break;
		case R.id.rb_guess:
			fragment = new GuessFragment();
			break;
		case R.id.rb_personal:
			fragment = new PersonalFragment();
			break;
		}
		// Every call builds a fresh instance, so callers that need to reuse a page must keep their
		// own reference.
		return fragment;
	}
}
