/*
 * A message action titled with the transpond string. It wraps the message in a ForwardMessage and
 * opens the screen for choosing a sharing platform.
 */
package cn.obnotra.iov.app.event;

import android.content.Context;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.share.data.ForwardMessage;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.cstonline.peldeno3.R;

public class TranspondClickEvent extends ClickEvent {

    @Override
    public String getTitle() {
        return PeldenoApplication.getInstance().getString(R.string.transpond);
    }

    @Override
    public void click(Context context, Message message) {
        ForwardMessage forwardMessage = new ForwardMessage(message);
        // Casts the context to BaseActivity to pass its page info, so click must receive such an
        // activity or the cast throws ClassCastException.
        ActivityNav.common().startSelectSharingPlatfrom(context, forwardMessage, true, ((BaseActivity) context).getPageInfo());
    }

}
