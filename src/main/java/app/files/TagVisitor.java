package app.files;

/**
 * Answers whether any of the keys in the list names a tag rule of the writer that it accepts.
 */
interface TagVisitor {
    boolean matchAny(IntArrayList nodeRefs, TagWriter sink);
}
