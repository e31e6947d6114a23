package app.files;

/**
 * Messages here have no extensions; the empty registry is passed along where parsing asks for one.
 */
public final class ExtensionRegistry {
    private static final ExtensionRegistry EMPTY = new ExtensionRegistry();

    private ExtensionRegistry() {}

    public static ExtensionRegistry getEmptyRegistry() {
        return EMPTY;
    }
}
