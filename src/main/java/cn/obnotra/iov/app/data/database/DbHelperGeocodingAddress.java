/*
 * Caches geocoded addresses in the app-data table geocoding_address, keyed by location_key.
 * addAddress writes one row stamped with the current time, and getAddress reads the first row for
 * a key back into a GeoCodingAddressDO. Neither method throws: failures are printed and reported
 * as false or null.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.util.MyTextUtils;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;

import java.util.Date;

public final class DbHelperGeocodingAddress {

	/**
	 * Returns false for a null address or when any exception is thrown, and true otherwise,
	 * including when the insert was ignored.
	 */
	public static boolean addAddress(GeoCodingAddressDO address) {
		if (address == null) {
			return false;
		}
		boolean result = true;
		try {
			SQLiteDatabase db = OpenHelperAppData.getWritableDb();
			ContentValues values = new ContentValues();
			values.put("location_key", address.locationKey);
			values.put("lat", address.lat);
			values.put("lng", address.lng);
			values.put("coordinate_type", address.coordinateType);
			values.put("address_province", address.addressProvince);
			values.put("address_city", address.addressCity);
			values.put("address_district", address.addressDistrict);
			values.put("address_street", address.addressStreet);
			values.put("address_street_number", address.addressStreetNumber);
			values.put("address_business", address.addressBusiness);
			values.put("address_formatted", address.addressFormatted);
			// Stored as milliseconds since the epoch, taken at write time rather than from the
			// address object.
			values.put("update_time", new Date().getTime());
			// With CONFLICT_IGNORE, a row that breaks a unique or primary key constraint is
			// silently dropped and the existing row keeps its old data and update_time. No
			// exception is raised, so the method still returns true.
			db.insertWithOnConflict("geocoding_address", null, values, SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * A blank key returns null without opening the database; null is also returned when no row
	 * matches or the query throws.
	 */
	public static GeoCodingAddressDO getAddress(String locationKey) {
		if (MyTextUtils.isBlank(locationKey)) {
			return null;
		}

		GeoCodingAddressDO result = null;

		String sqlQuery = "select * from geocoding_address where location_key=?;";

		Cursor cursor = null;
		try {
			SQLiteDatabase database = OpenHelperAppData.getReadableDb();
			cursor = database.rawQuery(sqlQuery, new String[]{locationKey});
			// Only the first matching row is read; any further rows with the same key are ignored.
			if (cursor != null && cursor.moveToNext()) {
				result = new GeoCodingAddressDO();
				result.id = cursor.getInt(cursor.getColumnIndex("_id"));
				result.locationKey = cursor.getString(cursor.getColumnIndex("location_key"));
				result.lat = cursor.getDouble(cursor.getColumnIndex("lat"));
				result.lng = cursor.getDouble(cursor.getColumnIndex("lng"));
				result.coordinateType = cursor.getString(cursor.getColumnIndex("coordinate_type"));
				result.addressProvince = cursor.getString(cursor.getColumnIndex("address_province"));
				result.addressCity = cursor.getString(cursor.getColumnIndex("address_city"));
				result.addressDistrict = cursor.getString(cursor.getColumnIndex("address_district"));
				result.addressStreet = cursor.getString(cursor.getColumnIndex("address_street"));
				result.addressStreetNumber = cursor.getString(cursor.getColumnIndex("address_street_number"));
				result.addressBusiness = cursor.getString(cursor.getColumnIndex("address_business"));
				result.addressFormatted = cursor.getString(cursor.getColumnIndex("address_formatted"));
				result.updateTime = cursor.getLong(cursor.getColumnIndex("update_time"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on both the success and the exception path, so the cursor is closed even when a
			// column read fails.
			DbUtils.closeCursor(cursor);
		}
		return result;
	}

}
