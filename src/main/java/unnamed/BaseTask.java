package unnamed;

abstract class BaseTask {
}
