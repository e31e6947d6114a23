/*
 * Section with a type code; TableParser defaults it to 1.
 */
package app.files;

public class Record extends FileSection {
    int type;
}
