/*
 * Builds KeyComparator instances backed by java.text.Collator, and fresh CollatorCache objects.
 */
package app.files;

import java.text.Collator;
import java.util.Locale;

public class CollatorFactory {

    public static CollatorCache newCache() {
        return new CollatorCache();
    }

    /**
     * Create a default collator.
     */
    public static KeyComparator createCollator() {
        // Romanian locale falls back to US collation
        Collator collator = (Locale.getDefault().getLanguage().equals("ro")) ?
                Collator.getInstance(Locale.US) :
                Collator.getInstance();
        // PRIMARY strength counts only base-letter differences, so in most locales "a", "A" and
        // "á" compare equal.
        collator.setStrength(Collator.PRIMARY);
        return wrap (collator);
    }

    public static KeyComparator wrap(final Collator collator) {
        return new CollatorWrapper(collator);
    }
}
