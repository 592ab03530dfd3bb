/*
 * Concrete subclass of BaseTask that adds no members of its own.
 */
package unnamed;

class ConcreteTask extends BaseTask {



}
