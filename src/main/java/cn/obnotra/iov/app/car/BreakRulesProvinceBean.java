/*
 * Holds one province row: its acronym, name, code and cities; letter header rows set only the
 * acronym. Its comparator orders provinces by pinyin of their names.
 */
package cn.obnotra.iov.app.car;

import cn.obnotra.iov.app.util.PinyinCompareUtils;

import java.util.ArrayList;
import java.util.Comparator;

public final class BreakRulesProvinceBean {
    //省份首字母缩写
    public String acronym;

    public String province;           //省份名称
    public String province_code;      //省份编号
    public ArrayList<BreakRulesCityBean> citys;

    public static final class PinyinComparator implements Comparator<BreakRulesProvinceBean> {

        @Override
        public int compare(BreakRulesProvinceBean lhs, BreakRulesProvinceBean rhs) {
            String lhsProvince = lhs.province;
            String rhsProvince = rhs.province;
            if (lhsProvince.startsWith("重庆")) {
                //“重”是多音字，替换为“冲”使重庆按 chong 的拼音排序
                lhsProvince = lhsProvince.replace("重", "冲");
            }
            if (rhsProvince.startsWith("重庆")) {
                rhsProvince = rhsProvince.replace("重", "冲");
            }
            // Both province names must be non-null, since startsWith runs on them before the
            // comparison.
            int cmp = PinyinCompareUtils.compare(lhsProvince, rhsProvince);
            return cmp;
        }
    }
}
