/*
 * Labels an object by its class's simple name, or by its identity hash code in hex, which ignores
 * any hashCode override.
 */
package unnamed;

public final class ObjectNames {

  private ObjectNames() {
  }

  public static String simpleClassName(Object object) {
    return object.getClass().getSimpleName();
  }

  public static String hexAddress(Object object) {
    return Integer.toHexString(System.identityHashCode(object));
  }
}
