/*
 * setChoosed updates the selected state and the text together, and a new view starts unchosen.
 */
package cn.obnotra.iov.app.albumpicker.albumwidget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import cn.cstonline.peldeno3.R;

/**
 * The choose box in the preview header: shows whether the current picture is chosen.
 */
public class PicSelectView extends TextView {

    public PicSelectView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setChoosed(false);
    }

    public void setChoosed(boolean choosed) {
        setSelected(choosed);
        setText(choosed ? R.string.album_chosen : R.string.album_not_chosen);
    }
}
