/*
 * Shows a started PK challenge quote with a person avatar, a car avatar, a label for the PK type
 * and a bottom description. Only the two-argument constructor inflates the layout and finds the
 * views. setCommentQuoteData maps the type code to a string resource through setPkType, sets the
 * description, and loads whichever avatar URLs are given.
 */
package cn.obnotra.iov.app.discovery.topic.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.makeramen.rounded.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShowStartPkView extends LinearLayout {
    /**
     * Type codes matched against data.data.type in setPkType.
     */
    public static final String PK_OIL = "1" ;
    public static final String PK_MILE = "2" ;
    public static final String PK_TIME = "3" ;
    public static final String PK_SPEED = "4" ;
    public static final String PK_COMFORT = "5";


    private Context mContext ;
    private RoundedImageView personAvatar;
    private RoundedImageView mCarAvatar;
    private TextView des;
    private TextView mBottomDes ;

    /**
     * Inflates no layout, so the view fields stay null with this constructor.
     */
    public ShowStartPkView(Context context) {
        super(context);
        mContext = context;
    }

    public ShowStartPkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.start_pk_view, this);
        personAvatar = (RoundedImageView) findViewById(R.id.start_pk_person_header);
        mCarAvatar = (RoundedImageView) findViewById(R.id.start_pk_car_header);
        des = (TextView) findViewById(R.id.start_pk_type);
        mBottomDes = (TextView) findViewById(R.id.bottom_des) ;

    }

    /**
     * Returns early on null data or a null type; the avatar URLs are passed separately from the
     * quote data.
     */
    public void setCommentQuoteData (CommentQuoteData data ,String pluginImgUrl ,String carBrandUrl ) {

        if(data == null){
            return ;
        }

        if(data.type == null){
            return ;
        }


        // Needs data.data to be non-null; an unknown type code leaves the label text unchanged.
        setPkType(data.data.type) ;
        mBottomDes.setText(data.des);

        // A null URL skips the load, so the avatar keeps whatever image it already had.
        if(pluginImgUrl != null){
            ImageLoader.getInstance().displayImage(pluginImgUrl,personAvatar);
        }

        if(carBrandUrl != null){
            ImageLoader.getInstance().displayImage(carBrandUrl,mCarAvatar);
        }




    }

    private void setPkType(String type){
        // The type must be non-null, because a switch on a null String throws a
        // NullPointerException.
        switch (type){
            case PK_OIL:{
                des.setText(mContext.getString(R.string.pk_oil));
            }
            break;
            case PK_MILE:{
                des.setText(mContext.getString(R.string.pk_milk));
            }
            break;
            case PK_TIME:{
                des.setText(mContext.getString(R.string.pk_time));
            }
            break;
            case PK_SPEED:{
                des.setText(mContext.getString(R.string.pk_speed));
            }
            break;
            case PK_COMFORT:{
                des.setText(mContext.getString(R.string.pk_comfort));
            }
            break;
        }

    }

    /**
     * Hides the bottom description; this class has no call that shows it again.
     */
    public void visibleGoneTextview(){
        ViewUtils.gone(mBottomDes);
    }

}
