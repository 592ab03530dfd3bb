/*
 * An empty final class that only implements BundleCreator for type T.
 */
package unnamed;

final class StateCreator<T> implements BundleCreator<T> {
}
