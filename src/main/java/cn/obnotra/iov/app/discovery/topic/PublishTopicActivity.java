/*
 * Builds a topic from typed text, local photo paths kept in mPaths and an optional quote, then
 * publishes it in two stages. Photos come from the camera, the album (copied into the cache
 * first), shared paths in the intent, or back from the preview screen, which returns the edited
 * list. showPhotos redraws the thumbnails after every change. Publishing disables the header
 * button, shows the blocking dialog, uploads each photo in order and sends the topic only after
 * the last one. Any failure dismisses the dialog and re-enables the button so the user can try
 * again.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.discovery.topic.ui.SquareQuoteView;
import cn.obnotra.iov.app.discovery.util.DiscoveryTask;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.TopicInfoEvent;
import cn.obnotra.iov.app.util.ActivityIntentHelper;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.bean.Lables;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.entity.PhotoResJo;
import cn.obnotra.iov.app.webapi.task.PublishTopicTask;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;

/**
 * Writes a topic: text (#tags# in it become its labels), up to nine photos (camera, album or
 * shared ones) and a quote handed in by the screen that started it. Extras: "content" (starting
 * text), "typeForImage" (1 camera, 2 album, 4 shared photos "outSharePicList", else none).
 */
public class PublishTopicActivity extends BaseActivity {
    /**
     * The cap on mPaths: addPhoto refuses to go past it, and shared photos beyond it are dropped.
     */
    private static final int MAX_PHOTOS = 9;
    /**
     * Request codes tell onActivityResult which screen answered.
     */
    private static final int REQUEST_CAMERA = 0x41;
    private static final int REQUEST_ALBUM = 0x42;
    private static final int REQUEST_PREVIEW = 0x43;

    private EditText mContent;
    private LinearLayout mPhotos;
    /**
     * Local file paths, kept in display order and upload order.
     */
    private final ArrayList<String> mPaths = new ArrayList<>();
    /**
     * Null when no quote was handed in or the user removed it, and publish then sends no quote.
     */
    private CommentQuoteData mQuote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_topic);
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle(getString(R.string.publish_topic));
        setRightTitle(getString(R.string.publish));
        mContent = (EditText) findViewById(R.id.topic_content_et);
        mPhotos = (LinearLayout) findViewById(R.id.topic_photos_layout);
        Intent intent = getIntent();
        if (MyTextUtils.isNotEmpty(IntentExtra.getContent(intent))) {
            mContent.setText(IntentExtra.getContent(intent));
            mContent.setSelection(mContent.length());
        }
        mQuote = IntentExtra.getCommonQuoteData(intent);
        SquareQuoteView quoteView = (SquareQuoteView) findViewById(R.id.square_quote_view);
        if (mQuote != null) {
            quoteView.setCommentQuote(mQuote);
            quoteView.setOnQuoteDeleteListener(new SquareQuoteView.OnQuoteDeleteListener() {
                @Override
                public void onDelete() {
                    // Clearing this field is what drops the quote from the published body.
                    mQuote = null;
                    ViewUtils.gone(findViewById(R.id.square_quote_view));
                }
            });
        } else {
            ViewUtils.gone(quoteView);
        }
        findViewById(R.id.header_right_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
        findViewById(R.id.add_camera_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPhoto(REQUEST_CAMERA);
            }
        });
        findViewById(R.id.add_album_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPhoto(REQUEST_ALBUM);
            }
        });
        int type = IntentExtra.getTypeForImage(intent);
        // Shared paths beyond the ninth are skipped silently, with no toast.
        if (type == 4 && IntentExtra.getOutSharePicList(intent) != null) {
            for (CharSequence path : IntentExtra.getOutSharePicList(intent)) {
                if (mPaths.size() < MAX_PHOTOS) {
                    mPaths.add(path.toString());
                }
            }
            showPhotos();
        } else if (type == 1 || type == 2) {
            addPhoto(type == 1 ? REQUEST_CAMERA : REQUEST_ALBUM);
        }
    }

    private void addPhoto(int request) {
        // Example: with nine paths already, a toast shows the limit and no picker starts.
        if (mPaths.size() >= MAX_PHOTOS) {
            ToastUtils.show(this, getString(R.string.publish_photos_full, MAX_PHOTOS));
            return;
        }
        // The camera writes to a numbered topic image file. onActivityResult computes the same
        // index again, which matches as long as mPaths has not changed in between.
        startActivityForResult(request == REQUEST_CAMERA
                ? ActivityIntentHelper.getTopicImageIntent(this, freeCameraIndex())
                : ActivityIntentHelper.getSelectImageIntent(this), request);
    }

    /** The lowest camera file index whose file is not in the list. */
    private int freeCameraIndex() {
        // Example: if the files for indexes 0 and 1 are in the list, the answer is 2. After index
        // 0 is deleted in the preview, the answer is 0 again.
        int i = 0;
        while (mPaths.contains(TempFileProvider.getTopicImageFilePath(this, i))) {
            i++;
        }
        return i;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handled before the result check because the preview has already set RESULT_OK with its
        // list. Any result that carries data replaces mPaths, deletions included.
        if (requestCode == REQUEST_PREVIEW && data != null) {
            mPaths.clear();
            mPaths.addAll(data.getStringArrayListExtra(PublisTopicPreviewPhotoActivity.EXTRA_PATHS));
            showPhotos();
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            // Adds the path of the file the camera was given rather than reading anything from the
            // result intent.
            mPaths.add(TempFileProvider.getTopicImageFilePath(this, freeCameraIndex()));
            showPhotos();
        } else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
            // A failed copy adds nothing, because copy has already shown the toast.
            String path = copy(data.getData());
            if (path != null) {
                mPaths.add(path);
                showPhotos();
            }
        }
    }

    /** The picked picture as a file of its own (the album hands a content address). */
    private String copy(Uri uri) {
        // A time-based name keeps successive picks in separate files.
        File out = new File(getCacheDir(), "topic_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            // Copies 8 KB at a time until read reports the end; a null stream skips the loop.
            for (int n; in != null && (n = in.read(buf)) > 0; ) {
                os.write(buf, 0, n);
            }
            return out.getPath();
        } catch (Exception e) {
            ToastUtils.showFailure(this, getString(R.string.sending_failure));
            return null;
        }
    }

    private void showPhotos() {
        // Rebuilds every thumbnail from mPaths so the index each listener captures matches the
        // list.
        mPhotos.removeAllViews();
        // Each thumbnail is a 72dp square with a 4dp gap on its right.
        int size = ViewUtils.dip2px(this, 72);
        for (int i = 0; i < mPaths.size(); i++) {
            final int index = i;
            ImageView iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoaderHelper.displayImage("file://" + mPaths.get(i), iv, ImageLoaderHelper.OPTIONS_SERVER_IMAGE);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the preview at this thumbnail, and the preview's answer comes back
                    // under REQUEST_PREVIEW.
                    startActivityForResult(PublisTopicPreviewPhotoActivity.newIntent(mActivity, mPaths, index), REQUEST_PREVIEW);
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.rightMargin = ViewUtils.dip2px(this, 4);
            mPhotos.addView(iv, lp);
        }
    }

    private void publish() {
        // The text is trimmed, so text made only of spaces counts as empty.
        final String text = mContent.getText().toString().trim();
        // Publishing needs at least one of text, a photo or a quote.
        if (text.isEmpty() && mPaths.isEmpty() && mQuote == null) {
            ToastUtils.show(this, getString(R.string.publish_topic_empty));
            return;
        }
        // The button is disabled and the dialog shown so a second tap cannot start a parallel
        // upload; failed undoes both.
        findViewById(R.id.header_right_title).setEnabled(false);
        mBlockDialog.show();
        // Starts with a fresh list, so a retry uploads every photo again.
        upload(0, new ArrayList<PhotoResJo>(), text);
    }

    /** Uploads the photos one after the other, then sends the topic. */
    private void upload(final int index, final ArrayList<PhotoResJo> pics, final String text) {
        // Example: with two paths, upload(0) and upload(1) each send one file and upload(2) sends
        // the topic. With no paths, the topic is sent at once.
        if (index >= mPaths.size()) {
            send(text, pics);
            return;
        }
        CommonDataWebService.getInstance().uploadFile(true, UploadFileTask.FileType.IMAGE, mPaths.get(index),
                new UploadFileTaskCallback() {
                    @Override
                    public void onSuccess(String url) {
                        PhotoResJo photo = new PhotoResJo();
                        photo.path = url;
                        // Appending on each success keeps pics in the same order as mPaths.
                        pics.add(photo);
                        upload(index + 1, pics, text);
                    }

                    @Override
                    public void onFailure() {
                        // A failed or cancelled upload ends the chain, so neither the remaining
                        // photos nor the topic are sent.
                        failed(null);
                    }

                    @Override
                    public void onCancelled() {
                        failed(null);
                    }
                });
    }

    private void send(String text, ArrayList<PhotoResJo> pics) {
        PublishTopicTask.QueryParams params = new PublishTopicTask.QueryParams();
        params.userId = DiscoveryTask.uid();
        params.sessionId = DiscoveryTask.sid();
        PublishTopicTask.BodyJO body = new PublishTopicTask.BodyJO();
        body.content = text;
        body.pics = pics;
        body.lables = new ArrayList<>();
        // Each #text# pair becomes a label. "#a# hi #b#" gives a and b, "#a#b#" gives only a, and
        // "##" gives none because at least one non-# character is needed.
        Matcher m = Pattern.compile("#([^#]+)#").matcher(text);
        while (m.find()) {
            body.lables.add(new Lables(m.group(1)));
        }
        // The quote is sent as a one-element list.
        if (mQuote != null) {
            body.quote = new ArrayList<>();
            body.quote.add(mQuote);
        }
        // The last saved location is attached when there is one; otherwise lat and lng stay unset.
        PeldenoMapLatLng here = SharedPreferencesUtils.getLastLoc(this);
        if (here != null) {
            body.lat = here.lat;
            body.lng = here.lng;
        }
        DiscoveryTask.run(new PublishTopicTask(params, body,
                new MyAppServerTaskCallback<PublishTopicTask.QueryParams, PublishTopicTask.BodyJO, PublishTopicTask.ResJO>() {
                    @Override
                    public void onSuccess(PublishTopicTask.QueryParams q, PublishTopicTask.BodyJO b, PublishTopicTask.ResJO r) {
                        mBlockDialog.dismiss();
                        ToastUtils.showSuccess(mActivity, getString(R.string.publish_success));
                        // Announces the new topic id so open lists can add it; the id is null if
                        // the server returned no result.
                        EventBusManager.global().post(new TopicInfoEvent(TopicInfoEvent.VALUE_EVENT_TYPE_ADD,
                                r.result == null ? null : r.result.id));
                        // RESULT_OK tells the caller that a topic was published.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(PublishTopicTask.QueryParams q, PublishTopicTask.BodyJO b, PublishTopicTask.ResJO r) {
                        failed(r);
                    }

                    @Override
                    public void onError(Throwable error) {
                        failed(null);
                    }
                }));
    }

    /**
     * Shared by upload and publish errors. A server answer shows its own message, and null shows
     * the generic sending failure.
     */
    private void failed(PublishTopicTask.ResJO r) {
        mBlockDialog.dismiss();
        findViewById(R.id.header_right_title).setEnabled(true);
        if (r != null) {
            ToastUtils.showFailure(this, r);
        } else {
            ToastUtils.showFailure(this, getString(R.string.sending_failure));
        }
    }
}
