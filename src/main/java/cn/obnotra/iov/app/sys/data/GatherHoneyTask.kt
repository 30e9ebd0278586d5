/*
 * Holds a gather-honey task id, where -1 means there is no task.
 */
package cn.obnotra.iov.app.sys.data

class GatherHoneyTask {
    var task_id : Int = -1

    /**
     *  是否有任務的标识
     */
    fun isHaveTask():Boolean{
        return task_id != -1
    }
}
