/*
 * Checks how preference settings choose their value from per-id SharedPreferences stores, with the
 * constructor default as the last resort.
 */
package app.files;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static void store(Context c, int pid, boolean flag, String name) {
        SharedPreferences prefs = SettingsProvider.getPreferences(c, pid);
        prefs.edit().putBoolean("flag", flag).putString("name", name).commit();
    }

    @Test
    public void storesAndDefaults() {
        Context c = RuntimeEnvironment.getApplication();
        BooleanPrefSetting flag = new BooleanPrefSetting(c, "flag", true);
        StringPreference name = new StringPreference(c, "name", "ctor");
        assertEquals(true, flag.get());
        assertEquals("ctor", name.get());
        // Values stored under 4098 replace the constructor defaults.
        store(c, 4098, false, "default");
        assertEquals(false, flag.get());
        assertEquals("default", name.get());
        // In public mode the values under 4097 win over those under 4098.
        store(c, 4097, true, "public");
        assertEquals(true, flag.get());
        assertEquals("public", name.get());
        flag.enablePrivateMode();
        name.enablePrivateMode();
        // Private mode ignores 4097 and 4098: with 4096 still empty the name falls back to ctor,
        // then takes what 4096 holds until private mode is turned off.
        assertEquals("ctor", name.get());
        store(c, 4096, false, "private");
        assertEquals(false, flag.get());
        assertEquals("private", name.get());
        name.disablePrivateMode();
        assertEquals("public", name.get());
    }
}
