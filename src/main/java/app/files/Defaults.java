/*
 * Holds zero as the shared long value meaning no entry.
 */
package app.files;

public class Defaults {
    public static final long DEFAULT_LONG_NO_ENTRY_VALUE = 0L;
}
