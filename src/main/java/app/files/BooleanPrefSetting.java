package app.files;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preference setting holding a boolean value.
 *
 */
public class BooleanPrefSetting extends Preference {

    /**
     * Instantiates a new boolean pref setting.
     *
     * @param context      the context
     * @param key          the key
     * @param defaultValue the default value
     */
    public BooleanPrefSetting(Context context, String key, Boolean defaultValue) {
        super(context, key, defaultValue);
    }

    protected Boolean readBoolean(SharedPreferences sharedPref,
                                  Boolean defaultValue) {
        // With no SharedPreferences the result is false, not defaultValue.
        boolean result = false;
        if (sharedPref != null) {
            // defaultValue must not be null, since getBoolean takes a primitive boolean.
            result = sharedPref.getBoolean(getKey(), defaultValue);
        }
        return result;
    }

    @Override
    protected Object readValue(SharedPreferences sharedPref,
                               Object defaultValue) {
        // The default must be a Boolean, or the cast throws ClassCastException.
        return readBoolean(sharedPref, (Boolean) defaultValue);
    }
}
