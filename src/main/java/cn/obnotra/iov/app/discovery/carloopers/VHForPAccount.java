/*
 * Fills one official-account row of a discovery or search list from a PublicColumResJo, and opens
 * the account's detail page when the row is tapped. The click listener is set once in the
 * constructor and reads pId and pName, which bindData overwrites, so a recycled row opens the
 * account bound last. bindData sets the name, description, a type-specific default avatar, type
 * icon and type label, highlights the matched part of the name, and finally asks the image loader
 * for the account's picture.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.util.SearchUtil;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.entity.PublicColumResJo;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

//发现  -  公众号
public class VHForPAccount extends RecyclerView.ViewHolder {

    private Context mContext;

    @BindView(R.id.id_avatar)
    CircularImage avatar;

    @BindView(R.id.name)
    TextView nameTv;

    @BindView(R.id.signature)
    TextView signature;

    @BindView(R.id.public_account_type)
    ImageView typeIcon;

    @BindView(R.id.account_type_tv)
    TextView accountTypeTv;

    /**
     * Both stay null until the first bindData with a non-null pCol; while pId is null, a click
     * does nothing.
     */
    private String pId;
    private String pName;


    public VHForPAccount(Context ctx, View view) {
        super(view);
        ButterKnife.bind(this, view);
        mContext = ctx;

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The null check also covers an account that arrived without an id.
                if (mContext == null || pId == null) return;

                // The cast requires the holder's context to be a BaseActivity.
                ActivityNav.publicAccount().startPublicDetailActivity(mContext, pId, pName, ((BaseActivity) mContext).getPageInfo());
            }
        });
    }

    /**
     * A null pCol returns before pId and pName change, so the row keeps opening the previously
     * bound account.
     */
    public void bindData(String keyword , PublicColumResJo pCol) {
        if (pCol == null) {
            return;
        }

        pId = pCol.id;
        pName = pCol.name;

        // 设置昵称
        nameTv.setText(MyTextUtils.isEmpty(pCol.name) ? "　" : pCol.name);

        // 设置签名
        signature.setText(pCol.des);


        //设置关键字高亮
        SearchUtil.hightLightServerMarch(nameTv, pCol.name, pCol.match);

        // 类型 1企业 2个人
        switch (pCol.ptype){
            // ptype "1" and "2" each set their own default avatar, type icon and text. Any other
            // value leaves those three as a recycled row last had them.
            case "1":
                avatar.setImageResource(R.drawable.icon_def_ring_avatar_public_account);
                typeIcon.setImageResource(R.drawable.public_identify_business);
                accountTypeTv.setText(mContext.getResources().getString(R.string.identify_business));
                break;
            case "2":
                avatar.setImageResource(R.drawable.public_avatar_default_dp_40);
                typeIcon.setImageResource(R.drawable.public_identity_person);
                accountTypeTv.setText(mContext.getResources().getString(R.string.identify_person));
                break;
            default:
                break;
        }

        // 设置头像
        // After the type's default, so a picture already in the cache is not covered by it.
        ImageLoaderHelper.displayAvatar(pCol.pic, avatar);
    }

}
