/*
 * Preference holding a String value, read with SharedPreferences.getString under its key.
 */
package app.files;

import android.content.Context;
import android.content.SharedPreferences;

public class StringPreference extends Preference<String> {

    public StringPreference(Context context, String key, String defValue) {
        super(context, key, defValue);
    }

    protected String readString(SharedPreferences prefs, String defValue) {
        String value = null;
        // A null prefs gives null, not defValue.
        if (prefs != null) {
            value = prefs.getString(getKey(), defValue);
        }
        return value;
    }

    @Override
    protected String readValue(SharedPreferences prefs, String defValue) {
        return readString(prefs, defValue);
    }


}
