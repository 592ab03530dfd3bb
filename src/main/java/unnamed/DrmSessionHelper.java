package unnamed;

import android.os.Looper;

import com.google.android.exoplayer2.Format;

/** Utility functions for DRM operations. */
public final class DrmSessionHelper {

  public static void releaseDrm(com.google.android.exoplayer2.drm.l drmSessionManag) {}

  public static com.google.android.exoplayer2.drm.l.b acquireSession(
          com.google.android.exoplayer2.drm.l sessionManager, Looper playbackLooper,
          com.google.android.exoplayer2.drm.k.a eventDispatcher, Format format) {
    return com.google.android.exoplayer2.drm.l.b.a;
  }

  public static void prepareDrm(com.google.android.exoplayer2.drm.l drmSessionManag) {

  }
}
