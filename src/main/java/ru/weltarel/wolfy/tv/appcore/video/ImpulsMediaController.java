package ru.weltarel.wolfy.tv.appcore.video;

import android.content.Context;
import android.widget.MediaController;

/** Android's media controller. */
public class ImpulsMediaController extends MediaController {

  public ImpulsMediaController(Context context) {
    super(context);
  }

  public void showWithTimeout(int timeout) {
    show(timeout);
  }

  public interface PlayerControl extends MediaController.MediaPlayerControl {
    boolean isFullScreen();
  }
}
