package app.files;

public interface LongObjectCursor extends Cursor {
    long longValue();

    Object currentValue();
}
