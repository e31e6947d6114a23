/*
 * Abstract generic base that keeps a private item list, initially null.
 */
package app.files;

import java.util.List;

/**
 * List holder
 */
public abstract class ListHolder<T> {
    private List<T> items = null;
}
