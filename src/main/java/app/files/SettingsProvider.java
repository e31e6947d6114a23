package app.files;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsProvider {
	public static SharedPreferences getPreferences(Context context, int pid) {
		SharedPreferences prefs = null;
		// Each pid selects its own preferences file, opened with MODE_PRIVATE. Any other
		// pid returns null.
		switch (pid) {
		case 4096:
			prefs = context.getSharedPreferences(
					"com.prirara.map.settings", Context.MODE_PRIVATE);
			break;
		case 4097:
			prefs = context.getSharedPreferences(
					"com.prirara.map.settings.profile", Context.MODE_PRIVATE);
			break;
		case 4098:
			prefs = context.getSharedPreferences(
					"com.prirara.map.settings.default", Context.MODE_PRIVATE);
			break;
		}
		return prefs;
	}
}
