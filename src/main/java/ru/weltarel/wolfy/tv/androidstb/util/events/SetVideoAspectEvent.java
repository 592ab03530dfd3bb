/*
 * Immutable event that carries one video view aspect id; the constructor rejects a null id through
 * the Kotlin null check.
 */
package ru.weltarel.wolfy.tv.androidstb.util.events;

import kotlin.jvm.internal.Intrinsics;

public final class SetVideoAspectEvent {
   private final String videoViewAspectId;

   public final String getVideoViewAspectId() {
      return this.videoViewAspectId;
   }

   public SetVideoAspectEvent(String videoViewAspectId) {
      Intrinsics.checkNotNullParameter(videoViewAspectId, "videoViewAspectId");
      this.videoViewAspectId = videoViewAspectId;
   }
}
