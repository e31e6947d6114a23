/*
 * Text with a font and font size; the font stays null until it is set.
 */
package app.files;

class TextItem {
    String text = "";
    Font font = null;
    float fontSize;
}
