/*
 * Four possible outcomes of a task, including an UNKNOWN one.
 */
package unnamed;

public enum TaskResult {
  SUCCESS, ERROR, CANCELLED, UNKNOWN
}
