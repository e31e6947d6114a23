/*
 * Declares a public class that adds no fields or methods.
 */
package app.files;

public class TextDirection {
}
