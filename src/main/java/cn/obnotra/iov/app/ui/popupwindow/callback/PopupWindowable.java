/*
 * Callback for a component that can show a popup listing the given jump-data entries.
 */
package cn.obnotra.iov.app.ui.popupwindow.callback;

import cn.obnotra.iov.app.ui.SelectItemsJumpPeldenoUrlDialog;

import java.util.List;

public interface PopupWindowable {

    void showPopupWindow(List<SelectItemsJumpPeldenoUrlDialog.PeldenoDataJumpData> mData);
}
