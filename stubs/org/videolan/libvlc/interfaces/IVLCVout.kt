// Stand-in for the libVLC engine (not runnable here): the video output a MediaPlayer draws into.
package org.videolan.libvlc.interfaces

import android.view.SurfaceView

interface IVLCVout {
    fun setVideoView(view: SurfaceView)
    fun setSubtitlesView(view: SurfaceView)
    fun attachViews()
    fun detachViews()
    fun setWindowSize(width: Int, height: Int)
}
