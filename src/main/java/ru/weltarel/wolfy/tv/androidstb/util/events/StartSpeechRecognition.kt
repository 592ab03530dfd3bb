/*
 * Immutable event that wraps a single Android Intent as its payload.
 */
package ru.weltarel.wolfy.tv.androidstb.util.events

import android.content.Intent

data class StartSpeechRecognition(val intent: Intent)
