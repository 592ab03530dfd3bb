/*
 * Immutable event pairing an error message with its description as two strings.
 */
package ru.weltarel.wolfy.tv.androidstb.util.events

data class SendErrorMessageToServer(val errorMessage: String, val errorDescription: String)
