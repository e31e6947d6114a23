package app.files;

/**
 * A block of a page: its bounds (31-bit x/y) and size.
 */
public class Block extends FileSection {
    int left;
    int right;
    int top;
    int bottom;
    int width;
    int height;
}
