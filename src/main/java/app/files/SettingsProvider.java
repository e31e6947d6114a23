package app.files;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsProvider {
	public static SharedPreferences getPreferences(Context context, int pid) {
		SharedPreferences prefs = null;
		// Each pid selects its own preferences file, opened with mode 0 (MODE_PRIVATE). Any other
		// pid returns null.
		switch (pid) {
		case 4096:
			prefs = context.getSharedPreferences(
					"com.prirara.map.settings", 0);
			break;
		case 4097:
			prefs = context.getSharedPreferences(
					"com.prirara.map.settings.profile", 0);
			break;
		case 4098:
			prefs = context.getSharedPreferences(
					"com.prirara.map.settings.default", 0);
			break;
		}
		return prefs;
	}
}
