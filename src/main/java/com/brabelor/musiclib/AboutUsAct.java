/*
 * Hosts AboutUsFragment in the window's content area.
 */
package com.brabelor.musiclib;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.brabelor.musiclib.v2.fragment.AboutUsFragment;

/**
 * The About Us screen as an activity, showing AboutUsFragment.
 */
public class AboutUsAct extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on first creation; after recreation the fragment manager restores the fragment
		// itself, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new AboutUsFragment()).commit();
		}
	}
}
