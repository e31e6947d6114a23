package app.files;

/**
 * One laid-out piece of text, as NativeEngine.layout hands them out.
 */
public class LayoutItem {
}
