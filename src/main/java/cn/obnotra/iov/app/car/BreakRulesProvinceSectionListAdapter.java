/*
 * Groups a BreakRulesProvinceAdapter into letter sections: it supplies the header layout and text
 * view id, and takes each row's section key from the first letter of its acronym.
 */
package cn.obnotra.iov.app.car;

import android.view.LayoutInflater;
import android.widget.ListAdapter;

import cn.obnotra.iov.app.ui.SectionListAdapter;
import cn.cstonline.peldeno3.R;

import java.util.Locale;

public final class BreakRulesProvinceSectionListAdapter extends SectionListAdapter {

    public BreakRulesProvinceSectionListAdapter(LayoutInflater layoutInflater,
                                                BreakRulesProvinceAdapter sectionedAdapter) {
        super(layoutInflater, sectionedAdapter);
    }

    @Override
    protected int getSectionViewLayoutRes() {
        return R.layout.list_section_item_break_rules_province;
    }

    @Override
    protected int getSectionTextId() {
        return R.id.section_view_text;
    }

    /**
     * 获取分组的标识符，默认获取首字母
     */
    @Override
    protected String getSectionItem(ListAdapter sectionedAdapter, int position) {
        // Any failure, such as a null item or a null or empty acronym, gives an empty key; the
        // English locale keeps the uppercasing independent of the device language.
        try {
            return ((BreakRulesProvinceAdapter) sectionedAdapter).getItem(position)
                    .acronym.substring(0, 1).toUpperCase(Locale.ENGLISH);
        } catch (Exception e) {
        }
        return "";
    }
}
