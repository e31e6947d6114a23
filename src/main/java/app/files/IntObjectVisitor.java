package app.files;

public interface IntObjectVisitor {
    /** Returns false to stop the walk. */
    boolean visit(int key, Object value);
}
