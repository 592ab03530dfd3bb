package ru.weltarel.wolfy.tv.appcore.video;

import java.util.List;

/** What a video view offers beside the media controls, with the callbacks it reports through. */
public interface VideoControl {

  void setOnBufferingEventListener(BufferingEventListener eventListener);

  void setOnPlayingStartListener(PlayingStartListener playingStartListener);

  void setOnAudioTrackInfoListener(AudioTrackInfoListener audioTrackInfoListener);

  int getVideoViewAspect();

  /** Lays the video out in one of the aspect modes 0-12; a negative mode only lays it out again. */
  void setVideoViewAspect(int aspectMode);

  boolean selectTrack(int index);

  void setScreenSize(int width, int height);

  void onDetach();

  interface CompletionCallback {
    void onCompletion();
  }

  interface ErrorCallback {
    void onError(String message);
  }

  interface PlayingStartListener {
    void onPlayingStart(int duration);
  }

  interface AudioTrackInfoListener {
    void onAudioTracks(List<String> languages, List<Integer> trackIndices, int selectedTrack);
  }

  interface BufferingEventListener {
    void onBufferingStart();

    void onBufferingEnd();
  }

  interface SpuTrackInfoListener {
  }
}
