/*
 * Pairs a permission string with an ActivityResultCallback that receives a Boolean result.
 */
package ru.weltarel.wolfy.tv.androidstb.util.events

import androidx.activity.result.ActivityResultCallback

data class RequestPermissionLaunchEvent(
    val permissionString: String,
    val callback: ActivityResultCallback<Boolean>
)
