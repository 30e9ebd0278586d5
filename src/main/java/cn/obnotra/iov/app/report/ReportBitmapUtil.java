/*
 * Caches report images and event text fetched through CarData, keyed by a kind prefix joined to
 * the id, so "medal" plus 7 gives "medal7". Medal, event and event-plan lookups answer from the
 * cache when the key is present; otherwise they fetch through CarData and store the result before
 * passing it on. Event text is stored as address and describe joined by "-", and split again on
 * later reads. clearMap recycles the bitmaps and drops the shared instance, so the next
 * getInstance builds an empty cache.
 */
package cn.obnotra.iov.app.report;

import android.content.Context;
import android.graphics.Bitmap;

import cn.obnotra.iov.app.sys.CarData;

import java.util.HashMap;

public class ReportBitmapUtil {
    private static volatile ReportBitmapUtil sInstance;
    private final Context mContext;
    /**
     * Key prefixes that keep medal, event and event-plan entries for the same id apart.
     */
    private static String MEDAL = "medal",EVENT = "event",EVENT_PLAN = "event_plan";
    private HashMap<String, Bitmap> mBitmapCacheMap = new HashMap<>() ;
    private HashMap<String, String> mInfoCacheMap = new HashMap<>() ;

    private ReportBitmapUtil(Context context) {
        mContext = context;
    }

    public synchronized static ReportBitmapUtil getInstance(Context context) {
        if (sInstance == null) {
            // Keeps the application context rather than the caller's, because the instance
            // outlives the activity that first asked for it.
            sInstance = new ReportBitmapUtil(context.getApplicationContext());
        }
        return sInstance;
    }

    public void  clearMap(){
        if(mBitmapCacheMap!=null){
            for (Bitmap bitmap : mBitmapCacheMap.values()) {
                if(bitmap!=null){
                    // A recycled bitmap can no longer be drawn, so callers must not hold bitmaps
                    // they got from here past this call.
                    bitmap.recycle();
                }
            }
            mBitmapCacheMap.clear();
        }
        if(mInfoCacheMap!=null){
            mInfoCacheMap.clear();
        }
        sInstance = null;
    }

    public void obtainMedalBitmap(final int id, final CarData.ModeBitMapListener listener){
       if(mBitmapCacheMap!=null&& mBitmapCacheMap.containsKey(MEDAL+id)){
           listener.getModeBitmap(mBitmapCacheMap.get(MEDAL+id));
       }else{
           // On a miss the fetched bitmap, null included, is cached before the listener receives
           // it, so a second request for the same id is answered from the cache.
           CarData.getInstance(mContext).getReportMedalIcon(id, new CarData.ModeBitMapListener() {
               @Override
               public void getModeBitmap(Bitmap bitmap) {
                   if(mBitmapCacheMap!=null){
                       mBitmapCacheMap.put(MEDAL+id,bitmap);
                       listener.getModeBitmap(bitmap);
                   }else {
                       mBitmapCacheMap=new HashMap<>();
                       mBitmapCacheMap.put(MEDAL+id,bitmap);
                       listener.getModeBitmap(bitmap);
                   }
               }
           });
       }
    }

    public void obtainEventBitmap(final int id, int type, final CarData.EventInfoListener listener) {
        obtainEventBitmapFromCache(EVENT,id,type ,listener);
    }

    public void obtainEventPlanBitmap(final int id, int type, final CarData.EventInfoListener listener) {
        obtainEventBitmapFromCache(EVENT_PLAN,id,type ,listener);
    }

    private void obtainEventBitmapFromCache(final String type, final int id, int startType, final CarData.EventInfoListener listener) {
        // Event listeners need both the bitmap and the text. When the bitmap is cached but the
        // text is not, the cached bitmap is delivered first and then both are fetched again.
        if(mBitmapCacheMap!=null&& mBitmapCacheMap.containsKey(type+id)){
            listener.getModeBitmap(mBitmapCacheMap.get(type+id));
            if(mInfoCacheMap!=null&& mInfoCacheMap.containsKey(type+id)){
                String names=mInfoCacheMap.get(type+id);
                String[] name=null;
                // Split with limit -1 keeps an empty trailing part, so "Depot-" gives "Depot" and
                // "", and text with no "-" gets an empty describe.
                if (names.contains("-")) {
                    name = names.split("-", -1);
                } else {
                    name = new String[]{names, ""};
                }
                listener.getEventInfo(name[0],name[1]);
            }else {
                obtainEventBitmapFromListener(type,id,startType,listener);
            }
        }else {
            obtainEventBitmapFromListener(type,id,startType,listener);
        }
    }

    private void obtainEventBitmapFromListener(final String type, final int id, int startType, final CarData.EventInfoListener listener) {
        CarData.getInstance(mContext).getReportEventIcon(id, startType,new CarData.EventInfoListener() {
            @Override
            public void getEventInfo(String address, String describe) {
                if(mInfoCacheMap!=null){
                    // Stored joined by "-" so that the cache read above can split it back into
                    // address and describe.
                    mInfoCacheMap.put(type+id,address+"-"+describe);
                    listener.getEventInfo(address, describe);
                }else {
                    mInfoCacheMap=new HashMap<>();
                    mInfoCacheMap.put(type+id,address+"-"+describe);
                    listener.getEventInfo(address, describe);
                }
            }

            @Override
            public void getModeBitmap(Bitmap bitmap) {
                if(mBitmapCacheMap!=null){
                    mBitmapCacheMap.put(type+id,bitmap);
                    listener.getModeBitmap(bitmap);
                }else {
                    mBitmapCacheMap=new HashMap<>();
                    mBitmapCacheMap.put(type+id,bitmap);
                    listener.getModeBitmap(bitmap);
                }
            }
        });
    }
}
