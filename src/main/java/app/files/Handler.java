package app.files;

/**
 * A Cancelable that is handed objects of type T, one per accept call.
 */
interface Handler<T> extends Cancelable {
}
