/*
 * Immutable set backed by two arrays. elements keeps the members for iteration, copying and the
 * list view. hashTable holds the same members in an open-addressed table for lookups. The hash
 * code is precomputed and returned as is, which is why isHashCodeFast reports true. EMPTY has a
 * null table, so contains returns false for everything.
 */
package unnamed;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

final class RegularImmutableSet<E> extends ReadOnlySet<E> {
    static final RegularImmutableSet<Object> EMPTY =
            new RegularImmutableSet<Object>(new Object[0],
                    0, null, 0,0);
    final transient Object[] hashTable;
    final transient Object[] elements;
    private final transient int hashCodeValue;
    /**
     * Table length minus one. contains ANDs each probe index with it to wrap around, which needs a
     * power-of-two table length.
     */
    private final transient int hashMask;
    /**
     * Number of leading slots of elements that are members; size, the list view and copyIntoArray
     * all stop there.
     */
    private final transient int elementCount;

    RegularImmutableSet(Object[] elements, int hashCode, Object[] hashTable, int mask, int elementCount) {
        this.elements = elements;
        this.hashTable = hashTable;
        hashMask = mask;
        hashCodeValue = hashCode;
        this.elementCount = elementCount;
    }

    @Override
    boolean isPartialView() {
        return false;
    }

    @Override
    boolean isHashCodeFast() {
        return true;
    }

    @Override
    Object[] internalArray() {
        return elements;
    }

    @Override
    int internalArrayStart() {
        return 0;
    }

    @Override
    int internalArrayEnd() {
        return elementCount;
    }

    @Override
    public boolean contains(@NullableDecl Object target) {
        Object[] table = hashTable;
        // Null is never a member, and a null table means the set is empty.
        if (target == null || table == null) {
            return false;
        }
        // Linear probing starts at the mixed hash and steps by one, wrapping via the mask, until
        // it finds a match or an empty slot. The loop ends only because the table has a null slot.
        // Example: mask 7 and mixed hash 14 probe slots 6, 7, 0, 1 and so on.
        int i = HashMixer.mix(target);
        while (true) {
            i &= hashMask;
            Object candidate = table[i];
            if (candidate == null) {
                return false;
            } else if (candidate.equals(target)) {
                return true;
            }
            i += 1;
        }
    }

    @Override
    ReadOnlyList<E> createAsList() {
        return ReadOnlyList.ofArray(elements, elementCount);
    }

    @Override
    public int size() {
        return elementCount;
    }

    @Override
    public ReadOnlyIterator<E> iterator() {
        return asList().iterator();
    }

    @Override
    int copyIntoArray(Object[] dst, int offset) {
        // Returns the index just past the copied members, so 3 members at offset 2 return 5.
        System.arraycopy(elements, 0, dst, offset, elementCount);
        return offset + elementCount;
    }

    @Override
    public int hashCode() {
        return hashCodeValue;
    }
}
