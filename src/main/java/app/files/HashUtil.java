package app.files;

public class HashUtil {

    /** The smallest prime of at least size (and at least 5), so every probe step reaches each slot. */
    public static int arraySize(float size) {
        int n = Math.max(5, (int) Math.ceil(size)) | 1;
        for (int d = 3; d * d <= n; d += 2) {
            if (n % d == 0) {
                n += 2;
                d = 1;
            }
        }
        return n;
    }

    /** Probe hash of a key. */
    public static int hash(long value) {
        return mix(hashLong(value));
    }

    public static int hashLong(long value) {
        return (int) (value ^ (value >>> 32));
    }

    public static int hashInt(int value) {
        return value;
    }

    /** Spreads the bits of value (the finalizer of MurmurHash3). */
    public static int mix(int value) {
        value ^= value >>> 16;
        value *= 0x85ebca6b;
        value ^= value >>> 13;
        value *= 0xc2b2ae35;
        return value ^ (value >>> 16);
    }
}
