package app.files;

/**
 * The font of a text item; a TextItem has none until one is assigned.
 */
class Font {
}
