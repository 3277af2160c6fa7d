/**
 * Stand-in for the zxingtest module's CaptureActivity, the camera QR scanner (not rebuilt: there is
 * no camera here). It shows that scanning is unavailable and returns RESULT_CANCELED.
 */
package com.example.zxingtest.zxing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dordanor.newstores2.R;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture_standin);
		setResult(RESULT_CANCELED);
		findViewById(R.id.capture_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
