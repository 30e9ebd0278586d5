/*
 * Listener for gas-station lookups, with hooks for data, failure, onGoBaidu, custom gas POIs and
 * an acceptResp flag.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.webapi.task.GetGasStationTask;

import java.util.List;

public interface GasStationInfoCallBack {

    public void onData();

    public void onFailure();

    public void onGoBaidu();

    public void onSuccessCustomGasPoi(List<GetGasStationTask.ResJO.Result.CustomGasPoi> customGasPois);

    public boolean acceptResp();
}
