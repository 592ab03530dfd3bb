/*
 * Plays a video URI on a SurfaceView with an Android MediaPlayer and sizes the view to one of
 * several aspect modes. setVideoPath or setVideoURI stores the URI and calls openVideo, which does
 * nothing until surfaceCreated has supplied a holder; surfaceCreated then calls openVideo again.
 * prepareAsync leads to preparedListener, which applies a queued seek and a pending start. When
 * the surface size does not yet match the video size, surfaceChanged does this instead, after
 * setFixedSize has resized the surface. The flags isPrepared, startOnPrepare and seekWhenReady
 * carry requests made before preparation. The completion, error, surface-destroy and release paths
 * each clear the mediaPlayer field.
 */
package ru.weltarel.wolfy.tv.appcore.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.ArrayList;

import unnamed.DeviceInfo;
import unnamed.ErrorLogger;

/**
 * Each control call checks both mediaPlayer and isPrepared, because the player object exists
 * before prepareAsync completes and is nulled by the release paths.
 */
public class ImpulsSurfaceView extends SurfaceView
        implements ImpulsMediaController.PlayerControl, VideoControl, AudioManager.OnAudioFocusChangeListener {

    protected int videoWidth;
    protected int videoHeight;
    protected ImpulsMediaController mediaController;
    /**
     * Mode 3 has no case in updateVideoLayout, so the default leaves the view at the full screen
     * size.
     */
    private int aspectMode = 3;
    /**
     * Counts recoverable stream errors (server died or I/O) across retries; only the first count
     * triggers a retry, and the count returns to zero at five.
     */
    private int errorCount = 0;
    private boolean isPrepared = false;
    private Context context;
    private VideoControl.CompletionCallback completionCallback;
    private VideoControl.ErrorCallback errorCallback;
    private VideoControl.PlayingStartListener playingStartListener;
    private VideoControl.AudioTrackInfoListener audioTrackInfoListener;
    private VideoControl.BufferingEventListener bufferingEventListener;
    private String logTag = "VideoView";
    private Uri videoUri;
    private FrameLayout layoutContainer;
    private SurfaceHolder surfaceHolder = null;
    private MediaPlayer mediaPlayer = null;
    /**
     * Position in milliseconds requested by seekTo while the player was not prepared; it is
     * applied and zeroed once the player is prepared and the surface matches the video size.
     */
    private int seekWhenReady;
    /**
     * Last size reported by surfaceChanged; preparedListener compares it with the video size to
     * decide whether to start at once or wait for the resize.
     */
    private int surfaceWidth;
    private int surfaceHeight;
    private OnPreparedListener userPreparedListener;
    private AudioFocusRequest audioFocusRequest;
    /**
     * setFixedSize makes the surface take the video's pixel size, which triggers surfaceChanged;
     * that is how a start deferred from preparedListener gets carried out. A zero width or height
     * from the player leaves the surface size unchanged.
     */
    private OnVideoSizeChangedListener videoSizeListener = new OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            try {
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();
            } catch (Exception e) {
            }
            if (videoWidth != 0 && videoHeight != 0) {
                getHolder().setFixedSize(videoWidth, videoHeight);
            }
        }
    };
    /**
     * Runs once per prepared player; isPrepared is set first so that loadTrackInfo's getDuration
     * and the user listener see a usable player.
     */
    private OnPreparedListener preparedListener = new OnPreparedListener() {
        public void onPrepared(MediaPlayer mp) {
            isPrepared = true;
            setKeepScreenOn(true);
            loadTrackInfo(mediaPlayer);
            if (userPreparedListener != null) {
                userPreparedListener.onPrepared(mediaPlayer);
            }
            if (mediaController != null) {
                mediaController.setEnabled(true);
            }

            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();

            // Known video size: the surface is resized to match it, and start or seek happens here
            // only if the surface already has that size; otherwise surfaceChanged does it after
            // the resize.
            if (videoWidth != 0 && videoHeight != 0) {
                getHolder().setFixedSize(videoWidth, videoHeight);
                if (surfaceWidth == videoWidth && surfaceHeight == videoHeight) {
                    if (seekWhenReady != 0) {
                        mediaPlayer.seekTo(seekWhenReady);
                        seekWhenReady = 0;
                    }

                    // A pending start shows the controller; a paused player that has a position to
                    // resume from shows it with a zero timeout instead.
                    if (startOnPrepare) {
                        mediaPlayer.start();
                        startOnPrepare = false;
                        if (mediaController != null) {
                            mediaController.show();
                        }
                    } else if (!isPlaying() && (seekWhenReady != 0 || getCurrentPosition() > 0)) {
                        if (mediaController != null) {
                            mediaController.showWithTimeout(0);
                        }
                    }
                }
            } else {
                // An audio-only stream reports a zero size, so no surface resize will come and the
                // queued seek and start are applied here directly.
                if (seekWhenReady != 0) {
                    mediaPlayer.seekTo(seekWhenReady);
                    seekWhenReady = 0;
                }
                if (startOnPrepare) {
                    mediaPlayer.start();
                    startOnPrepare = false;
                }
            }
        }
    };
    /**
     * Callbacks run in this order: the player is released, the controller is hidden, and only then
     * does completionCallback get called, so the callback sees mediaPlayer as null.
     */
    private OnCompletionListener completionListener = new OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {

            // The completed player is released and the field cleared, so no later call reaches it.
            if (mp != null) {
                mp.setDisplay(null);
                mp.release();
            }
            mediaPlayer = null;
            isPrepared = false;
            setKeepScreenOn(false);

            if (mediaController != null) {
                mediaController.hide();
            }
            if (completionCallback != null) {
                completionCallback.onCompletion();
            }
        }
    };
    private OnErrorListener errorListener = new OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
            // The player is released here and the field cleared; retryPlayback opens a new one
            // through openVideo.
            if (mp != null)
                mp.release();
            mediaPlayer = null;
            isPrepared = false;
            ImpulsSurfaceView.this.logMediaMessage(framework_err, impl_err);
            // Only MEDIA_ERROR_SERVER_DIED with extra 0, or MEDIA_ERROR_IO, counts as recoverable.
            // For example, counts 1 through 5 give: retry, reported, reported, reported, then
            // reported with a reset to 0, so the sixth such error retries again.
            if (MediaPlayer.MEDIA_ERROR_SERVER_DIED == framework_err && impl_err == 0 || MediaPlayer.MEDIA_ERROR_IO == framework_err) {
                errorCount++;
                if (errorCount == 1) {
                    retryPlayback();
                    return true;
                } else if (errorCount >= 5) {
                    errorCount = 0;
                }
            }
            // Every error that is not retried reaches the log, the controller hide and
            // errorCallback, which is passed null.
            ErrorLogger.log("Error: " + framework_err + "," + impl_err);

            if (mediaController != null) {
                mediaController.hide();
            }

            if (errorCallback != null) {
                errorCallback.onError(null);
            }
            return true;
        }
    };
    /**
     * Latest percentage from onBufferingUpdate; getBufferPercentage returns it only while a player
     * object exists.
     */
    private int bufferPercentage;
    private OnBufferingUpdateListener bufferingListener = new OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            bufferPercentage = percent;
            // The forwarded player is the current field, not the mp argument.
            if (bufferingUpdateCallback != null) {
                bufferingUpdateCallback.onBufferingUpdate(mediaPlayer, percent);
            }
        }
    };
    /**
     * Cached duration in milliseconds; -1 means not yet read, and openVideo resets it for each new
     * player.
     */
    private int duration;
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateCallback;
    /**
     * Set by start, setVideoURI or a retry before the player is prepared; cleared once the player
     * starts, and by pause so that a deferred start is cancelled.
     */
    private boolean startOnPrepare;
    /**
     * Only buffering start and end reach bufferingEventListener; every event is logged and
     * reported as handled.
     */
    private OnInfoListener infoListener = new OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {

            ErrorLogger.log("MediaPlayer event: what " + what + " extra " + extra);

            if (bufferingEventListener != null) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    bufferingEventListener.onBufferingStart();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    bufferingEventListener.onBufferingEnd();
                }
            }

            // Returning true marks the info event as handled.
            return true;
        }
    };
    /**
     * The surface lifecycle drives the player: creation opens the video, a resize that matches the
     * video starts it, and destruction releases it and gives back audio focus.
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            surfaceWidth = w;
            surfaceHeight = h;
            // This is the second start point after preparedListener. It runs only when the new
            // surface size equals the video size, which is the resize caused by setFixedSize.
            if (mediaPlayer != null && isPrepared && videoWidth == w && videoHeight == h) {
                if (seekWhenReady != 0) {
                    mediaPlayer.seekTo(seekWhenReady);
                    seekWhenReady = 0;
                }
                try {
                    // start can throw if the player was released or reset between prepare and this
                    // callback; the error is reported instead of crashing the surface thread. A
                    // pause since then has cleared startOnPrepare, and the player stays paused.
                    if (startOnPrepare) {
                        mediaPlayer.start();
                        startOnPrepare = false;
                    }
                } catch (IllegalStateException e) {
                    if (errorCallback != null) {
                        errorCallback.onError("Error initializing player");
                    }
                }
                if (mediaController != null) {
                    mediaController.show();
                }
            }
        }

        // openVideo needs the holder to attach the display, so a URI set before the surface exists
        // is opened here.
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceHolder = holder;
            openVideo();
        }

        // The holder is cleared first so that any openVideo call made after this returns early
        // instead of binding to a dead surface.
        public void surfaceDestroyed(SurfaceHolder holder) {
            surfaceHolder = null;
            if (mediaController != null) {
                mediaController.hide();
            }
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                } catch (Exception ex) {
                    ErrorLogger.logException(ex, ErrorLogger.Category.SURFACE);
                }
                mediaPlayer = null;
            }
            abandonAudioFocus();
        }
    };
    /**
     * Static, so the size set through setScreenSize is shared by every instance and is used only
     * by updateVideoLayout.
     */
    private static int screenWidth;
    private static int screenHeight;

    /**
     * Resizes the surface and its container according to the selected aspect mode.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void updateVideoLayout() {

        // Starts from the full screen size; each aspect case overwrites one or both dimensions.
        double dw = screenWidth, dh = screenHeight;
        double dResult = dw * dh;
        // Both the screen size and the video size must be nonzero; before setScreenSize or before
        // the video size is known, only an error is logged.
        if (dResult != 0.0 && videoWidth * videoHeight != 0) {
            double dVw = videoWidth, dVh = videoHeight;
            double dVar = dVw / dVh;

            ErrorLogger.log("Size: \t" + videoWidth + "x" + videoHeight);
            double sar = dw / dh;

            switch (aspectMode) {
                // Fit inside the screen with the video's own ratio. For example, screen 1920x1080
                // (ratio 1.78) and video 640x480 (ratio 1.33): the screen is wider, so the width
                // becomes 1080*1.33 = 1440 and the result is 1440x1080.
                case 0:
                    if (sar < dVar) {
                        dh = dw / dVar;
                    } else {
                        dw = dh * dVar;
                    }
                    break;
                // Full screen width, with the height taken from the video ratio; the height may
                // exceed the screen.
                case 1:
                case 12:
                    dh = screenWidth / dVar;
                    break;
                // Full screen height, with the width taken from the video ratio; the width may
                // exceed the screen.
                case 2:
                    dw = screenHeight * dVar;
                    break;
                // Mode 0's fit, but into a 16:9 box instead of the video's own ratio.
                case 4:
                    if (sar < 1.7777777777777777) {
                        dh = dw / 1.7777777777777777;
                    } else {
                        dw = dh * 1.7777777777777777;
                    }
                    break;
                // Mode 0's fit, into a 4:3 box.
                case 5:
                    if (sar < 1.3333333333333333) {
                        dh = dw / 1.3333333333333333;
                    } else {
                        dw = dh * 1.3333333333333333;
                    }
                    break;
                // The video's native pixel size, with no scaling to the screen.
                case 6:
                    dh = videoHeight;
                    dw = videoWidth;
                    break;
                // Only the height changes here, and the width stays at the full screen width.
                case 8:
                    if (sar > dVar) {
                        dh = screenHeight * dVar;
                    } else {
                        dh = screenWidth / dVar;
                    }
                    break;
                // Mode 0's fit, then doubled in both directions.
                case 9:
                    if (sar < dVar) {
                        dh = dw / dVar;
                    } else {
                        dw = dh * dVar;
                    }
                    dh *= 2.0;
                    dw *= 2.0;
                    break;
                // The fitted size scaled by 1.12. The dimension that touched the screen edge
                // becomes the screen size times 1.12, and the other follows from the video ratio.
                case 10:
                    if (sar < dVar) {
                        dh = dw / dVar * 1.12;
                        dw = screenWidth * 1.12;
                    } else {
                        dw = dh * dVar * 1.12;
                        dh = screenHeight * 1.12;
                    }
                    break;
                // The width is always the screen width times 1.12, and the height is the value
                // computed as in mode 8 times 1.12.
                case 11:
                    double fitted;
                    if (sar > dVar) {
                        fitted = screenHeight * dVar;
                    } else {
                        fitted = screenWidth / dVar;
                    }
                    dh = fitted * 1.12;
                    dw = screenWidth * 1.12;
                    break;
                // Modes not listed here, including the initial 3, keep the full screen size.
                default:
                    break;
            }

            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            FrameLayout container = this.layoutContainer;

            // The view's own size is rounded up, while the container below is rounded down.
            // Because the static type is ViewGroup.LayoutParams, this call goes to
            // View.setLayoutParams and not to the FrameLayout overload in this class.
            layoutParams.width = (int) Math.ceil(dw);
            layoutParams.height = (int) Math.ceil(dh);

            this.setLayoutParams(layoutParams);

            // The container is centred and sized like the surface, so the view sits in the middle
            // of the screen.
            if (container != null) {
                FrameLayout.LayoutParams frLayoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();
                frLayoutParams.gravity = Gravity.CENTER;
                frLayoutParams.width = (int) Math.floor(dw);
                frLayoutParams.height = (int) Math.floor(dh);
                container.setLayoutParams(frLayoutParams);
            }
        } else {
            ErrorLogger.log("Display width or VideoWidth not defined");
            Log.e(logTag, "Invalid surface size");
        }
    }

    /**
     * Runs from preparedListener: it reports the audio tracks and then the start of playback with
     * the duration. Both listeners are called even when track info could not be read.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void loadTrackInfo(MediaPlayer mediaPlayer) {
        MediaPlayer.TrackInfo[] info = null;
        // Stays -2 when the selected track cannot be queried, either below Lollipop or after a
        // failed call.
        int selected = -2;
        // A RuntimeException from the track queries is dropped silently; any other exception is
        // logged. Either way info may remain null and the lists come out empty.
        if (DeviceInfo.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                info = mediaPlayer.getTrackInfo();
                if (DeviceInfo.getSdkVersion() >= Build.VERSION_CODES.LOLLIPOP) {
                    selected = mediaPlayer.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO);
                }
            } catch (java.lang.RuntimeException ignored) {
            } catch (Exception e) {
                ErrorLogger.logExceptionWithMessage(e, ErrorLogger.Category.PLAYER, "Exception on getTrackInfo() call");
            }
        }
        ArrayList<String> languages = new ArrayList<>();
        ArrayList<Integer> trackIndices = new ArrayList<>();
        if (info != null) {

            // trackIndices holds each audio track's position in the full track array, which is the
            // index that selectTrack expects; languages is kept in the same order.
            for (int i = 0, length = info.length; i < length; i++) {
                MediaPlayer.TrackInfo trackInfo = info[i];
                if (trackInfo.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                    String language = trackInfo.getLanguage();
                    languages.add(language);
                    trackIndices.add(i);
                }
            }
        }
        int duration = getDuration();
        AudioTrackInfoListener audioTrackInfoListener = this.audioTrackInfoListener;
        if (audioTrackInfoListener != null) {
            audioTrackInfoListener.onAudioTracks(languages, trackIndices, selected);
        }
        PlayingStartListener playingStartListener = this.playingStartListener;
        if (playingStartListener != null) {
            playingStartListener.onPlayingStart(duration);
        }
    }

    @Override
    public void setOnBufferingEventListener(BufferingEventListener eventListener) {
        bufferingEventListener = eventListener;
    }

    @Override
    public void setOnPlayingStartListener(PlayingStartListener playingStartListener) {
        this.playingStartListener = playingStartListener;
    }

    @Override
    public void setOnAudioTrackInfoListener(AudioTrackInfoListener audioTrackInfoListener) {
        this.audioTrackInfoListener = audioTrackInfoListener;
    }

    public void setOnSpuTrackInfoListener(SpuTrackInfoListener spuTrackInfoListener) {
    }

    @Override
    public int getVideoViewAspect() {
        return aspectMode;
    }

    public ImpulsSurfaceView(Context context, FrameLayout layoutContainer) {
        super(context);
        this.layoutContainer = layoutContainer;
        initView(context);
    }

    public ImpulsSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * A negative mode keeps the current mode but still recomputes the layout, for example after
     * setScreenSize.
     */
    @Override
    public void setVideoViewAspect(int aspectMode) {
        if (aspectMode >= 0) {
            this.aspectMode = aspectMode;
        }
        updateVideoLayout();
    }

    /**
     * Reports true in every case, including when there is no player. On Lollipop and later, the
     * track is switched only if it is not already the selected audio track.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean selectTrack(int index) {
        if (mediaPlayer != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (mediaPlayer.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) != index) {
                    mediaPlayer.selectTrack(index);
                }
                return true;
            }
            mediaPlayer.selectTrack(index);
        }
        return true;
    }

    @Override
    public void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    private void initView(Context context) {
        this.context = context;
        setupSurface();
    }

    /**
     * Registering the surface callback here ties every later openVideo to surface creation. Focus
     * is requested so that onKeyDown receives remote-control keys.
     */
    private void setupSurface() {
        videoWidth = 0;
        videoHeight = 0;

        getHolder().addCallback(surfaceCallback);

        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    /**
     * Returns early until both the surface holder and a URI are present, so it is called from both
     * setVideoURI and surfaceCreated. Any previous player is released before a new one is built.
     */
    @SuppressWarnings("deprecation")
    private void openVideo() {

        if (surfaceHolder == null) {
            return;
        }
        if (videoUri == null) return;

        // Above Android 10, audio focus is requested and the request is kept for
        // abandonAudioFocus; on older versions, a pause command is only broadcast to the music
        // service.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            AudioAttributes playbackAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            AudioFocusRequest focusRequest =
                    new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                            .setAudioAttributes(playbackAttributes)
                            .setAcceptsDelayedFocusGain(false)
                            .setOnAudioFocusChangeListener(this)
                            .build();

            am.requestAudioFocus(focusRequest);
            audioFocusRequest = focusRequest;

        } else {
            try {
                Intent i = new Intent("com.android.music.musicservicecommand");
                i.putExtra("command", "pause");
                context.sendBroadcast(i);
            } catch (Exception ignored) {
            }
        }

        // Errors from reset or release of the old player are ignored so that opening the new URI
        // continues.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.reset();
                mediaPlayer.release();
            } catch (Exception e) {
            }

            mediaPlayer = null;
        }

        try {
            ErrorLogger.log("URL: " + videoUri);

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(preparedListener);        // Prepare player listener.
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
            isPrepared = false;

            ErrorLogger.log("reset duration to -1 in openVideo");
            // Clears the cached duration from the previous player, so getDuration reads it again
            // once the new player is prepared.
            duration = -1;

            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);            // Listener for playing errors.
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setOnPreparedListener(preparedListener);
            bufferPercentage = 0;
            mediaPlayer.setDataSource(videoUri.toString());
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            // A failed prepareAsync is only reported, and the controller is still attached; no
            // prepared callback will follow.
            try {
                mediaPlayer.prepareAsync();
            } catch (Exception ex) {
                ErrorLogger.report(ex);
            }

            // Called before preparation finishes; the controller is enabled according to
            // isPrepared when the posted runnable runs, and enabled again in preparedListener.
            attachMediaController();
        } catch (IOException | IllegalArgumentException | SecurityException ex) {
            ErrorLogger.logMessage(logTag + " " + "Unable to open content: " + videoUri + " " + ex.getMessage(), ErrorLogger.Category.PLAYER);
        } catch (Exception t) {
            ErrorLogger.logExceptionWithMessage(t, ErrorLogger.Category.PLAYER_INIT, "On mMediaPlayer init (openVideo)");
        }
    }

    /**
     * Writes the framework error name and then the extra code's info name to the debug log. Codes
     * not in the lists are skipped.
     */
    @SuppressWarnings("nls")
    private void logMediaMessage(int framework_err, int impl_err) {
        String message;
        switch (framework_err) {
            case MediaPlayer.MEDIA_ERROR_IO:
                message = "MEDIA_ERROR_IO";
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                message = "MEDIA_ERROR_MALFORMED";
                break;
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                message = "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK";
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                message = "MEDIA_ERROR_SERVER_DIED";
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                message = "MEDIA_ERROR_TIMED_OUT";
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                message = "MEDIA_ERROR_UNKNOWN";
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                message = "MEDIA_ERROR_UNSUPPORTED";
                break;
            default:
                message = null;

        }
        if (message != null) {
            Log.d("Streaming Media", message);
        }
        // The extra code is matched against MEDIA_INFO constants; any value that is not listed
        // returns without logging a second line.
        switch (impl_err) {
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                message = "MEDIA_INFO_BAD_INTERLEAVING";
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                message = "MEDIA_INFO_BUFFERING_END";
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                message = "MEDIA_INFO_BUFFERING_START";
                break;
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                message = "MEDIA_INFO_METADATA_UPDATE";
                break;
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                message = "MEDIA_INFO_NOT_SEEKABLE";
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                message = "MEDIA_INFO_VIDEO_RENDERING_START";
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                message = "MEDIA_INFO_VIDEO_TRACK_LAGGING";
                break;
            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                message = "MEDIA_INFO_UNKNOWN";
                break;
            default:
                return;
        }
        Log.d("Streaming Media", message);

    }

    /**
     * Reopens the current URI, with a fresh player and any queued seek cleared. start() finds the
     * player unprepared and sets startOnPrepare, so playback begins on preparation.
     */
    private void retryPlayback() {
        try {
            setVideoURI(videoUri);
            start();
        } catch (Exception e) {
            ErrorLogger.report(e);
        }
    }

    /*
     * Toggle media controller visibility.
     */
    private void toggleController() {
        // Callers check mediaController for null before calling this.
        if (mediaController.isShowing()) {
            mediaController.hide();
            return;
        }

        mediaController.show();
    }


    /**
     * Queues a start for when the player is prepared and drops any seek queued for the previous
     * URI. If the surface does not exist yet, openVideo returns and surfaceCreated opens the URI
     * later.
     */
    private void setVideoURI(Uri uri) {
        videoUri = Uri.parse(uri.toString());
        startOnPrepare = true;
        seekWhenReady = 0;
        openVideo();
        requestLayout();
        invalidate();
    }


    protected void attachMediaController() {
        if (mediaPlayer == null || mediaController == null) {
            return;
        }

        // Posted to the controller's thread, so the anchor is looked up after the view has been
        // attached to its parent. The anchor is the parent or the grandparent ViewGroup.
        mediaController.post(new Runnable() {
            public void run() {
                mediaController.setMediaPlayer(ImpulsSurfaceView.this);
                ViewGroup anchorView;
                if (getParent() instanceof ViewGroup) {
                    anchorView = (ViewGroup) getParent();
                } else if (getParent() != null && getParent().getParent() instanceof ViewGroup) {
                    anchorView = (ViewGroup) getParent().getParent();
                } else {
                    ErrorLogger.report(new Exception("parent of ImpulsSurfaceView is not instanceof ViewGroup"));
                    return;
                }

                mediaController.setAnchorView(anchorView);
                mediaController.setEnabled(isPrepared);
            }
        });
    }

    /**
     * Gives the same params object to the container and to the surface, so both take the same
     * size.
     */
    public void setLayoutParams(FrameLayout.LayoutParams layoutParams) {
        if (layoutContainer != null) {
            layoutContainer.setLayoutParams(layoutParams);
        }
        super.setLayoutParams(layoutParams);
    }

    /**
     * Does nothing if there is no player or it is not yet prepared. The reset and release run on a
     * background thread, and the field is cleared at once, so later calls see no player.
     */
    @SuppressWarnings("deprecation")
    public void releasePlayer() {
        if (mediaPlayer == null || !isPrepared) {
            return;
        }
        isPrepared = false;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }

        // The thread holds its own reference because the field is nulled before the thread runs.
        final MediaPlayer player = mediaPlayer;
        new Thread() {
            public void run() {
                try {
                    player.reset();
                    player.release();
                } catch (Exception e) {
                    ErrorLogger.logException(e, ErrorLogger.Category.PLAYER);
                }
            }
        }.start();

        mediaPlayer = null;

        setKeepScreenOn(false);
    }


    ////////////////  MEDIA PLAYER CONTROL  ////////////////

    public void pause() {

        // A player that is not prepared cannot be paused, but clearing startOnPrepare below still
        // cancels a start that is waiting for preparation.
        try {
            if (mediaPlayer != null && isPrepared) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            }
        } catch (IllegalStateException ignored) {
        }

        startOnPrepare = false;
        setKeepScreenOn(false);
    }

    @Override
    public void onDetach() {

    }

    /**
     * Caches the first positive value from the player. When there is no prepared player, it resets
     * the cache and returns -1.
     */
    public int getDuration() {
        if (mediaPlayer != null && isPrepared) {
            if (this.duration > 0) {
                return this.duration;
            }

            this.duration = mediaPlayer.getDuration();
            return this.duration;
        }
        this.duration = -1;
        return this.duration;
    }

    public int getCurrentPosition() {
        if (mediaPlayer != null && isPrepared) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Without a prepared player, the position is queued and later applied by preparedListener or
     * surfaceChanged; a later setVideoURI clears it.
     */
    public void seekTo(int msec) {
        if (mediaPlayer != null && isPrepared) {
            mediaPlayer.seekTo(msec);
        } else {
            seekWhenReady = msec;
        }
    }

    /**
     * Reports false when there is no prepared player or the query throws.
     */
    public boolean isPlaying() {
        boolean playing = false;

        if (mediaPlayer != null && isPrepared) {
            try {
                playing = mediaPlayer.isPlaying();
            } catch (Exception e) {
                ErrorLogger.logException(e, ErrorLogger.Category.PLAYER);
            }
        }

        return playing;

    }

    public int getBufferPercentage() {
        if (mediaPlayer != null) {
            return bufferPercentage;
        }
        return 0;
    }

    public boolean canPause() {
        return true;
    }

    public boolean canSeekBackward() {
        return false;
    }

    public boolean canSeekForward() {
        return false;
    }

    public int getAudioSessionId() {
        return 0;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    /**
     * Before preparation, and for back, volume, menu and call keys, the event goes to the default
     * handling. Play/pause and headset-hook toggle playback and are consumed. Stop while playing
     * pauses. Any other key toggles the controller and then also reaches the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!isPrepared) {
            return super.onKeyDown(keyCode, event);
        }

        if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_MENU
                || keyCode == KeyEvent.KEYCODE_CALL
                || keyCode == KeyEvent.KEYCODE_ENDCALL) {
            return super.onKeyDown(keyCode, event);
        }

        if (mediaPlayer == null || mediaController == null) {
            return super.onKeyDown(keyCode, event);
        }

        // Pausing shows the controller and resuming hides it.
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
            if (mediaPlayer.isPlaying()) {
                pause();
                mediaController.show();
            } else {
                start();
                mediaController.hide();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP && mediaPlayer.isPlaying()) {
            pause();
            mediaController.show();
        } else {
            toggleController();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Toggles the controller but returns false, so the touch is not consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isPrepared || mediaPlayer == null || mediaController == null) {
            return false;
        }
        toggleController();
        return false;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        if (!isPrepared || mediaPlayer == null || mediaController == null) {
            return false;
        }
        toggleController();
        return false;
    }

    /**
     * Uses the video size as the preferred size, so the view measures 0x0 until the video size is
     * known, unless the parent imposes a size.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * releasePlayer does nothing for an unprepared player, but audio focus is given back either
     * way.
     */
    public void stop() {
        releasePlayer();
        abandonAudioFocus();
    }

    // Gives back the audio focus that openVideo requested.
    private void abandonAudioFocus() {
        if (audioFocusRequest != null) {
            ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocusRequest(audioFocusRequest);
            audioFocusRequest = null;
        }
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Deprecated
    public void setOnPreparedListener(OnPreparedListener listener) {
        this.userPreparedListener = listener;
    }

    public void setOnCompletionListener(CompletionCallback completionCallback) {
        this.completionCallback = completionCallback;
    }

    public void setOnErrorListener(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener) {
        this.bufferingUpdateCallback = onBufferingUpdateListener;
    }

    public void setVideoPath(String filepath) {
        setVideoURI(Uri.parse(Uri.decode(filepath)));
    }

    /**
     * Without a prepared player, this only records the request, which preparedListener or
     * surfaceChanged then carries out. An exception from start is ignored, and startOnPrepare is
     * cleared only on success.
     */
    public void start() {

        if (mediaPlayer != null && isPrepared) {
            try {
                mediaPlayer.start();
                startOnPrepare = false;
            } catch (Exception e) {
            }
        } else {
            startOnPrepare = true;
        }

        setKeepScreenOn(true);
    }

    @Override
    public void setWillNotCacheDrawing(boolean willNotCacheDrawing) {

    }

    /**
     * Only a permanent loss of focus pauses; transient losses and gains are ignored, and no gain
     * resumes playback.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS
                && canPause())
            pause();
    }
}
