/*
 * An ImageView that shows a car's appearance image for either the contact page (a contact's car
 * list or one CarInfo) or the home page (a UserCarData). All paths end in setCarBitMap, which
 * picks the normal or the unbound image from the bind and online codes and requests it from the
 * shared CarAppearanceImageLoader. For contact calls, the static tempData map keeps the last
 * bitmap per carId, together with its online code and URL, across all instances, so a matching
 * later call reuses it without loading. tempCarId ensures only the most recently requested contact
 * car is displayed. Home calls bypass both the cache and tempCarId.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.PeldenoContact;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.image.carappearance.CarAppearanceImageLoader;
import cn.obnotra.iov.app.webapi.bean.UserCarData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarHeadView extends ImageView {

    /**
     * These tags travel into the load listeners to decide whether a result is checked against
     * tempCarId and cached.
     */
    private final String TYPE_CONTACT = "type_contact";
    private final String TYPE_HOME = "type_home";

    private CarAppearanceImageLoader.LoadContext mLoadContext;

    /**
     * Shared by every CarHeadView in the process; nothing here removes entries.
     */
    private static Map<String, TempData> tempData = new HashMap<>();


    /**
     * Set only for contact loads; a finished load for any other carId is dropped, so an earlier
     * request cannot overwrite a car set later.
     */
    private String tempCarId;

    public CarHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLoadContext = CarAppearanceImageLoader.getInstance().createLoadContext();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * contact页面的调用,通过外部传入多辆车的信息判断用户对应显示的车
     * 
     * @param contact
     */
    public void setCarInfo(PeldenoContact contact) {
        // A null contact or an empty car list clears the image.
        if (contact == null || contact.carInfos == null || contact.carInfos.size() == 0) {
            setImageBitmap(null);
            return;
        }
        CarInfo info = getShowCarInfo(contact.carInfos);
        setCarInfo(info);
    }

    /**
     * contact页面,比较上次背景图用于不进网络重载图片
     * 
     * @param carInfo
     */
    public void setCarInfo(CarInfo carInfo) {
        if (carInfo == null) {
            setImageBitmap(null);
            return;
        }
        // An unbound device is forced to online status "0" on the caller's object before the cache
        // check, so it matches entries stored with "0".
        if (!carInfo.isCarDeviceBound()) {
            carInfo.carDeviceOnlineStatus = "0";
        }
        // A blank URL clears the image without touching the cache.
        if (MyTextUtils.isBlank(carInfo.appearanceImageUrl)) {
            setImageBitmap(null);
            return;
        }
        TempData data = tempData.get(carInfo.carId);
        // Example: car "c1" cached with online "1" and URL u; a call with "1" and u reuses the
        // bitmap, while a call with "0" or another URL loads again.
        if (data != null && data.isSimple(carInfo.carDeviceOnlineStatus, carInfo.appearanceImageUrl)) {
            setImageBitmap(data.tempBitmap);
            return;
        }
        // Recorded before the load so the listener can tell whether this car is still the one
        // wanted.
        tempCarId = carInfo.carId;
        setCarBitMap(TYPE_CONTACT, carInfo.carId, carInfo.carDeviceBindStatus, carInfo.carDeviceOnlineStatus,
                carInfo.appearanceImageUrl);
    }

    /**
     * home页面的调用
     * 
     * @param carInfo
     */
    public <T extends UserCarData> void setCarInfo(T carInfo) {
        // A null car leaves the current image unchanged, unlike the contact overloads, which clear
        // it.
        if (carInfo == null) {
            return;
        }
        setCarBitMap(TYPE_HOME, carInfo.cid, String.valueOf(carInfo.bind), String.valueOf(carInfo.onlined),
                carInfo.outline);
    }

    /***
     * 从多辆车中选出要显示的车
     * 
     * @param carInfos
     */
    private CarInfo getShowCarInfo(List<CarInfo> carInfos) {

        // 取在线车
        for (CarInfo carInfo : carInfos) {
            // Priority is the first bound and online car, then the first bound car, then the first
            // in the list; for example, [unbound, bound offline, bound online] picks the third.
            // The caller guarantees the list is not empty.
            if ("1".equals(carInfo.carDeviceBindStatus) && "1".equals(carInfo.carDeviceOnlineStatus)) {
                return carInfo;
            }
        }

        // 取已经绑定的车
        for (CarInfo carInfo : carInfos) {
            if ("1".equals(carInfo.carDeviceBindStatus)) {
                return carInfo;
            }
        }
        // 都不在线，都未绑定，取第一台
        return carInfos.get(0);
    }

    /**
     * 通过用户车的信息获取车的外观图片
     * 
     * @param type 调用来源
     * @param carId 车cid
     * @param bindId 绑定id
     * @param onlineId 在线状态
     */
    private void setCarBitMap(String type, String carId, String bindId, String onlineId, String url) {
        if (mLoadContext == null) {
            mLoadContext = CarAppearanceImageLoader.getInstance().createLoadContext();
        }
        // A blank carId or bind code clears the image.
        if (MyTextUtils.isBlank(carId) || MyTextUtils.isBlank(bindId)) {
            setImageBitmap(null);
            return;
        }
        // Bind "1" with online "1" loads the normal image; bind "1" with any other online code, or
        // bind "2", loads the unbound-status image; any other bind code clears the image.
        switch (bindId) { // 绑定
        case "1":
            if ("1".equals(onlineId)) { // 在线
                setImageBitmap(type, carId, url);
            } else { // 不在线
                setUnBoundImageBitmap(type, carId, url);
            }
            break;
        case "2": // 未绑定
            setUnBoundImageBitmap(type, carId, url);
            break;

        default:
            setImageBitmap(null);
            break;
        }
    }

    /***
     * 读取在线车图片
     * 
     * @param carId
     */
    private void setImageBitmap(final String type, final String carId, final String carUrl) {
        CarAppearanceImageLoader.getInstance().loadImage(mLoadContext, carId, carUrl,
                new CarAppearanceImageLoader.ServerLoadListener() {
                    @Override
                    public void onComplete(String loadCarId, Bitmap bitmap) {
                        // Contact results are cached with online code "1", matching an online car
                        // on the next call.
                        if (type.equals(TYPE_CONTACT)) {
                            if (loadCarId.equals(tempCarId)) {
                                setImageBitmap(bitmap);
                                TempData data = new TempData();
                                data.temOnline = "1";
                                data.tempImageUrl = carUrl;
                                data.tempBitmap = bitmap;
                                tempData.put(loadCarId, data);
                            }
                        } else if (type.equals(TYPE_HOME)) {
                            setImageBitmap(bitmap);
                        }
                    }
                });
    }

    private void setUnBoundImageBitmap(final String type, final String carId, final String carUrl) {
        CarAppearanceImageLoader.getInstance().loadStatusImage(CarAppearanceImageLoader.ImageStatus.UNBOUND, mLoadContext,
                carId, carUrl, new CarAppearanceImageLoader.ServerLoadListener() {
                    @Override
                    public void onComplete(String loadCarId, Bitmap bitmap) {
                        // Cached with online code "0", so only calls whose status is "0" reuse it.
                        if (type.equals(TYPE_CONTACT)) {
                            if (loadCarId.equals(tempCarId)) {
                                setImageBitmap(bitmap);
                                TempData data = new TempData();
                                data.temOnline = "0";
                                data.tempImageUrl = carUrl;
                                data.tempBitmap = bitmap;
                                tempData.put(loadCarId, data);
                            }
                        } else if (type.equals(TYPE_HOME)) {
                            setImageBitmap(bitmap);
                        }
                    }
                });
    }

    // 加载车图片的临时数据类
    public static class TempData {

        String temOnline; // 1(在线，) 0(离线)

        Bitmap tempBitmap;

        String tempImageUrl;

        /**
         * True only when a bitmap is stored and both the online code and the URL equal the stored
         * ones.
         */
        boolean isSimple(String online, String imageUrl) {
            if (tempBitmap == null || !online.equals(temOnline) || !tempImageUrl.equals(imageUrl)) {
                return false;
            }
            return true;
        }
    }
}
