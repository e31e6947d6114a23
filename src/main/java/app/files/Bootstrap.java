/*
 * Empty init hook called from the static initializers of Section and SectionEntry.
 */
package app.files;

public final class Bootstrap {
    public static void init() {
    }
}
