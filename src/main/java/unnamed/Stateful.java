/*
 * Component owner that also exposes its StateStore through getState.
 */
package unnamed;

public interface Stateful extends ComponentOwner {

  StateStore getState();

}
