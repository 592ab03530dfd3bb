/*
 * Mutable box for one long time value, read and written directly through its field.
 */
package unnamed;

public final class TimeHolder {

    public long timeUs;

}
