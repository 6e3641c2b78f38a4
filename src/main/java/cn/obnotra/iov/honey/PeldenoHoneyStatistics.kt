package cn.obnotra.iov.honey

import cn.obnotra.iov.app.sys.AppHelper

import kotlin.jvm.JvmStatic

object PeldenoHoneyStatistics {

    private val TAG = "PeldenoHoneyStatistics"

    /**
     * JvmStatic lets Java callers use PeldenoHoneyStatistics.receiveTask without going through
     * INSTANCE.
     */
    @JvmStatic
    fun receiveTask(taskNo: Int) {
        val isHaveTask = AppHelper.getInstance().isHaveGatherHoneyTask
        if (isHaveTask) {
            AppHelper.getInstance().gatherHoneyTaskId
        }
    }

}//end object
