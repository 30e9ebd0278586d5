/*
 * Three tabs share one option list. openTab loads that tab's string array into it and checks the
 * chosen index, and setHideView hides it and clears mOpenTab. Picking a row closes the list. Only
 * if the index changed is it stored, shown on the tab, and the host asked to search again. The
 * host reads the three indices through the getters, and can close an open list through isExpended
 * and setHideView.
 */
package cn.obnotra.iov.app.publics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

/**
 * The distance / type / sort conditions of PublicAccountSearchListActivity (its host). A tab opens
 * its options below the tabs; choosing one closes them and searches again. Each condition is sent
 * as the index of its chosen option ("0" = any distance, any type, default order).
 */
public class PublicConditionListFragment extends BaseFragment {

    private static final int[] TAB_IDS = {R.id.condition_distance, R.id.condition_type, R.id.condition_sort};
    private static final int[] OPTIONS = {R.array.public_condition_distance, R.array.public_condition_type,
            R.array.public_condition_sort};

    private final TextView[] mTabs = new TextView[3];
    /**
     * Chosen option index per tab, all 0 at start, which matches the option-0 text the tabs are
     * given.
     */
    private final int[] mChosen = new int[3];
    private ListView mOptionList;
    /**
     * Index of the tab whose options are showing, or -1 when the list is closed.
     */
    private int mOpenTab = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.public_condition_list_fragment, container, false);
        mOptionList = (ListView) view.findViewById(R.id.condition_option_list);
        for (int i = 0; i < 3; i++) {
            final int tab = i;
            mTabs[i] = (TextView) view.findViewById(TAB_IDS[i]);
            mTabs[i].setText(getResources().getStringArray(OPTIONS[i])[0]);
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the open tab again closes it; tapping another tab switches the list
                    // to that tab's options.
                    if (mOpenTab == tab) {
                        setHideView();
                    } else {
                        openTab(tab);
                    }
                }
            });
        }
        mOptionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Read before setHideView resets mOpenTab to -1.
                int tab = mOpenTab;
                setHideView();
                // Picking the option already chosen only closes the list and starts no new search.
                if (mChosen[tab] != position) {
                    mChosen[tab] = position;
                    mTabs[tab].setText((String) parent.getItemAtPosition(position));
                    ((PublicAccountSearchListActivity) mActivity).setConfirmOnClick();
                }
            }
        });
        return view;
    }

    private void openTab(int tab) {
        mOpenTab = tab;
        mOptionList.setAdapter(new ArrayAdapter<>(mActivity, R.layout.public_condition_item,
                getResources().getStringArray(OPTIONS[tab])));
        // Checks the stored choice, for example index 2 if the third option was picked before.
        mOptionList.setItemChecked(mChosen[tab], true);
        for (int i = 0; i < 3; i++) {
            mTabs[i].setSelected(i == tab);
        }
        ViewUtils.visible(mOptionList);
    }

    public String getDistanceIndex() {
        return String.valueOf(mChosen[0]);
    }

    public String getTypeIndex() {
        return String.valueOf(mChosen[1]);
    }

    public String getSortIndex() {
        return String.valueOf(mChosen[2]);
    }

    public boolean isExpended() {
        return mOpenTab >= 0;
    }

    public void setHideView() {
        mOpenTab = -1;
        for (TextView tab : mTabs) {
            tab.setSelected(false);
        }
        ViewUtils.gone(mOptionList);
    }
}
