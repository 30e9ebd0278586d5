/*
 * Gson-mapped car model entry (a year style) carrying an optional list of selectable
 * displacements. isChoose is a selection flag that the model adapter keeps so only one entry is
 * chosen at a time. The class is Serializable, so whole instances can be put into a Bundle or
 * Intent.
 */
package cn.obnotra.iov.app.car.typechoose;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CarModelBean implements Serializable {

    private static final int VALUE_HAS_DPM = 1;
    private static final long serialVersionUID = 1L;

    @SerializedName("has_dpm")
    public int hasDpm;
    @SerializedName("path")
    public String carModelsPath;
    public String fuelType;
    public String kid;
    public String interval;
    @SerializedName("year_name")
    public String yearName;// 年款(款式)
    public boolean isChoose; 
    @SerializedName("all_dpm")
    public List<DpmItem> allDpm; //一个车型下可选排量的集合

    /**
     * True only when has_dpm equals 1; 0 or any other value gives false.
     */
    public boolean isHasDpm() {
        return VALUE_HAS_DPM == hasDpm;
    }

    public static class DpmItem implements Serializable {
        public String interval;
        public String kid;
        //排量
        public String dpm;
        //燃油类型
        public String fuelType;
    }

}
