package unnamed;

import ru.sberdevices.common.binderhelper.SinceVersion;

public interface PublicDeviceInfoManager {

  @SinceVersion(version = 1)
  void onAttached(Listener listener);

  @SinceVersion(version = 1)
  void onDetached(Listener listener);
}
