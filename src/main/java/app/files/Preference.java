/*
 * Reads a typed value stored under one key from SharedPreferences sets obtained through
 * SettingsProvider, while subclasses supply the actual read through readValue. The constructor
 * fetches the default and fallback sets. enablePrivateMode and disablePrivateMode flip privateMode
 * and reload currentPrefs. get returns a cached value only when it is flagged and non-null.
 * Otherwise it reads from getPrefs, using getDefaultValue as the fallback.
 */
package app.files;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class Preference<T> extends ListHolder<T> {
    private final String key;
    private boolean privateMode = false;
    private boolean valueCached = false;

    private T defaultValue = null;
    private T cachedValue = null;
    private Context mContext = null;
    private SharedPreferences currentPrefs = null;
    private SharedPreferences defaultPrefs = null;
    private SharedPreferences fallbackPrefs = null;

    public Preference(Context context, String key, T defaultValue) {
        mContext = context;
        this.key = key;
        this.defaultValue = defaultValue;

        initDefaultPrefs();
    }

    /**
     * Called with the chosen set and a fallback, which is returned when the key is absent.
     */
    protected abstract T readValue(SharedPreferences prefs, T defValue);

    public Preference enablePrivateMode() {
        this.privateMode = true;
        loadPrivatePrefs();
        return this;
    }

    public Preference disablePrivateMode() {
        this.privateMode = false;
        loadPublicPrefs();
        return this;
    }

    private void initDefaultPrefs() {
        defaultPrefs = SettingsProvider.getPreferences(mContext, 4098);
        fallbackPrefs = SettingsProvider.getPreferences(mContext, 4097);
    }

    private void loadPrivatePrefs() {
        currentPrefs = SettingsProvider.getPreferences(mContext, 4096);
    }

    private void loadPublicPrefs() {
        currentPrefs = SettingsProvider.getPreferences(mContext, 4097);
    }

    /**
     * Private mode reads the set loaded by enablePrivateMode; any other state reads the fallback
     * set fetched in the constructor.
     */
    protected SharedPreferences getPrefs() {
        if (this.privateMode) {
            return this.currentPrefs;
        }
        return this.fallbackPrefs;
    }

    protected T getDefaultValue() {
        T defValue = defaultValue;
        // In private mode the constructor default is used as is, and the default set is not
        // consulted.
        if (privateMode) {
            defValue = defaultValue;
        } else if (defaultPrefs != null) {
            // Only a key actually present in the default set replaces the constructor default; for
            // example, a missing key returns defaultValue unchanged.
            if (defaultPrefs.contains(getKey())) {
                defValue = readValue(defaultPrefs, this.defaultValue);
            }
        }
        return defValue;
    }

    public T get() {
        T value = null;
        if (valueCached && cachedValue != null) {
            value = cachedValue;
        } else {
            value = readValue(getPrefs(), getDefaultValue());
        }
        return value;
    }

    public String getKey() {
        return key;
    }

}
