// Stand-in for ExoPlayer's FFmpeg extension (not served): its availability check really tries to
// load the extension's native library, which this build does not ship.
package com.google.android.exoplayer2.ext.ffmpeg;

import com.google.android.exoplayer2.util.LibraryLoader;

public final class FfmpegLibrary {

  private static final LibraryLoader LOADER = new LibraryLoader("ffmpegJNI");

  private FfmpegLibrary() {
  }

  public static boolean isAvailable() {
    return LOADER.isAvailable();
  }
}
