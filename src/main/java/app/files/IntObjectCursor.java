package app.files;

public interface IntObjectCursor extends Cursor {
    int currentIndex();

    Object currentValue();
}
