/*
 * Data for the most-used header row, holding only the car id.
 */
package cn.obnotra.iov.app.navi.confirmdest;

public class MostUsedHeaderEntity {

    public String mCid;

    public MostUsedHeaderEntity(String carId){
        this.mCid = carId;
    }

}
