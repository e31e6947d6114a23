package app.files;

import java.util.Comparator;

/**
 * A Comparator that also compares and matches Strings directly.
 */
public interface KeyComparator extends Comparator {
    int compare(String a, String b);

    boolean equals(String source, String target);
}
