/*
 * A compact start-PK quote view that shows only the two avatars and a delete button. The
 * two-argument constructor inflates the layout and wires the delete button to the
 * DeletStartPkViewListener. setCommentQuoteData checks the quote data, then loads each avatar URL
 * that is not null. No text from the quote is shown.
 */
package cn.obnotra.iov.app.discovery.topic.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.cstonline.peldeno3.R;

import com.makeramen.rounded.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SmallStartPkView extends LinearLayout {
    /**
     * The same type codes as in ShowStartPkView; this class has no code that reads them.
     */
    public static final String PK_OIL = "1";
    public static final String PK_MILE = "2";
    public static final String PK_TIME = "3";
    public static final String PK_SPEED = "4";
    public static final String PK_COMFORT = "5";

    private ImageButton mDeleteBtn;
    private RoundedImageView personAvatar;

    private RoundedImageView mCarAvatar;
    private DeletStartPkViewListener mDeleteListener ;

    public void setOnDeleteListener(DeletStartPkViewListener listener){
        mDeleteListener = listener;
    }
    /**
     * Inflates nothing, so the avatars and delete button stay null with this constructor.
     */
    public SmallStartPkView(Context context) {
        super(context);
    }

    public SmallStartPkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.small_start_pk_view, this);
        personAvatar = (RoundedImageView) findViewById(R.id.start_pk_person_header);
        mCarAvatar = (RoundedImageView) findViewById(R.id.start_pk_car_header);
        mDeleteBtn = (ImageButton) findViewById(R.id.start_pk_delete);
        // The listener is looked up at click time, so a listener set after construction still
        // receives the click; with none set, the click is ignored.
        mDeleteBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeleteListener != null) {
                    mDeleteListener.onDeleteView();
                }
            }
        });
    }

    /**
     * The data object is only checked for null and a null type before the avatars load; neither
     * its description nor its PK type is displayed here.
     */
    public void setCommentQuoteData(CommentQuoteData data, String pluginImgUrl, String carBrandUrl) {

        if (data == null) {
            return;
        }

        if (data.type == null) {
            return;
        }


        if (pluginImgUrl != null) {
            ImageLoader.getInstance().displayImage(pluginImgUrl, personAvatar);
        }

        if (carBrandUrl != null) {
            ImageLoader.getInstance().displayImage(carBrandUrl, mCarAvatar);
        }


    }


    public interface  DeletStartPkViewListener{
        void onDeleteView();
    }

}
