/*
 * Rewrites a received message's body by replacing each GPS keyword with an address looked up from
 * the matching point, then saves the new body. A static set of message ids, guarded by its own
 * lock, makes a task return early while another task for the same message is in progress.
 * doInBackground adds the id on entry and removes it on each exit path after that. Keywords and
 * points are paired by index, and the first keyword that yields no address stops the task without
 * saving anything.
 */
package cn.obnotra.iov.app.messages.task;

import android.content.ContentValues;
import android.os.AsyncTask;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.table.MessageTable;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.messages.util.ReplaceGpsData;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.util.location.CoordinateType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class ReplaceGpsTextAndReceiveMessageTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = ReplaceGpsTextAndReceiveMessageTask.class.getSimpleName();
    
    /**
     * Ids of messages currently being rewritten; each access synchronizes on the set itself. Null
     * ids are never stored and never reported as in progress.
     */
    private static final Set<String> sProcessingMsgIds = new HashSet<String>();
    private static void addProcessMsg(String msgId){
        synchronized (sProcessingMsgIds) {
            if(msgId != null){
                sProcessingMsgIds.add(msgId);
            }
        }
    }
    
    private static void removeProcessMsg(String msgId){
        synchronized (sProcessingMsgIds) {
            if(msgId != null){
                sProcessingMsgIds.remove(msgId);
            }
        }
    }
    
    private static boolean isMsgProcessing(String msgId){
        synchronized (sProcessingMsgIds) {
            if(msgId != null){
                return sProcessingMsgIds.contains(msgId);
            }else{
                return false;
            }
        }
    }

    /**
     * Pool of processor count plus one threads, used by run().
     */
    private static final ExecutorService sExcutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors()
            + 1);

    private final String mMyUserId;

    private final ArrayList<String> mGpsKeywords;

    private final ArrayList<ReplaceGpsData.GpsPoint> mGpsPoints;

    private final String mOriginalMsgBody;

    private final Message mMessage;
    
    private final String mServiceTag;
    /**
     * mServiceTag is always TAG and serves only as the log tag.
     */
    public ReplaceGpsTextAndReceiveMessageTask(String myUserId, ArrayList<String> gpsKeywords,
            ArrayList<ReplaceGpsData.GpsPoint> gpsPoints, Message message, String originalMsgBody) {
        mGpsKeywords = gpsKeywords;
        mGpsPoints = gpsPoints;
        mServiceTag = TAG;
        mMyUserId = myUserId;
        mMessage = message;
        mOriginalMsgBody = originalMsgBody;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if(mMessage == null){
            return null;
        }
        // A message already being handled by another task is skipped entirely.
        if(isMsgProcessing(mMessage.msgId)){
            return null;
        }
        addProcessMsg(mMessage.msgId);
        // Pauses one second after marking the id; a duplicate task arriving during the pause sees
        // the mark and returns.
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e1) {
        }
        
        try {
            if (mGpsKeywords != null && mGpsKeywords.size()>0 &&
                    mMessage != null && mOriginalMsgBody != null && mOriginalMsgBody.length()>0) {
                int gpsKeywordsSize = mGpsKeywords.size();
                // Number of points available; keyword i is paired with point i only when i is
                // below this count.
                int lastGpsPointIndex = mGpsPoints == null ? 0 : mGpsPoints.size();

                String messageBody = mOriginalMsgBody;
                Log.d(mServiceTag, "messageBody：" + messageBody);
                for (int i = 0; i < gpsKeywordsSize; i++) {
                    String keyword = mGpsKeywords.get(i);
                    ReplaceGpsData.GpsPoint point = null;
                    // Example: three keywords and two points leave the third keyword with no
                    // point, so its address stays empty and the task stops.
                    if(i<lastGpsPointIndex){
                        point = mGpsPoints.get(i);
                    }
                    String locationText = "";
                    // Null or empty keywords are skipped, but they still use up their index, so
                    // later keywords keep their pairing with points.
                    if (keyword != null && keyword.length() >= 1) {
                        String instructCode = MessageBody.getInstructCode(mOriginalMsgBody);
                        CoordinateType coordinateType = CoordinateType.WGS84_LL;
                        // This one instruct code, read from the original body, asks for an address
                        // with district and street; every other code uses plain WGS84.
                        if(instructCode.equals("10010012")){
                            coordinateType = CoordinateType.WGS84_LL_DISTRICT_STREET;
                        }
                        // Both coordinates must be positive; a point with zero or negative
                        // latitude or longitude gets no lookup.
                        if (point != null && point.lat > 0 && point.lng > 0) {
                            locationText = AddressLoader.getInstance().loadAddressSync(
                                    point.lat, point.lng, coordinateType).toString();
                        }
                        Log.d(mServiceTag, "keyword：" + keyword + ", point：" + point
                                + ", locationText：" + locationText);

                        if (locationText != null && locationText.length() >= 1) {
                            // The keyword is quoted so it matches literally, and only its first
                            // remaining occurrence is replaced, so repeated keywords take the
                            // addresses of successive points in order.
                            messageBody = messageBody.replaceFirst(Pattern.quote(keyword),
                                    locationText);
                        }else{
                            Log.w(mServiceTag, ":解析地址失败，不再继续处理");
                            // Clears the mark before this early return so a later task can try
                            // again.
                            removeProcessMsg(mMessage.msgId);
                            return null;
                        }
                    }
                }

                // The in-memory message is updated as well as the stored row, so holders of
                // mMessage see the new body.
                mMessage.msgBody = messageBody;
                Log.d(mServiceTag, "mMessage.msgBody：" + mMessage.msgBody);

                ContentValues values = new MessageTable.ContentValuesBuilder().msgBody(
                        mMessage.msgBody).build();
                boolean updateRow = AppHelper.getInstance().getMessageController().updateMessage(
                        mMyUserId,
                        mMessage.msgId, values, mMessage.msgLocalType);
                if (!updateRow) {
                    Log.e(mServiceTag, ":更新消息体失败");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        removeProcessMsg(mMessage.msgId);
        return null;
    }

    public void run() {
        executeOnExecutor(sExcutor);
    }

}
