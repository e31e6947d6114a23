package app.files;

/**
 * A tag and its value, as a link map holds them by index.
 */
public class Item {
    public final String tag;
    public final String value;

    public Item(String tag, String value) {
        this.tag = tag;
        this.value = value;
    }

    public String getTag() {
        return tag;
    }

    public String getValue() {
        return value;
    }
}
