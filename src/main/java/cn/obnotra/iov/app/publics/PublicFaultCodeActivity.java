/*
 * Shows a list of fault codes, each with its description, that the launching intent passes in.
 * onCreate sets the layout, binds the header and views, reads the list and an optional title from
 * the intent, sets up the header, and only then builds the adapter, which needs both the list and
 * the bound ListView.
 */
package cn.obnotra.iov.app.publics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.cstonline.peldeno3.R;

import java.util.List;

public class PublicFaultCodeActivity extends BaseActivity  {
   @BindView(R.id.public_fault_list)
   ListView mListView;
   List<PublicFaultEntity> mFaultList;
   String title;
   CommonAdapter<PublicFaultEntity> mQuickAdapter;
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.public_fault_code_activity);
      bindHeaderView();
      ButterKnife.bind(this);
      Intent intent = getIntent();
      // The raw list from the intent extra goes into the typed list, unchecked at runtime.
      mFaultList = IntentExtra.getPublicFaultCodeList(intent);
      title = IntentExtra.getTitle(intent);
      init();
      setFaultCodeAdapter();
   }
   void init(){
      setLeftTitle();
      // A non-empty title goes straight into the header; a null or empty one falls back to the
      // fault-count string and also calls setPageInfoStatic, which the titled path skips.
      if (MyTextUtils.isNotEmpty(title)) {
         setHeaderTitle(title);
      } else {
         setHeaderTitle(getString(R.string.fault_num));
         setPageInfoStatic();
      }
   }
   void setFaultCodeAdapter(){
      // The adapter is created once; a later call reuses it, only re-attaching it to the list view
      // and adding mFaultList to it.
      if(mQuickAdapter == null){
         mQuickAdapter = new CommonAdapter<PublicFaultEntity>(mActivity,R.layout.public_fault_list_item,mFaultList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
               // super.getView supplies the row, inflated or recycled, and ViewHolder.get then
               // fetches the two text views from it.
               View view = super.getView(position, convertView, parent);
               TextView codeText = (TextView) ViewHolder.get(view,R.id.public_fault_code_text);
               TextView descText = (TextView) ViewHolder.get(view,R.id.public_fault_desc_text);
               PublicFaultEntity item = getItem(position);
               // A null item blanks both texts, so a recycled row never keeps the code and
               // description of the row it last showed.
               if(item != null){
                  codeText.setText(item.getError());
                  descText.setText(item.getDes());
               }else{
                  codeText.setText("");
                  descText.setText("");
               }
               return view;
            }
         };
      }
      mListView.setAdapter(mQuickAdapter);
      mQuickAdapter.addAll(mFaultList);
   }

}
