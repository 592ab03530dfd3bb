/*
 * Registers listeners that receive DeviceInfoState changes. SinceVersion marks both methods as
 * available from version 1.
 */
package unnamed;

import ru.sberdevices.common.binderhelper.SinceVersion;

public interface PublicDeviceInfoManager {

  @SinceVersion(version = 1)
  void registerPublicDeviceInfoListener(Listener listener);

  @SinceVersion(version = 1)
  void registerDeviceInfoListener(Listener listener);

  interface Listener {
    void onDeviceInfoChanged(DeviceInfoState state);
  }
}
