package cn.dordanor.manystores;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the shop's screens. The app theme has no action bar, so subclasses that call
 * setSupportActionBar supply their own Toolbar.
 */
public class BaseActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Subclasses that override this must still call super, or fragments that started an activity
	 * for a result never receive it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super hands the result on to the fragment that asked for it.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
