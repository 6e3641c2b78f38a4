/*
 * Stores a mutable task number that callers check to see whether a task exists.
 */
package cn.obnotra.iov.app.sys.data

/**
 * 是否在采集任务中，
 * 蜂蜜采集任务id，-1则是未接受蜂蜜采集任务
 */
class GatherHoneyTask {

    var task_no: Int = -1

    fun isHaveTask(): Boolean {

        // Any value other than -1, including other negatives, counts as having a task.
        return task_no != -1
    }

}
