package app.files;

/**
 * freeKey and freeValue fill cleared slots; get answers freeValue for a missing key.
 */
public abstract class AbstractIntLongHashMap extends AbstractHashMap {
    protected int freeKey;
    protected long freeValue = Defaults.DEFAULT_LONG_NO_ENTRY_VALUE;

    public long lastValue() {
        return freeValue;
    }
}
