/*
 * Stores the user's cars in car_info, where owner_id marks which rows belong to the user and
 * car_id identifies each car. Reads select rows by owner, by bind status or by car id, and
 * CarInfo.restore fills each object from the cursor. saveMyCarList replaces the owned set inside
 * one transaction, while single-car saves are upserts keyed on car_id alone.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.database.table.CarInfoTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;

import java.util.ArrayList;
import java.util.List;

public final class DbHelperCarInfo {

	/**
	 * Returns all cars whose owner_id is customerId, which also selects the database. A failing
	 * query gives an empty list, or the rows read before the failure.
	 */
	public static ArrayList<CarInfo> getMyCarList(String customerId) {
		ArrayList<CarInfo> list = new ArrayList<>();

		final String sql = "select * from car_info where owner_id=?;";
		Cursor c = null;
		try {
			SQLiteDatabase db = OpenHelperUserData.getReadableDb(customerId);
			c = db.rawQuery(sql, new String[]{customerId});
			if (c != null) {
				while (c.moveToNext()) {
					CarInfo carInfo = new CarInfo();
					carInfo.restore(c);

					list.add(carInfo);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DbUtils.closeCursor(c);
		}
		return list;
	}

	/**
	 * Same as getMyCarList, but keeps only rows whose car_device_bind_status equals the string
	 * "1".
	 */
	public static ArrayList<CarInfo> getMyBoundCarList(String customerId) {
		ArrayList<CarInfo> list = new ArrayList<>();

		final String sql = "select * from car_info where owner_id=? and car_device_bind_status=?;";
		Cursor c = null;
		try {
			SQLiteDatabase db = OpenHelperUserData.getReadableDb(customerId);
			c = db.rawQuery(sql, new String[]{customerId, "1"});
			if (c != null) {
				while (c.moveToNext()) {
					CarInfo carInfo = new CarInfo();
					carInfo.restore(c);

					list.add(carInfo);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DbUtils.closeCursor(c);
		}
		return list;
	}

	@Deprecated
	public static void wipeCarInfo(String myUserId, String... carIds) {
		StringBuffer sb = new StringBuffer();
		sb.append("(");
		int count = carIds.length;
		for (int i = 0; i < count; i++) {
			sb.append("?");
			if (i != count - 1) {
				sb.append(",");
			}
		}
		sb.append(")");

		SQLiteDatabase db = null;
		try {
			db = OpenHelperUserData.getWritableDb(myUserId);
			db.beginTransaction();

			db.delete("car_info",
					"owner_id in " + sb, carIds);

			db.setTransactionSuccessful();

		} catch (Exception e) {
			Log.e("wipeCarInfo", carIds + ":擦除联系人车信息失败");
			e.printStackTrace();

		} finally {
			DbUtils.endTransaction(db);
		}
	}

	/**
	 * Upserts one car keyed on car_id only, after the builder sets carId into the values. There is
	 * no try block, so exceptions reach the caller.
	 */
	public static boolean saveCarInfo(String myUserId,
	                                  String carId,
	                                  ContentValues cv) {
		boolean result = false;

		ContentValues cv_ = new CarInfoTable.ContentValuesBuilder(cv)
				.carId(carId)
				.build();

		SQLiteDatabase wdb = OpenHelperUserData.getWritableDb(myUserId);

		if (!DbUtils.updateOrInsertOneRow(wdb,
				"car_info", cv_,
				"car_id=?",
				new String[]{carId}).isFail()) {
			result = true;
		}

		return result;
	}

	/**
	 * Returns true whenever the delete completes, including when no row had that car_id.
	 */
	public static boolean deleteCarInfo(final String myUserId, final String carId) {
		boolean result = false;
		try {
			SQLiteDatabase wdb = OpenHelperUserData.getWritableDb(myUserId);
			int number = wdb.delete("car_info",
					"car_id=?;",
					new String[]{carId});
			if (number > -1) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static boolean saveMyCarList(String myUserId,
	                                    List<ContentValues> cvs) {
		boolean result = true;
		boolean saved = false;

		SQLiteDatabase wdb = null;
		try {
			wdb = OpenHelperUserData.getWritableDb(myUserId);
			wdb.beginTransaction();

			// Step one detaches all cars the user owns by setting owner_id to an empty string. For
			// example, if the user owned A and B and cvs holds only B, A is left with an empty
			// owner_id and only B is owned again after the loop.
			ContentValues cv_ = new CarInfoTable.ContentValuesBuilder()
					.ownerId("")
					.build();
			wdb.update("car_info", cv_,
					"owner_id=?",
					new String[]{myUserId});

			for (ContentValues cv : cvs) {
				if (cv == null) {
					continue;
				}

				String carId = cv.getAsString("car_id");

				cv_ = new CarInfoTable.ContentValuesBuilder(cv)
						.ownerId(myUserId)
						.build();

				saved = !DbUtils.updateOrInsertOneRow(wdb,
						"car_info", cv_,
						"car_id=?",
						new String[]{carId}).isFail();

				// Returning here skips setTransactionSuccessful; the finally block still ends the
				// transaction, which is not marked successful.
				if (!saved) {
					return false;
				}
			}

			wdb.setTransactionSuccessful();

		} catch (Exception e) {
			e.printStackTrace();
			// on failure, report the outcome of the last row written
			result = saved;

		} finally {
			DbUtils.endTransaction(wdb);
		}

		return result;
	}

	/**
	 * Never returns null: a blank carId, no matching row or a failed query all give a freshly
	 * constructed CarInfo. Only the first matching row is read.
	 */
	public static CarInfo getCarInfo(String myUserId, String carId) {
		CarInfo carInfo = new CarInfo();
		if (MyTextUtils.isBlank(carId)) {
			return carInfo;
		}
		final String Sql = "select * from car_info where car_id=?;";
		Cursor c = null;
		try {
			SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
			c = db.rawQuery(Sql, new String[]{carId});
			if (c != null) {
				if (c.moveToNext()) {
					carInfo.restore(c);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DbUtils.closeCursor(c);
		}

		return carInfo;
	}

}
