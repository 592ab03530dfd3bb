/*
 * Callback with one method, receive, through which a DeviceInfoState is delivered.
 */
package unnamed;

public interface Listener {
    void receive(DeviceInfoState deviceInfoState);
}
