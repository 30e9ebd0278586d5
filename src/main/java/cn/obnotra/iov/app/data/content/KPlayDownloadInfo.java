/*
 * Maps one downloaded-audio row: where the audio came from (channel, set and audio ids, URL and
 * icon), where it sits locally, and its download state.
 */
package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;
import cn.obnotra.iov.app.data.database.table.KPlayDownloadInfoTable;

/**
 * A row of kplay_download_info: one downloaded audio. status "1" when the download finished.
 */
@Table(tableName = "kplay_download_info", idColumnName = "_id")
public class KPlayDownloadInfo extends TableContent {
    @Column(name = "channel_id")
    public String channelId;
    @Column(name = "audio_set_id")
    public String audioSetId;
    @Column(name = "audio_set_name")
    public String audioSetName;
    @Column(name = "audio_id")
    public String audioId;
    @Column(name = "audio_name")
    public String audioName;
    @Column(name = "audio_url")
    public String audioUrl;
    @Column(name = "audio_path")
    public String audioPath;
    @Column(name = "type")
    public String audioType;
    @Column(name = "download_time")
    public String downloadTime;
    @Column(name = "position")
    public int position;
    @Column(name = "status")
    public String status;
    @Column(name = "audio_icon_url")
    public String audioIconUrl;
    /**
     * File size is kept as a string column, not a number.
     */
    @Column(name = "file_size")
    public String fileSizeStr;

    public static class ContentValuesBuilder extends KPlayDownloadInfoTable.ContentValuesBuilder {
    }
}
