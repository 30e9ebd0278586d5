/*
 * Manages the user's custom car-permission templates. The activity owns circleCarPermission and
 * hands that same instance to the adapter, so setPermissionList refills it in place and notifies.
 * The list reloads on create, on every resume so that changes made in the permission editor show
 * on return, and after each successful delete. The header button opens a naming dialog; a valid
 * name creates a template and opens the permission editor for it. In the list, a tap opens a
 * template in the editor and a long press offers to delete it.
 */
package cn.obnotra.iov.app.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CircleCarPermissionTemplate;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class EditCarModelActivity extends BaseActivity {

    @BindView(R.id.car_permission_model_list)
    ListView modelListView;
    /**
     * The adapter holds this exact list, so it must be changed in place; assigning a new list
     * would leave the adapter showing the old one.
     */
    private ArrayList<CircleCarPermissionTemplate> circleCarPermission=new ArrayList<>();
    private CarModelAdapter mCarModelAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_car_model_activity);
        bindHeaderView();
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        setLeftTitle();
        setPageInfoStatic();
        setRightTitle(getString(R.string.new_edit));

        mCarModelAdapter=new CarModelAdapter(mActivity,circleCarPermission);
        modelListView.setAdapter(mCarModelAdapter);
        // On first start this load runs, and then onResume loads again right after onCreate.
        setPermissionList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setPermissionList();
    }

    /**
     * Clears and refills the shared list from the group data for getUserId_2(), then tells the
     * adapter to redraw.
     */
    private void setPermissionList() {
        circleCarPermission.clear();
        circleCarPermission.addAll(getAppHelper().getGroupData().getCarPermissionCustomTemplateList(getUserId_2()));
        mCarModelAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.header_right_title)
    void onCreateModel(){
        View views= LayoutInflater.from(mActivity).inflate(R.layout.car_permission_create_dialog,null);
        final Dialog mDialog = new Dialog(mActivity);
        // setPadding takes pixels, so the dialog content is inset 32 px on the left and right.
        views.setPadding(32,0,32,0);
        mDialog.show();
        // A color of 0 is fully transparent, so only the inflated layout's own background shows.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mDialog.setContentView(views);
        final EditText content= (EditText) views.findViewById(R.id.alert_dialog_content_tv);
        Button mLeftBtn = (Button) views.findViewById(R.id.alert_dialog_left_btn);
        Button mRightBtn = (Button) views.findViewById(R.id.alert_dialog_right_btn);
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is trimmed, so a blank name is rejected with a toast and the dialog
                // stays open.
                String modelName=content.getText().toString().trim();
                if (MyTextUtils.isEmpty(modelName)) {
                    ToastUtils.show(mActivity,getString(R.string.input_scene_name));
                    return;
                }
                mDialog.dismiss();

                CircleCarPermissionTemplate circleCarPermissionTemplate=new CircleCarPermissionTemplate();
                circleCarPermissionTemplate.templateName=modelName;
                // The group data returns the new template's id, or null when creation fails. Only
                // a non-null id is stored on the template before it opens in the editor.
                String templateId= getAppHelper().getGroupData()
                        .addCircleCarPermissionTemplate(getUserId_2(),circleCarPermissionTemplate);
                if (templateId!=null){
                    circleCarPermissionTemplate.templateId=templateId;
                    ActivityNav.chat().startUpdateCarPermission(mActivity,circleCarPermissionTemplate,mPageInfo);
                }else ToastUtils.showFailure(mActivity,getString(R.string.create_fail));
            }
        });
        // The right button only closes the dialog and creates nothing.
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

     /**
      * Inner, non-static adapter, so its listeners use the activity's mActivity, mPageInfo,
      * getAppHelper and setPermissionList directly.
      */
     class CarModelAdapter extends BaseAdapter {
        private List<CircleCarPermissionTemplate> mModelList;

        private LayoutInflater inflater = null;

        public CarModelAdapter(Context context, ArrayList<CircleCarPermissionTemplate> mModelList) {
            this.mModelList = mModelList;
            this.inflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {
            return mModelList == null ? 0 : mModelList.size();
        }

        @Override
        public CircleCarPermissionTemplate getItem(int position) {
            return mModelList == null ? null : mModelList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return mModelList == null ? null : position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A holder is built only when a row is inflated and is kept as the view's tag, so
            // recycled rows reuse their bound views.
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.edit_car_model_list_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else holder = (ViewHolder) convertView.getTag();

            final CircleCarPermissionTemplate bean = getItem(position);
            holder.modelName.setText(bean.templateName);
            // Counts how many of these nine permission fields are on. For example, three on gives
            // "3", and none on leaves the count blank.
            String[] _strArr = new String[] { bean.permissionCarPosition,
                    bean.permissionCarStatus, bean.permissionFuel, bean.permissionMile,
                    bean.permissionFire, bean.permissionHit,
                    bean.permissionViolation, bean.permissionMaintain,
                    bean.permissionReview };
            int _num = 0;
            for (int i = 0; i < _strArr.length; i++) {
                if (CircleCarPermissionTemplate.isPermissionOn(_strArr[i]))
                    _num++;
            }

            holder.modelNumber.setText(_num == 0 ? "" : String.valueOf(_num));

            // Listeners are set again on every bind so they capture this position's template and
            // not that of the row's previous use.
            holder.modelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNav.chat().startUpdateCarPermission(mActivity,bean,mPageInfo);
                }
            });
            holder.modelLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.tip),
                            getString(R.string.ensure_delete, bean.templateName),
                            getString(R.string.confirm),
                            getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        // A successful delete closes the dialog and reloads the
                                        // list; a failed one only shows a toast.
                                        case DialogInterface.BUTTON_POSITIVE:
                                            boolean result = getAppHelper()
                                                    .getGroupData()
                                                    .deleteCircleCarPermissionTemplate(getUserId_2(),
                                                            bean.templateId);
                                            if (result) {
                                                dialog.dismiss();
                                                setPermissionList();
                                            } else
                                                ToastUtils.showFailure(mActivity,getString(R.string.delete_fail));
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            dialog.dismiss();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                    // Returning true consumes the long press, so the tap listener does not also
                    // open the editor.
                    return true;
                }
            });

            return convertView;
        }

        /**
         * The three annotated fields are filled when the constructor binds this holder to its row
         * view.
         */
        public class ViewHolder {
            @BindView(R.id.car_permission_model)
            LinearLayout modelLayout;
            @BindView(R.id.car_permission_model_name)
            TextView modelName;
            @BindView(R.id.car_permission_model_number)
            TextView modelNumber;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

    }
}
