package ru.weltarel.wolfy.tv.androidstb.util.events

data class NetworkStatusChangedEvent(val isConnected: Boolean)
