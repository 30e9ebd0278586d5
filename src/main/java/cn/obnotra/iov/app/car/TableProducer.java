/*
 * Builds TableLayout grids of single-character province abbreviation cells. MakeOneTable picks one
 * of four fixed name lists by TableType and passes it to addTableRow, which splits it into rows of
 * COLUMN cells; addItemsToTableRow inflates each cell. Tapping a cell reports its text through
 * TableCallback, dismisses the dialog and unchecks the check box. setCheckBox must therefore be
 * called before any cell is tapped, while the callback and dialog are optional.
 */
package cn.obnotra.iov.app.car;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.cstonline.peldeno3.R;

import java.util.Arrays;
import java.util.List;

/**
 * Description: 生产一个TableLayout界面
 */
public class TableProducer {
    // 一行显示的文字个数
    private static int COLUMN = 9;
    /**
     * Shorthands for MATCH_PARENT and WRAP_CONTENT, used in the table and row layout parameters.
     */
    private static final int MP = TableRow.LayoutParams.MATCH_PARENT;
    private static final int WC = TableRow.LayoutParams.WRAP_CONTENT;

    /**
     * The full list of 31 abbreviations, used for TableType.ALL. With nine columns it fills three
     * full rows of 27, and the last row holds the remaining 4.
     */
    private static String[] provNameListAll = { "川", "鄂", "甘", "赣", "贵", "桂", "黑", "沪", "吉", "冀", "津", "晋", "京", "辽", "鲁", "蒙",
            "闽", "宁", "青", "琼", "陕", "苏", "皖", "湘", "新", "渝", "豫", "粤", "云", "浙", "藏" };

    /**
     * Lists for the other TableType values, with 8, 11 and 12 entries. Their lengths matter in
     * addTableRow, which decides on the special cell by comparing lengths.
     */
    private static String[] nameListAToH = {"川", "鄂", "赣", "桂", "贵", "甘", "沪", "黑"};
    private static String[] nameListToP = {"京", "津", "冀", "晋", "吉", "苏", "辽", "鲁", "蒙", "闽", "宁",};
    private static String[] nameListQToZ = {"琼", "青", "陕", "皖", "湘", "新", "渝", "豫", "粤", "云", "浙", "藏"};

    private TableCallback callBack;
    EditCarSelectPlateDialog mDialog;
    CheckBox mCheckBox;

    public void setCallBack(TableCallback callBack) {
        this.callBack = callBack;
    }

    public void setDialog(EditCarSelectPlateDialog mDialog) {
        this.mDialog = mDialog;
    }

    public void setCheckBox(CheckBox checkBox) {
        this.mCheckBox = checkBox;
    }

    /**
     * 生产一个TableLayout界面
     * param: ALL:全部名称， AToH:简称首字母A到H, IToP:简称首字母I到P, QToZ:简称首字母Q到Z
     */
    public TableLayout MakeOneTable(Activity activity,TableType param) {
        TableLayout tableLayout = new TableLayout(activity);
        // Stretching and shrinking all columns makes the columns share the table width evenly,
        // whatever text the cells hold.
        tableLayout.setStretchAllColumns(true);
        tableLayout.setShrinkAllColumns(true);

        tableLayout.setLayoutParams(new ViewGroup.LayoutParams(MP, WC));

        // 加入表格行
        switch (param) {
            case ALL:
                addTableRow(tableLayout, provNameListAll);
                break;
            case AToH:
                addTableRow(tableLayout, nameListAToH);
                break;
            case IToP:
                addTableRow(tableLayout, nameListToP);
                break;
            case QToZ:
                addTableRow(tableLayout, nameListQToZ);
                break;
            // An unmatched type yields an empty table with no rows.
            default:
                break;
        }

        return tableLayout;
    }

    /**
     * 添加表格行
     * param TableLayout tableLayout
     * param String[] name 加入列表的名称
     */
    public void addTableRow(TableLayout tableLayout, String[] name) {
        // Does nothing when the layout is null.
        if (tableLayout == null)
            return;
        Context context = tableLayout.getContext();
        // 列数
        int numColumns = COLUMN;
        // 将数据加入到LIST中
        List<String> l = Arrays.asList(name);
        // 表格中现有数据个数
        int numList = l.size();
        // 可以完整设置多少行
        int rowCount = numList / numColumns;
        // 不完整的一行数据个数
        int offset = numList % numColumns;

        // Worked example with nine columns: 31 names give rowCount 3 and offset 4, so the loop
        // builds rows from [0,9), [9,18) and [18,27), and the tail row takes [27,31). With 8
        // names, rowCount is 0 and everything goes into the tail row.
        int start,end;
        // 设置完整的几行数据
        for (int i = 0; i < rowCount; i++) {
            TableRow tableRow = new TableRow(context);
            start = i * numColumns;
            end = (i+1) * numColumns;

            addItemsToTableRow(context, tableRow, l.subList(start, end));

            TableLayout.LayoutParams parames = new TableLayout.LayoutParams(MP, WC);
            tableLayout.addView(tableRow, parames);
        }

        if (offset != 0) {
            TableRow tableRow = new TableRow(context);
            start = rowCount * numColumns;
            end = numList;

            addItemsToTableRow(context, tableRow, l.subList(start, end));

            // The special cell is added only when the list length equals the full list's (31) or
            // the Q-to-Z list's (12). It therefore appears for ALL and QToZ but not for the 8- and
            // 11-entry lists. Neither 31 nor 12 is a multiple of nine, so the tail row always
            // exists in those two cases.
            if(numList == provNameListAll.length || numList == nameListQToZ.length ){
                addItemsToTableRow(context, tableRow, context.getString(R.string.mycar_info_item_car_num_special));
            }

            TableLayout.LayoutParams parames = new TableLayout.LayoutParams(MP, WC);
            tableLayout.addView(tableRow, parames);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void addItemsToTableRow(final Context context, TableRow tableRow, List<String> list) {
        if ((tableRow == null))
            return;
        int num = list.size();
        for (int i = 0; i < num; i++) {

            View itemView = View.inflate(context, R.layout.plate_select_item, null);
            TextView textView = (TextView) itemView.findViewById(R.id.province_name);
            final String name = list.get(i);
            textView.setText(list.get(i));
            // The handler captures this cell's own name and reports it to the callback, if one is
            // set.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null)
                        callBack.setPlateProvince(name);
                    if (mDialog != null)
                        mDialog.dismiss();
                    mCheckBox.setChecked(false);
                }
            });

            tableRow.addView(itemView);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void addItemsToTableRow(final Context context, TableRow tableRow, String name) {
        if ((tableRow == null))
            return;
        View itemView = View.inflate(context, R.layout.plate_select_item, null);
        TextView textView = (TextView) itemView.findViewById(R.id.province_name);
        textView.setText(name);
        // Unlike ordinary cells, this cell reports the value of R.string.special rather than its
        // displayed label, which comes from a different string resource.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.setPlateProvince(context.getString(R.string.special));
                }
                if (mDialog != null)
                    mDialog.dismiss();

                mCheckBox.setChecked(false);
            }
        });

        TableRow.LayoutParams parames = new TableRow.LayoutParams();
        // The special cell spans two columns, so in the ALL table's tail row the 4 names plus this
        // cell occupy 6 of the 9 columns.
        parames.span = 2;
        tableRow.addView(itemView, parames);
    }

    public interface TableCallback {
        void setPlateProvince(String provinceName);
    }

    /**
     * Returns the full list in Arrays.toString form, like "[川, 鄂, 甘, ...]".
     */
    public static String getCarNumCityStr(){
        return  Arrays.toString(provNameListAll);
    }
}
