/*
 * Connection states the helper publishes from its service binding callbacks.
 */
package unnamed

enum class ConnectionState {
  DISCONNECTED, CONNECTED,
  BINDING_DIED,
  NULL_BINDING
}
