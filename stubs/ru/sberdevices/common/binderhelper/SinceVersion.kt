// Stand-in for the SberDevices SDK (not served): the API version a member appeared in.
package ru.sberdevices.common.binderhelper

@Retention(AnnotationRetention.BINARY)
annotation class SinceVersion(val version: Int)
