/*
 * Holds two layout resource identifiers, assigned once in a static initializer.
 */
package unnamed;

public final class LayoutResources {
    public static final int LAYOUT_PRIMARY;
    public static final int LAYOUT_SECONDARY;

    static {
        LAYOUT_PRIMARY = 2131558524;
        LAYOUT_SECONDARY = 2131558549;
    }


}
