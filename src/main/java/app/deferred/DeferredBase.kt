package app.deferred

/**
 * Deferred 基类
 *
 * 延迟任务的基类
 */
abstract class DeferredBase : NodeBase()
