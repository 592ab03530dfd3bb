package ru.weltarel.wolfy.tv.androidstb.util.events

/** Asks the portal screen to run [script] in the page. */
data class RequestExecuteJavascriptEvent(val script: String)
