/*
 * Holds report Honey fields and copies txt, url and enter onto a given Honey. carId is not copied.
 */
package cn.obnotra.iov.app.report.bean

import cn.zenrenex.peldeno.app.model.Honey

class ReportHoney {
    var txt: String? = ""
    var url: String? = ""
    var carId:String? = ""
    var enter:Int? = -1

    fun setData(honey: Honey) {
        honey.txt = txt
        honey.url = url
        honey.enter = enter
    }
}
