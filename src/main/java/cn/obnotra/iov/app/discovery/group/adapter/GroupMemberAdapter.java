/*
 * Draws the rows of a group member list for the management screen. Each row shows the member's
 * name, highlighted when a search key is set, up to eight car badges, a signature, a sex badge, a
 * VIP icon and an avatar. It also has an action button whose kind getViewType picks from the
 * current operation, the viewer's role and the member's role. The button stores that kind and the
 * member as tags, and a tap sends delete, add-manager or remove-manager to onOperaListener.
 * setOperaType has to be called before rows are drawn, and setManagerSize feeds the dividers and
 * the manager limit.
 */
package cn.obnotra.iov.app.discovery.group.adapter;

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

public class GroupMemberAdapter extends CommonAdapter<Member> {
    private Context mContext;
    private String mUserId;
    GroupMemberManagerActivity.Operation mOperation;
    /**
     * Stays -1 until setOperaType; -1 matches no role branch in getViewType, so every row then
     * gets no button.
     */
    private int myRole = -1;
    /**
     * Button kinds: PLUS adds a manager, REDUCE removes, NORMAL hides the button; the kind is also
     * stored as the button's tag.
     */
    private int PLUS = 1;
    private int REDUCE = 2;
    private int NORMAL = 3;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        ImageView head = ViewHolder.get(view,R.id.item_group_member_head);
        final ImageView addManagerBtn = ViewHolder.get(view,R.id.group_manager_image);
        final TextView name = ViewHolder.get(view,R.id.item_group_member_name);
        LinearLayout ll = ViewHolder.get(view,R.id.item_group_member_car_nick_name);
        LinearLayout carLayout = ViewHolder.get(view, R.id.car_layout);
        TextView feeling = ViewHolder.get(view,R.id.item_group_member_feeling);
        TextView age = ViewHolder.get(view,R.id.item_group_member_age);
        ImageView vipicon= ViewHolder.get(view, R.id.vip_identity_icon);

        View line = ViewHolder.get(view,R.id.list_line_long);
        //点击加号  增加管理员
        addManagerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnOperaListener == null){
                    return;
                }
               // Kind and member are read from the button's tags at click time; getView stores the
               // member under the button's own id as key.
               int viewTag = (Integer)v.getTag();
                Member member = (Member)v.getTag(v.getId());
                // A member without uid triggers nothing.
                if (member.uid == null){
                    return;
                }
                // DELETE ignores the kind tag and always asks to delete, while MANAGE picks add or
                // remove from it; the name passed is the displayed text as a plain string.
                if(mOperation == GroupMemberManagerActivity.Operation.DELETE){
                    mOnOperaListener.deleteMember(member.uid,name.getText().toString());
                }else if (mOperation == GroupMemberManagerActivity.Operation.MANAGE) {

                    if (viewTag == PLUS){
                        mOnOperaListener.addManager(member.uid,name.getText().toString());
                    }

                    if (viewTag == REDUCE){
                        mOnOperaListener.deleteManager(member.uid,name.getText().toString());
                    }
                }
            }
        });
        // A NORMAL row hides the button without setting its kind tag; the hidden button cannot be
        // tapped.
        int type = getViewType(position);
        if (type == NORMAL){
            ViewUtils.gone(addManagerBtn);
        }else if (type == PLUS){
            ViewUtils.visible(addManagerBtn);
            addManagerBtn.setImageResource(R.drawable.group_item_opear_add_member_btn);
            addManagerBtn.setTag(type);
        }else {
            ViewUtils.visible(addManagerBtn);
            addManagerBtn.setImageResource(R.drawable.group_item_opear_delete_member_btn);
            addManagerBtn.setTag(type);
        }

        Member mb = getItem(position);
        // The member tag is set on every row, so the handler finds the member bound most recently
        // to this reused view.
        addManagerBtn.setTag(addManagerBtn.getId(), mb);
        String nickName = "";
        //如果是自己,显示群名片,没有群名片显示昵称;否则显示备注 没有备注显示群名片,没有群名片显示昵称
        if (MyTextUtils.isNotEmpty(mUserId)&&mUserId.equals(mb.uid)){
            //区分是否设置了群名片
            nickName = MyTextUtils.isEmpty(mb.gcard)?mb.getNickname():mb.gcard;
            name.setText(nickName);
            // Plain text is set first and replaced by a highlighted copy only when a search key is
            // set.
            if (!TextUtils.isEmpty(mSearchKey)){
                name.setText(ViewUtils.highlightString(mSearchKey, nickName,
                        mContext.getResources().getColor(R.color.search_keywords_match_result)));
            }
        }else{
            String markname = "";
            if (MyTextUtils.isNotEmpty(mb.getRemark())) {
                markname = mb.getRemark();
            } else if (MyTextUtils.isNotEmpty(mb.gcard)) {
                markname = mb.gcard;
            } else {
                markname = mb.getNickname();
            }
            name.setText(markname);
            if (!TextUtils.isEmpty(mSearchKey)){
                name.setText(ViewUtils.highlightString(mSearchKey, markname,
                        mContext.getResources().getColor(R.color.search_keywords_match_result)));
            }
        }


        if (mb.cars != null && mb.cars.size()>0){
            // The car badges are rebuilt from scratch; flowCar clears the layout itself.
            flowCar(ll,mb.cars);
            ViewUtils.visible(carLayout);
        }else {
            // Clears badges left over in a reused row before hiding the car area.
            ll.removeAllViews();
            ViewUtils.gone(carLayout);
        }
        if (!TextUtils.isEmpty(mb.signature)){
            feeling.setText(mb.signature);
            ViewUtils.visible(feeling);
        }else {
            ViewUtils.gone(feeling);
        }
        // sex 1 gets the man icon and 2 the woman icon; null or any other value hides the badge.
        if (mb.sex != null&&mb.sex == 1) {
            setDrawable(age,true);
            ViewUtils.visible(age);
        } else if (mb.sex != null&&mb.sex == 2){
            setDrawable(age,false);
            ViewUtils.visible(age);
        } else {
            ViewUtils.gone(age);
        }
        // Calling equals on the literal means a null vip simply hides the icon.
        if ("1".equals(mb.vip)) {
            ViewUtils.visible(vipicon);
        } else {
            ViewUtils.gone(vipicon);
        }
        // A blank upic gets the default avatar instead of a load attempt.
        if (MyTextUtils.isBlank(mb.upic)) {
            head.setImageResource(R.drawable.icon_def_ring_avatar_user);
        } else{
            ImageLoaderHelper.displayAvatar(mb.upic, head);
        }

        //显示分割线
        if (getSectionLastItemPositions(position) || position == getCount()-1){
            // For a row that ends a section or the list, the divider shows only at monsterSize-1,
            // managerSize+monsterSize-1 or the last row: with monsterSize 1, managerSize 2 and 10
            // rows, those are positions 0, 2 and 9.
            if (position == monsterSize-1 || position == managerSize+monsterSize-1 || position == getCount()-1){
                ViewUtils.visible(line);
            }else {
                ViewUtils.gone(line);
            }
        }else {
            ViewUtils.visible(line);
        }

        return view;
    }

    private String mSearchKey;
    public void setKeyWords(final String mSearchKey){
        this.mSearchKey = mSearchKey;
    }

    private int managerSize = 0;
    private int monsterSize = 0;

    /**
     * Argument order matters: the first value becomes monsterSize and the second managerSize. The
     * refresh lets dividers and the five-manager limit use the new counts.
     */
    public void setManagerSize(int monsterSize,int managers){
        this.managerSize = managers;
        this.monsterSize = monsterSize;
        notifyDataSetChanged();
    }

    /**
     * The list is passed to CommonAdapter as a raw List; its elements are expected to be Member
     * objects, since getItem is used as Member.
     */
    public GroupMemberAdapter(Context context, int layoutId, List datas, String mUserId) {
        super(context, layoutId, datas);
        this.mContext = context;
        this.mUserId = mUserId;
    }

    private void flowCar(LinearLayout mflowlayout, List<Member.Car> coi){
        mflowlayout.removeAllViews();
        // At most eight badges: a member with 11 cars shows the first 8, and one with 3 shows 3.
        int size = coi.size() >= 8 ? 8 : coi.size();
        for (int i = 0; i < size; i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_group_member_car_band, mflowlayout, false);
            final TextView carName = (TextView) view.findViewById(R.id.flow_name);
            AdjustBoundsImageGrayView carImg = (AdjustBoundsImageGrayView) view.findViewById(R.id.flow_image);
            ImageView certify = (ImageView)view.findViewById(R.id.car_certify_create_v);
            Member.Car car = coi.get(i);
            // Null entries add no badge but still count toward the cap of eight.
            if (car != null) {
                carName.setText(car.lisence);
                // The licence is shown first and replaced by cname when cname is not blank.
                if(MyTextUtils.isNotBlank(car.cname)){
                    carName.setText(car.cname);
                }
                // onlined equal to 1 passes false as the third argument to displayCarModel, and
                // every other value passes true.
                if (car.onlined ==1){
                    ImageLoaderHelper.displayCarModel(car.cbrand,carImg,false);
                }else {
                    ImageLoaderHelper.displayCarModel(car.cbrand,carImg,true);
                }
                int modify = car.verify_state;
                // Only verify_state 2 shows the certification icon.
                certify.setVisibility(modify == 2 ? View.VISIBLE : View.GONE);
                mflowlayout.addView(view);
            }

        }
    }

    public void setOperaType(int state,GroupMemberManagerActivity.Operation currLabel){
        this.myRole = state;
        // getViewType switches on mOperation, so it must be set before any row is drawn; a switch
        // on a null enum throws NullPointerException.
        this.mOperation = currLabel;
    }

    /**
     *
     *
     * @param parent - 父容器
     * @param remainWidth
     *            - 子children总共占用小于该值时
     * @return 当子children总共占用小于该值时，返回true，否则返回false
     */
    private boolean isSingleLine(ViewGroup parent, float remainWidth) {
        // Returns true when remainWidth plus every child's measured width fits the parent: a
        // parent of 300 with remainWidth 40 and children 100 and 120 gives 260, so true.
        float parentWidth = parent.getMeasuredWidth(); // 父容器的宽度
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            remainWidth += child.getMeasuredWidth(); // 累加记录children的宽度
        }

        boolean singleLine = remainWidth <= parentWidth;
        return singleLine;
    }

    /**
     * 设置性别
     * @param mTextView
     * @param boo；  false为女
     */
    private void setDrawable(TextView mTextView, boolean boo) {
        // true selects the man icon and its text colour, false the woman icon and its colour.
        int color = boo ? Color.argb(0xff, 0x34, 0xb0, 0xff) : Color.argb(0xff, 0xff, 0x92, 0x92);
        Drawable drawable = mContext.getResources().getDrawable(boo ? R.drawable.icon_sex_man_28 : R.drawable.icon_sex_woman_28);
        // setCompoundDrawables uses the drawable's bounds as they are, so they are set to its
        // minimum size first or nothing would be drawn.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTextView.setCompoundDrawables(drawable, null, null, null);
        // The 5 dp gap is converted to pixels for the current screen density.
        mTextView.setCompoundDrawablePadding(ImageUtils.dip2px(mContext, 5));
        mTextView.setTextColor(color);
    }

    public interface onOperaListener{
        void deleteMember(String uid,String name);

        void addManager(String uid,String name);

        void deleteManager(String uid, String name);
    }

    private onOperaListener mOnOperaListener;

    public void setOnOperaListener(onOperaListener operaListener){
        this.mOnOperaListener = operaListener;
    }

    public int getViewType(int position){
        int type = NORMAL;
        // Examples in MANAGE with myRole 3: role 2 gives REDUCE; role 1 gives PLUS while
        // managerSize is 4 but NORMAL once it reaches 5. In DELETE, myRole 3 gets REDUCE on every
        // member except role 3, and myRole 2 only on role 1.
        Member m = getItem(position);
        int role = m.role;
        switch (mOperation){
            case APPOINT:
                type = NORMAL;
                break;
            case DELETE:

                // Any myRole other than 3 or 2 leaves type as NORMAL.
                if (myRole == 3){
                    if (role == 3){
                        type = NORMAL;
                    }else {
                        type = REDUCE;
                    }
                }else if(myRole == 2){
                    if (role == 1){
                        type = REDUCE;
                    }else {
                        type = NORMAL;
                    }
                }
                break;
            case MANAGE:
                if (myRole == 3){//. 群主可以增删管理员
                    if (role == 2){//. 角色为管理员
                        type = REDUCE;
                    }else if(role == 1){//. 角色为普通成员
                        // Five managers is the limit: at five or more, ordinary members get no add
                        // button.
                        if (managerSize >= 5){
                            type = NORMAL;
                        }else {
                            type = PLUS;
                        }

                    }else {
                        type = NORMAL;
                    }
                }else {
                    type = NORMAL;
                }
                break;
            case NORMAL:
                type = NORMAL;

        }
        return type;
    }
}
