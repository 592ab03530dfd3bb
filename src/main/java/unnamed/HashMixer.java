package unnamed;

/** Spreads hash codes over the low bits that hash tables index by. */
final class HashMixer {

  private HashMixer() {
  }

  static int mix(Object object) {
    int hash = object == null ? 0 : object.hashCode();
    return 0x1b873593 * Integer.rotateLeft(hash * 0xcc9e2d51, 15);
  }
}
