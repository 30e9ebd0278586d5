/*
 * Opens the KPlay screens through one eagerly created shared instance. Each method makes an
 * explicit Intent, adds its extras through IntentExtra and starts it at once with default launch
 * flags, so each screen stacks on top of the caller. Page info, a channel id or a batch-remove
 * type are the only data handed over.
 */
package cn.obnotra.iov.app.sys.navi;

import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.kplay.normal.KPlayChannelListActivity;
import cn.obnotra.iov.app.kplay.normal.KPlayCollectListActivity;
import cn.obnotra.iov.app.kplay.normal.KPlayDownloadActivity;
import cn.obnotra.iov.app.kplay.normal.KplayDeleteDownloadActivity;
import cn.obnotra.iov.app.kplay.normal.KplayMusicActivity;
import cn.obnotra.iov.app.kplay.normal.KplayMyFavouriteActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;

public class ActivityNavKPlay {

    /**
     * Built at class load and returned by getInstance; the class holds no fields.
     */
    private static ActivityNavKPlay ourInstance = new ActivityNavKPlay();

    private ActivityNavKPlay() {
    }

    public void startKPlayDownload(Context context, PageInfo pageInfo) {

        Intent intent = new Intent(context, KPlayDownloadActivity.class);

        IntentExtra.setPageInfo(intent, pageInfo);

        context.startActivity(intent);
    }

    public void startKPlayDeleteDownload(Context context, int batchRemoveType, PageInfo pageInfo) {

        Intent intent = new Intent(context, KplayDeleteDownloadActivity.class);

        IntentExtra.setPageInfo(intent, pageInfo);
        // batchRemoveType is passed through unchanged for the delete screen to read.
        IntentExtra.setBatchRemoveType(intent, batchRemoveType);

        context.startActivity(intent);
    }

    public void startCollectform(Context context, String channelId, PageInfo pageInfo) {
        Intent intent = new Intent(context, KPlayCollectListActivity.class);

        IntentExtra.setChannelId(intent, channelId);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }


    public void startMusicform(Context context, String channelId, PageInfo pageInfo) {
        Intent intent = new Intent(context, KplayMusicActivity.class);
        IntentExtra.setChannelId(intent, channelId);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public void startKplayChannelform(Context context) {
        // The channel list and favourites get no page info and no other extras, so they open with
        // whatever defaults those screens use when extras are absent.
        Intent intent = new Intent(context, KPlayChannelListActivity.class);
        context.startActivity(intent);
    }

    public void startKplayMyFavourite(Context context) {
        Intent intent = new Intent(context, KplayMyFavouriteActivity.class);
        context.startActivity(intent);
    }

    public static ActivityNavKPlay getInstance() {
        return ourInstance;
    }

}
