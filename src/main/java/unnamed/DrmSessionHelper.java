/*
 * Static pass-throughs to a DrmSessionManager for preparing, pre-acquiring a session for a format,
 * and releasing. Each forwards its arguments unchanged and adds no checks. The manager expects
 * prepare before sessions are pre-acquired, and a matching release afterwards.
 */
package unnamed;

import android.os.Looper;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.DrmSessionManager;

/** Utility functions for DRM operations. */
public final class DrmSessionHelper {

  public static void releaseDrm(DrmSessionManager drmSessionManager) {
    drmSessionManager.release();
  }

  public static DrmSessionManager.DrmSessionReference acquireSession(
          DrmSessionManager sessionManager, Looper playbackLooper,
          DrmSessionEventListener.EventDispatcher eventDispatcher, Format format) {
    return sessionManager.preacquireSession(playbackLooper, eventDispatcher, format);
  }

  public static void prepareDrm(DrmSessionManager drmSessionManager) {
    drmSessionManager.prepare();
  }
}
