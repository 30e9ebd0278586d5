/*
 * Moves phone contacts between the device's contacts provider and a per-user server_contact table.
 * getContactPhone reads name and number pairs from the provider, passes each number through
 * MyRegExUtils.filterUnNumber and keeps only those that pass a length and digit check. The other
 * methods read, insert and delete rows in the user's database opened through OpenHelperUserData,
 * without a transaction. Errors are caught and turned into an empty list or a false result.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.ContactsContract;

import cn.obnotra.iov.app.data.content.ServerContactData;
import cn.obnotra.iov.app.data.database.table.ServerContactTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;

import java.util.ArrayList;
import java.util.List;

public class DbHelperServerContact {

	/********
	 * 读取手机联系人时查询的列
	 */
	private static final String[] PHONES_PROJECTION = new String[]{
			ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
			ContactsContract.CommonDataKinds.Phone.NUMBER,
	};

	/**
	 * Positions within PHONES_PROJECTION; they must follow its order, name first and number
	 * second.
	 */
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;
	private static final int PHONES_NUMBER_INDEX = 1;

	public static ArrayList<ServerContactData> getContactPhone(Context context) {
		ArrayList<ServerContactData> list = new ArrayList<>();
		ContentResolver resolver = context.getContentResolver();
		Cursor phoneCursor = null;
		try {
			// 获取手机联系人
			phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
			if (phoneCursor != null) {
				while (phoneCursor.moveToNext()) {
					// 得到手机号码
					String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
					// 得到联系人名称
					String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
					// 跳过号码或名称为空的联系人
					if (MyTextUtils.isEmpty(phoneNumber) || MyTextUtils.isEmpty(contactName)) {
						continue;
					}
					phoneNumber = MyRegExUtils.filterUnNumber(phoneNumber);
					// 只保留11到17位且倒数第11位为1的号码
					if (phoneNumber.length() <= 17 && phoneNumber.length() >= 11 && "1".equals(phoneNumber.substring(phoneNumber.length() - 11, phoneNumber.length() - 10))) {
						list.add(new ServerContactData(phoneNumber, contactName));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DbUtils.closeCursor(phoneCursor);
		}
		return list;
	}

	public static List<ServerContactData> getServerContactData(String ownerId) {
		Cursor cursor = null;
		List<ServerContactData> mList = null;
		try {
			// Columns are read by position from select *, so column 0 must be the phone and column
			// 1 the name.
			cursor = OpenHelperUserData.getWritableDb(ownerId).rawQuery("select * from " + "server_contact", null);
			cursor.moveToFirst();
			mList = new ArrayList<>();
			while (!cursor.isAfterLast()) {
				ServerContactData data = new ServerContactData();
				data.phone = cursor.getString(0);
				data.name = cursor.getString(1);
				mList.add(data);
				cursor.moveToNext();
			}

		} catch (Exception e) {
			// Any exception, including a null cursor failing at moveToFirst, yields a new empty
			// list; since mList is set before the loop, this method never returns null.
			return new ArrayList<>();
		} finally {
			DbUtils.closeCursor(cursor);
		}
		return mList;
	}

	private static ContentValues getContentValues(ServerContactData serverContact) {
		return new ServerContactTable.ContentValuesBuilder()
				.putContactPhone(serverContact.phone)
				.putContactName(serverContact.name)
				.build();
	}

	public static boolean insertServerContact(String ownerId, List<ServerContactData> list) {
		if (list == null || list.size() < 1) {
			// An empty or null list has nothing to insert and counts as success.
			return true;
		}
		boolean isSuccess = true;
		try {
			SQLiteDatabase db = OpenHelperUserData.getWritableDb(ownerId);
			for (ServerContactData data : list) {
				if (data != null) {
					// Each insert commits on its own; insert reports errors by returning -1 rather
					// than throwing, so isSuccess turns false only when an exception is thrown.
					db.insert("server_contact", null, getContentValues(data));
				}
			}
		} catch (Exception e) {
			isSuccess = false;
			e.printStackTrace();
		}
		return isSuccess;
	}

	public static boolean deleteAll(String ownerId) {
		boolean isSuccess = true;
		try {
			SQLiteDatabase db = OpenHelperUserData.getWritableDb(ownerId);
			db.delete("server_contact", null, null);
		} catch (Exception e) {
			isSuccess = false;
			e.printStackTrace();
		}

		return isSuccess;
	}

	public static boolean deleteServerContact(String ownerId, List<ServerContactData> list) {
		if (list == null || list.size() < 1) {
			return true;
		}
		boolean isSuccess = true;
		try {
			SQLiteDatabase db = OpenHelperUserData.getWritableDb(ownerId);
			for (ServerContactData data : list) {
				if (data != null) {
					String pamas[] = new String[]{data.phone};
					// Removes every row whose contact_phone equals this entry's phone; an
					// exception ends the loop, and the deletions already done remain.
					db.delete("server_contact", "contact_phone" + " = ? ", pamas);
				}
			}
		} catch (Exception e) {
			isSuccess = false;
			e.printStackTrace();
		}

		return isSuccess;
	}
}
