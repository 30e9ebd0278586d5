/*
 * Wraps one ReportTipData, set in the constructor and read through getTipData.
 */
package cn.obnotra.iov.app.report.bean;

public class ReportTipEvent {
    private ReportTipData mTipData;

    public ReportTipEvent(ReportTipData data){
        mTipData = data;
    }

    public ReportTipData getTipData(){
        return mTipData;
    }

}
