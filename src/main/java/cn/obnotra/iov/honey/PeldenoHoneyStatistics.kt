/*
 * Reports a completed honey-gathering task to the server. Either receiveTask overload first checks
 * that AppHelper has a pending task. receiveTaskWithParam then sends the request only when the
 * task number equals AppHelper's stored task id. requestTask asks CommonDataWebService for the
 * reward, and a positive reward shows a honey toast and calls setGatherHoneyTask(-1).
 */
package cn.obnotra.iov.honey

import cn.obnotra.iov.app.sys.AppHelper
import cn.obnotra.iov.app.util.Log
import cn.obnotra.iov.app.util.ToastUtils
import cn.obnotra.iov.app.webapi.CommonDataWebService

object PeldenoHoneyStatistics {

    private const val TAG = "PeldenoHoneyStatistics"

    @JvmStatic
    fun receiveTask(taskNo: Int){
        Log.i(TAG,  "id=${taskNo}")
        // Exceptions thrown while checking or sending are logged and swallowed, so callers never
        // see them.
        try {
            val appHelper = AppHelper.getInstance()
            if(appHelper.isHaveGatherHoneyTask){
                receiveTaskWithParam(taskNo,null)
            }
        }catch (e:Exception){
            Log.i(TAG,  "id=${taskNo}任務出錯")
        }
    }

    @JvmStatic
    fun receiveTask(taskNo: Int,vararg pairs : Pair<String,String>){
        Log.i(TAG,  "id=${taskNo}    params=${pairs}")
        try {
            val appHelper = AppHelper.getInstance()
            if(appHelper.isHaveGatherHoneyTask){
                // plus builds a new Map from the pairs. With no pairs this map is empty rather
                // than null, unlike the single-argument overload.
                val mutableParams = mutableMapOf<String,String>().plus(pairs)
                receiveTaskWithParam(taskNo,mutableParams)
            }
        }catch (e:Exception){
            Log.i(TAG,  "id=${taskNo}任務出錯")
        }

    }

    private fun receiveTaskWithParam(taskNo: Int,params: Map<String, String>?){
        Log.i(TAG,  "id=${taskNo}    params=${params}")
        val appHelper = AppHelper.getInstance()
        val taskId = appHelper.gatherHoneyTaskId
        // For example, taskNo 5 with a stored id of 7 does nothing.
        if(taskNo == taskId){
            requestTask(taskId,params)
        }
    }



    private fun requestTask(taskId: Int, params: Map<String, String>?) {
        CommonDataWebService.getInstance().getMissionReward(taskId,params,object : CommonDataWebService.KotlinListener{
            override fun onSuccess(honey: Int) {
                // A reward of zero or less shows no toast and leaves the stored task unchanged.
                if(honey>0){
                    ToastUtils.showHoneyToast(AppHelper.getInstance().context,"+${honey.toString()}")
                    AppHelper.getInstance().setGatherHoneyTask(-1)
                }
            }
        })

    }

}
