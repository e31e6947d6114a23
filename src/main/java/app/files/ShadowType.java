/*
 * Shadow kinds with the int codes TextStyle stores in shadowStyle.
 */
package app.files;

enum ShadowType {
    NO_SHADOW (0),
    ONE_STEP (1),
    BLUR_SHADOW (2),
    SOLID_SHADOW (3);

    public final int value;

    ShadowType(int value) {
        this.value = value;
    }
}
