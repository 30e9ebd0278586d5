/*
 * Day-report card that carries an optional Honey and reports view type 8.
 */
package cn.obnotra.iov.app.report

import cn.zenrenex.peldeno.app.model.Honey

class DayReportHoneyCard: DayReportCard {
    var honey: Honey? = null

    override fun getViewType(): Int {
        return 8
    }
}
