/*
 * A DatePicker that can show or hide one of its NumberPicker columns by searching its view tree
 * for the picker at a given index.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;

public class CustomDatePicker extends DatePicker {

	/**
	 * Field index constants; setDayPickerVisible passes the literal 2, which equals DAY_FIELD.
	 */
	public static final int YEADER_FIELD = 0;

	public static final int MONTH_FIELD = 1;

	public static final int DAY_FIELD = 2;

	public CustomDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public CustomDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置日期选择器中 日字段的可见性
	 * @param visible
	 */
	public void setDayPickerVisible(int visible) {
		// visible takes View.VISIBLE, INVISIBLE or GONE; nothing happens when no picker matches.
		NumberPicker dayNumberPicker = findDayNumberPicker(this, 2);
		if (dayNumberPicker != null) dayNumberPicker.setVisibility(visible);
	}

	/**
	 * 递归查找 arrayViewGroup 里面 指定序号的 NumberPicker
	 * @param arrayViewGroup 要查找的 ViewGroup
	 * @param dayFieldIndex NumberPicker 的序号, 从0开始
	 * @return 找到的 NumberPicker, 没有则为 null
	 */
	private NumberPicker findDayNumberPicker(ViewGroup arrayViewGroup, int dayFieldIndex) {
		if (arrayViewGroup != null) {
			// The counter is local to each call, so the pickers inside a nested group are counted
			// from zero again instead of continuing the parent's count.
			int dayFiledIndex = 0;
			int length = arrayViewGroup.getChildCount();
			for (int i = 0; i < length; i++) {
				final View child = arrayViewGroup.getChildAt(i);
				if (child instanceof NumberPicker) {
					if (dayFiledIndex == dayFieldIndex) {
						return (NumberPicker) child;
					}
					dayFiledIndex++;
				} else if (child instanceof ViewGroup) {
					// 继续递归向下查找
					NumberPicker findDayNumberPicker = findDayNumberPicker((ViewGroup) child, dayFieldIndex);
					// The first match found in a nested group ends the whole search.
					if (findDayNumberPicker != null) {
						return findDayNumberPicker;
					}
				}
			}
		}
		return null;
	}

}
