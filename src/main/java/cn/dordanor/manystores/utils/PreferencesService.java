package cn.dordanor.manystores.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dordanor.fenxiao.utils.ConstantValues;

/**
 * The saved login (phone and password), in the same "config" file and keys that the fenxiao
 * module's SPutils writes.
 */
public class PreferencesService {
	private Context context;

	public PreferencesService(Context context) {
		this.context = context;
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(ConstantValues.PFNAME,
				Context.MODE_PRIVATE);
	}

	public void savename(String name, String password) {
		// commit writes before returning, so a read right after sees the new login.
		prefs().edit().putString("name", name).putString("password", password)
				.commit();
	}

	public String getname() {
		// Returns an empty string, not null, when nothing has been saved.
		return prefs().getString("name", "");
	}

	public String getpass() {
		return prefs().getString("password", "");
	}
}
