/*
 * Builds each member row in a team list: a sign label on one chosen member, the display name with
 * the search keyword highlighted, up to eight car badges, the signature, a gender badge, the
 * avatar and divider lines. getView fetches the row's views, reads the Member at that position and
 * sets every piece from its fields, calling flowCar for the car strip and setDrawable for the
 * gender badge. The search key set through setKeyWords changes how names are drawn on the next
 * pass of getView.
 */
package cn.obnotra.iov.app.home.team;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.discovery.group.GroupMemberManagerActivity;
import cn.obnotra.iov.app.discovery.group.bean.Member;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.obnotra.android.widget.AdjustBoundsImageGrayView;

import java.util.List;

public class TeamMemberAdapter extends CommonAdapter<Member> {

    private Context mContext;
    private String mSearchKey;
    /**
     * mHeadId picks the member whose row gets the sign, and mHeadSign is the sign's text; the sign
     * shows only when both are non-empty and the uid matches.
     */
    private String mHeadSign;
    private String mHeadId;
    /**
     * Row counts that getView compares against to decide whether a section's last row gets the
     * long divider; both start at 0.
     */
    private int managerSize = 0;
    private int monsterSize = 0;
    GroupMemberManagerActivity.Operation mOperation;

    public TeamMemberAdapter(Context context, int layoutResId, String headId,
                             String headSign, List<Member> mDatas) {
        super(context, layoutResId, mDatas);
        mContext = context;
        mHeadId = headId;
        mHeadSign = headSign;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Rows can be recycled, so each branch below sets visibility explicitly; otherwise a row
        // could keep the previous member's sign, cars or badge.
        View v = super.getView(position, convertView, parent);
        ImageView head = ViewHolder.get(v, R.id.item_group_member_head);
        TextView nickName = ViewHolder.get(v, R.id.item_group_member_name);
        LinearLayout flowLayout = ViewHolder.get(v, R.id.item_group_member_car_nick_name);
        LinearLayout feelingLayout = ViewHolder.get(v, R.id.layout_group_member_feeling);
        TextView feeling = ViewHolder.get(v, R.id.item_group_member_feeling);
        TextView gender = ViewHolder.get(v, R.id.item_group_member_age);
        TextView headSign = ViewHolder.get(v, R.id.team_captain_sign);
        View shortLine = ViewHolder.get(v, R.id.list_line_short);
        View longLine = ViewHolder.get(v, R.id.list_line_long);

        final Member member = getItem(position);

        // A null item returns the row as it came, without clearing anything left from earlier use.
        if (member == null)
            return v;

        if (MyTextUtils.isNotEmpty(mHeadId) && mHeadId.equals(member.uid)
                && MyTextUtils.isNotEmpty(mHeadSign)) {
            headSign.setText(mHeadSign);
            ViewUtils.visible(headSign);
        } else {
            ViewUtils.gone(headSign);
        }
        // With a search key the name is passed through ViewUtils.highlightString using the
        // search_keywords_match_result color; with none it is set as plain text.
        if (TextUtils.isEmpty(mSearchKey)) {
            nickName.setText(member.getDisPalyName());
        } else {
            nickName.setText(ViewUtils.highlightString(mSearchKey, member.getDisPalyName(),
                    mContext.getResources().getColor(R.color.search_keywords_match_result)));
        }

        if (member.cars != null && member.cars.size() > 0) {
            flowCar(flowLayout, member.cars);
            flowLayout.setVisibility(View.VISIBLE);
        } else {
            // Old badges are removed here as well, since a recycled row may still hold another
            // member's car views.
            flowLayout.removeAllViews();
            flowLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(member.signature)) {
            feeling.setText(member.signature);
            feelingLayout.setVisibility(View.VISIBLE);
        } else {
            feelingLayout.setVisibility(View.GONE);
        }
        // sex is checked for null first because comparing a null boxed value to 1 would unbox it
        // and throw; 1 gives the blue male badge, 2 the pink female badge, anything else hides it.
        if (member.sex != null && member.sex == 1) {
            setDrawable(gender, true);
        } else if (member.sex != null && member.sex == 2) {
            setDrawable(gender, false);
        } else {
            ViewUtils.gone(gender);
        }
        // A role of 0 hides the gender badge even after setDrawable has just shown it.
        if (member.role == 0) {
            ViewUtils.gone(gender);
        }

        // A blank avatar URL falls back to the default ring avatar instead of going to the image
        // loader.
        if (MyTextUtils.isBlank(member.upic)) {
            head.setImageResource(R.drawable.icon_def_ring_avatar_user);
        } else {
            ImageLoaderHelper.displayAvatar(member.upic, head);
        }

        // At a section end or the last row the short divider is hidden, and the long one shows
        // only at one of the listed boundary positions; every other row shows only the short
        // divider.
        if (getSectionLastItemPositions(position) || position == getCount() - 1) {
            ViewUtils.gone(shortLine);
            if (position == monsterSize - 1 || position == managerSize + monsterSize - 1
                    || position == getCount() - 1) {
                ViewUtils.visible(longLine);
            } else {
                ViewUtils.gone(longLine);
            }
        } else {
            ViewUtils.visible(shortLine);
            ViewUtils.gone(longLine);
        }
        return v;
    }

    /**
     * Rebuilds the car strip from scratch by inflating one badge per car into flowLayout, stopping
     * once eight have been added.
     */
    private void flowCar(LinearLayout flowLayout, List<Member.Car> list) {
        flowLayout.removeAllViews();
        int num = 0;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (num >= 8)
                return;
            View contentV = LayoutInflater.from(mContext).inflate(
                    R.layout.item_group_member_car_band, flowLayout, false);
            TextView title = (TextView) contentV.findViewById(R.id.flow_name);
            AdjustBoundsImageGrayView flowIcon = (AdjustBoundsImageGrayView) contentV.findViewById(R.id.flow_image);
            Member.Car car = list.get(i);
            // A null car is skipped before num is incremented, so it does not count toward the
            // limit of eight.
            if (car == null)
                continue;
            // The plate text is the fallback label and is replaced by the car name whenever that
            // name is not blank.
            title.setText(car.lisence);
            if (MyTextUtils.isNotBlank(car.cname)) {
                title.setText(car.cname);
            }
            // An online car (onlined equal to 1) is loaded with the flag false; any other value
            // passes true.
            if (car.onlined == 1) {
                ImageLoaderHelper.displayCarModel(car.cbrand, flowIcon, false);
            } else {
                ImageLoaderHelper.displayCarModel(car.cbrand, flowIcon, true);
            }
            flowLayout.addView(contentV);
            num++;
        }
    }

    private boolean isSingleLine(ViewGroup flowLayout, float width) {
        float layoutWidth = flowLayout.getMeasuredWidth();
        for (int j = 0; j < flowLayout.getChildCount(); j++) {
            width += flowLayout.getChildAt(j).getMeasuredWidth();
        }
        if (width <= layoutWidth) {
            return true;
        }
        return false;
    }

    /**
     * Styles the gender TextView with a left icon, a 5 dp gap and the matching text color, then
     * makes it visible.
     */
    private void setDrawable(TextView textView, boolean isMale) {
        int textcolor;
        Drawable drawable;
        if (isMale) {
            textcolor = Color.argb(255, 52, 176, 255);
            drawable = mContext.getResources().getDrawable(
                    R.drawable.icon_sex_man_28);
        } else {
            textcolor = Color.argb(255, 255, 146, 146);
            drawable = mContext.getResources().getDrawable(
                    R.drawable.icon_sex_woman_28);
        }
        // setCompoundDrawables uses the drawable's own bounds, so they must be set first or the
        // icon would not be drawn at a usable size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setCompoundDrawablePadding(ImageUtils.dip2px(mContext, 5));
        textView.setTextColor(textcolor);
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Only stores the key; rows pick it up the next time getView runs.
     */
    public void setKeyWords(String keywords) {
        mSearchKey = keywords;
    }
}
