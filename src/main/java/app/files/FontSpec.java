package app.files;

public class FontSpec {
    /** Degrees; null for none. */
    public Float rotation;
}
