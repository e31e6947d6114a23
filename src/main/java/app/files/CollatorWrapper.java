/*
 * Adapts a Collator to KeyComparator by forwarding each comparison to it unchanged.
 */
package app.files;

import java.text.Collator;

class CollatorWrapper implements KeyComparator {

    private final Collator collator;

    CollatorWrapper(Collator collator) {
        this.collator = collator;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // Collator.compare(Object, Object) casts both arguments to String, so anything else throws
        // ClassCastException.
        return this.collator.compare(lhs, rhs);
    }

    @Override
    public boolean equals(Object o) {
        return this.collator.equals(o);
    }

    @Override
    public boolean equals(String source, String target) {
        return this.collator.equals(source, target);
    }

    @Override
    public int compare(String a, String b) {
        return this.collator.compare(a, b);
    }

}
