package unnamed;

import android.os.Build;

public final class DeviceInfo {

  private DeviceInfo() {
  }

  public static int getSdkVersion() {
    return Build.VERSION.SDK_INT;
  }
}
