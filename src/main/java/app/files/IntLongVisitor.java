package app.files;

public interface IntLongVisitor {
    /** Returns false to stop the walk. */
    boolean visit(int key, long value);
}
