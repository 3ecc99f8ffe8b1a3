package com.event.spirit.activity;

import android.os.Bundle;
import android.view.View;

import com.event.spirit.R;

/**
 * Shown as a dialog (style CustomDialog); its close button finishes it.
 */
public class DialogActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog);
		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
