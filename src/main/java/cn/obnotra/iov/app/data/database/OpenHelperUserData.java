/*
 * Manages one SQLite database file per user, built on Android's SQLiteOpenHelper, and keeps a
 * single helper open at a time for whichever user id was last requested. Callers first pass a
 * Context to init, then ask getWritableDb or getReadableDb with a user id. Those calls go through
 * getInstance, which closes and replaces the shared helper when the id changes. The database opens
 * lazily: onCreate builds a new file's tables at the current version, and onUpgrade walks an older
 * file forward one version at a time. Most upgrade steps catch SQLException, log it and move on.
 */
package cn.obnotra.iov.app.data.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.obnotra.iov.app.data.database.table.AddFriendsMsgTable;
import cn.obnotra.iov.app.data.database.table.CarAppTable;
import cn.obnotra.iov.app.data.database.table.CarInfoTable;
import cn.obnotra.iov.app.data.database.table.CircleAvatarTable;
import cn.obnotra.iov.app.data.database.table.CircleCarPermissionTable;
import cn.obnotra.iov.app.data.database.table.CircleCarPermissionTemplateTable;
import cn.obnotra.iov.app.data.database.table.CircleTeamInfoTable;
import cn.obnotra.iov.app.data.database.table.FindCacheTable;
import cn.obnotra.iov.app.data.database.table.GroupChatTable;
import cn.obnotra.iov.app.data.database.table.GroupInfoTable;
import cn.obnotra.iov.app.data.database.table.GroupMemberTable;
import cn.obnotra.iov.app.data.database.table.KPlayDownloadInfoTable;
import cn.obnotra.iov.app.data.database.table.KPlayerConfigTable;
import cn.obnotra.iov.app.data.database.table.MerchantInfoTable;
import cn.obnotra.iov.app.data.database.table.MessageTable;
import cn.obnotra.iov.app.data.database.table.NotifyMsgTable;
import cn.obnotra.iov.app.data.database.table.NotifySummaryTable;
import cn.obnotra.iov.app.data.database.table.PopupMsgTable;
import cn.obnotra.iov.app.data.database.table.PublicInfoTable;
import cn.obnotra.iov.app.data.database.table.PushMessageTable;
import cn.obnotra.iov.app.data.database.table.ReportDataTable;
import cn.obnotra.iov.app.data.database.table.ServerContactTable;
import cn.obnotra.iov.app.data.database.table.TracePasswordTable;
import cn.obnotra.iov.app.data.database.table.UserInfoTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;

public final class OpenHelperUserData extends SQLiteOpenHelper {
    /**
     * Log tag shared by every message from this helper, including the per-version upgrade logs.
     */
    private static final String TAG = OpenHelperUserData.class.getSimpleName();

    /**
     * SQLiteOpenHelper compares this with the version stored in the file. A new file goes through
     * onCreate alone and is then stamped with this number. An older file goes through onUpgrade. A
     * schema change therefore needs both onCreate and a new step at the end of onUpgrade. No
     * onDowngrade override exists here, so opening a file with a higher stored version uses the
     * base class's downgrade handling.
     */
    private static final int DATABASE_VERSION = 53;

    /**
     * Process-wide state behind getInstance. It is only written inside the synchronized init and
     * getInstance methods, and volatile makes those writes visible to other threads. sInstance and
     * sMyUserId always describe the same user once getInstance returns.
     */
    private static volatile OpenHelperUserData sInstance;
    private static volatile String sMyUserId;
    private static volatile Context sContext;

    /**
     * Any exception becomes a null return, so callers must null-check. That includes a missing
     * init call, a blank user id, or a failed open or upgrade. Asking for a different user id
     * closes the helper that served the previous user, so a database object obtained earlier for
     * that user is closed too.
     */
    public static SQLiteDatabase getWritableDb(String myUserId) {
        try {
            return getInstance(myUserId).getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Works the same way as getWritableDb, including the null return on any exception and the user
     * switch that closes the previous helper.
     */
    public static SQLiteDatabase getReadableDb(String myUserId) {
        try {
            return getInstance(myUserId).getReadableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Only the first call has an effect, and later contexts are ignored. The application context
     * is stored instead of the one passed in, so the static field does not keep a shorter-lived
     * component such as an Activity alive.
     */
    public static synchronized void init(Context context) {
        if (sContext == null) {
            sContext = context.getApplicationContext();
        }
    }

    // Closes and recreates the helper whenever the requested user differs from the current one.
    private static synchronized OpenHelperUserData getInstance(String myUserId) {
        // Without init there is no Context to open a database with. The public getters catch this
        // exception and return null instead.
        if (sContext == null) {
            throw new RuntimeException(":必须先调用init方法");
        }

        // The helper is rebuilt on the first call, after a failed build, or when the id differs.
        // For example, with user "a" cached, a request for "a" returns the same helper. A request
        // for "b" closes the "a" helper and opens "b"_data.db. A null id fails equals and goes on
        // to construction, which throws.
        if (sInstance == null || sMyUserId == null || !sMyUserId.equals(myUserId)) {
            if (sInstance != null) {
                // Close comes first so the previous user's open database is released before the
                // new helper takes over the shared field. Clearing the field means that if the
                // constructor below throws, the next call still sees a null instance and tries
                // again.
                sInstance.close();
                sInstance = null;
            }
            sInstance = new OpenHelperUserData(sContext, myUserId);
            // This log runs before sMyUserId is updated, so oldUserId still shows the previous
            // user.
            Log.w(TAG, ":重新创建UserDataOpenHelper, oldUserId:" + sMyUserId +
                                 ", newUserId:" + myUserId);
            // Set only after construction succeeded, so a rejected id leaves the remembered id
            // unchanged.
            sMyUserId = myUserId;
        }
        return sInstance;
    }

    /**
     * Turns a user id into the file name, for example "1001" becomes "1001_data.db". Each user
     * therefore gets a separate database file. Ids that MyTextUtils.isBlank rejects throw here,
     * inside the constructor call, before any file is touched.
     */
    private static String createDatabaseName(String myUserId) {
        if (MyTextUtils.isBlank(myUserId)) {
            throw new IllegalArgumentException(":无效的UserId");
        }
        return myUserId + "_data.db";
    }

    /**
     * Passing null as the factory selects the default cursor factory. Nothing is opened here. The
     * file is created or upgraded on the first getWritableDatabase or getReadableDatabase call.
     */
    private OpenHelperUserData(Context context, String myUserId) {
        super(context, createDatabaseName(myUserId), null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "Creating user_data database" + getDatabaseName());

        UserInfoTable.createTable(db);
        CarInfoTable.createTable(db);
        GroupInfoTable.createTable(db);
        GroupMemberTable.createTable(db);
        CircleCarPermissionTable.createTable(db);
        CircleCarPermissionTemplateTable.createTable(db);
        TracePasswordTable.createTable(db);
        MessageTable.createTable(db);
        MerchantInfoTable.createTable(db);
        CircleTeamInfoTable.createTable(db);
        PublicInfoTable.createTable(db);
        MessageTable.createTableForPublicHelper(db);
        CircleAvatarTable.createTable(db);
        PopupMsgTable.createTable(db);
        GroupChatTable.createTable(db);
        AddFriendsMsgTable.createTable(db);
        NotifyMsgTable.createTable(db);
        NotifySummaryTable.createTable(db);
        PushMessageTable.createTable(db);
        KPlayerConfigTable.createTable(db);
        KPlayDownloadInfoTable.createTable(db);
        FindCacheTable.createTable(db);
        ServerContactTable.createTable(db);
        ReportDataTable.createTable(db);
        CarAppTable.createTable(db);
    }

    /**
     * Only writes a log line. It has no effect on the version counter.
     */
    private void logUpgrade(int vers) {
        Log.i(TAG, "upgrade to version:" + vers);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
        Log.i(TAG, "onUpgrade start, oldVersion:" + oldV + ", newVersion:" + newV);
        int version = oldV;

        // Dropping and recreating recent_conversation discards all of its rows. If the drop fails,
        // for example when the table is absent, the create in the same try is skipped.
        if (version < 2) {
            try {
                db.execSQL("drop table recent_conversation");
                db.execSQL("create table recent_conversation"
                        + " (_id integer primary key autoincrement,"
                        + " conversation_type text not null,"
                        + " group_id text,"
                        + " last_update_time integer not null,"
                        + " unique (conversation_type, group_id));"
                );
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading main.db to v2", ex);
            }
            logUpgrade(2);
            version = 2;
        }

        if (version == 2) {
            try {
                MerchantInfoTable.createTable(db);
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v2 to v3", ex);
            }
            logUpgrade(3);
            version = 3;
        }

        // Both permission tables lose their rows and are rebuilt from the current table
        // definitions. All four statements share one try, so a failure skips everything after it.
        if (version == 3) {
            try {
                db.execSQL("drop table circle_car_permission");
                CircleCarPermissionTable.createTable(db);
                db.execSQL("drop table circle_car_permission_template");
                CircleCarPermissionTemplateTable.createTable(db);
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v3 to v4", ex);
            }
            logUpgrade(4);
            version = 4;
        }

        if (version == 4) {
            try {
                db.execSQL("alter table user_info add is_my_contacts_friend text");
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v4 to v5", ex);
            }
            logUpgrade(5);
            version = 5;
        }

        if (version == 5) {
            try {
                CircleTeamInfoTable.createTable(db);
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v5 to v6", ex);
            }
            logUpgrade(6);
            version = 6;
        }

        if (version == 6) {
            // The three columns share one try, so if the message column already exists, car_info
            // and circle_car_permission do not get theirs in this step.
            try {
                db.execSQL("alter table message add car_device_type text");
                db.execSQL("alter table car_info add car_device_type text");
                db.execSQL("alter table circle_car_permission add permission_at_violation text");
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v6 to v7", ex);
            }
            logUpgrade(7);
            version = 7;
        }

        if (version == 7) {
            // Deletes group_info and group_member rows whose group_id does not appear in
            // recent_conversation at this point.
            try {
                db.execSQL("DELETE FROM group_info WHERE group_id NOT IN (SELECT group_id FROM recent_conversation );");
                db.execSQL("DELETE FROM group_member WHERE group_id NOT IN (SELECT group_id FROM recent_conversation );");
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v7 to v8", ex);
            }
            logUpgrade(8);
            version = 8;
        }

        if (version == 8) {
            try {
                // Each merchant_info column has its own try, so a column that already exists does
                // not skip the remaining tables and columns of v9.
                db.execSQL("alter table merchant_info add follow_status text");
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v8 to v9", ex);
            }
            try {
                db.execSQL("alter table merchant_info add service_data text");
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v8 to v9", ex);
            }
            // Everything in this try depends on the first statement that succeeds. If creating
            // public_info fails, public_helper_info and the two message columns are not added in
            // this step.
            try {
                PublicInfoTable.createTable(db);
                // The public_helper_info table created here is dropped again in the v18 to v19
                // step.
                db.execSQL("create table public_helper_info" +
                        " (_id integer primary key autoincrement," +
                        " public_id text not null unique," +
                        " public_num text," +
                        " public_name text," +
                        " public_avatar text," +
                        " last_message text," +
                        " last_message_time integer," +
                        " unread_message_count integer);");
                db.execSQL("alter table message add msg_local_status text");
                // SQLite only accepts a NOT NULL column added by ALTER TABLE when it has a
                // non-null default. Existing message rows receive '1'.
                db.execSQL("alter table message add msg_local_type text not null default '1'");
                MessageTable.createTableForPublicHelper(db);
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v8 to v9", ex);
            }
            logUpgrade(9);
            version = 9;
        }

        if (version == 9) {
            try {
                db.execSQL("alter table car_info add sos_tel_num text");
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v9 to v10", ex);
            }
            logUpgrade(10);
            version = 10;
        }

        if (version == 10) {
            try {
                db.execSQL("alter table car_info add appearance_image_url text");
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v10 to v11", ex);
            }
            logUpgrade(11);
            version = 11;
        }

        if (version == 11) {
            try {
                CircleAvatarTable.createTable(db);
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v11 to v12", ex);
            }
            logUpgrade(12);
            version = 12;
        }

        if (version == 12) {
            try {
                db.execSQL("alter table message add unread_need_count text");
                // A null where clause updates every row, so messages stored before this version
                // hold "0" rather than NULL in the new column.
                db.update("message", new MessageTable.ContentValuesBuilder()
                        .unreadNeedCount("0").build(), null, null);
                db.execSQL("alter table public_helper_message add unread_need_count text");
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v12 to v13", ex);
            }
            logUpgrade(13);
            version = 13;
        }

        if (version == 13) {
            try {
                db.execSQL("alter table car_info add car_device_online_status text");
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v13 to v14", ex);
            }
            // From here on, version is raised before logUpgrade. The logged number is the same as
            // in the earlier steps.
            version = 14;
            logUpgrade(version);
        }

        if (version == 14) {
            try {
                db.execSQL("alter table group_info add group_focus text");
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v14 to v15", ex);
            }
            version = 15;
            logUpgrade(version);
        }

        if (version == 15) {
            try {
                PopupMsgTable.createTable(db);
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v15 to v16", ex);
            }
            version = 16;
            logUpgrade(version);
        }

        if (version == 16) {
            try {
                db.execSQL("alter table user_info add come_from text");
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v16 to v17", ex);
            }
            version = 17;
            logUpgrade(version);
        }

        if (version == 17) {
            try {
                db.execSQL("alter table user_info add license_expire_time text");
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v17 to v18", ex);
            }
            version = 18;
            logUpgrade(version);
        }

        if (version == 18) {
            // The drop runs only after GroupChatTable exists and the migration call has returned.
            // If either throws SQLException, recent_conversation is kept. The three following
            // tries are independent of this one and of each other.
            try {
                GroupChatTable.createTable(db);

                OpenHelperUserDataUpgradUtils.migrateRecentConversationTableDataToGroupChatTableForV18UpgradToV19(db);

                db.execSQL("DROP TABLE recent_conversation");
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v18 to v19", ex);
            }
            try {
                AddFriendsMsgTable.createTable(db);

                OpenHelperUserDataUpgradUtils.migrateAddFriendsMsgsToAddFriendsMsgTableForV18UpgradToV19(db);

                // This delete is reached only after AddFriendsMsgTable was created and its
                // migration call returned without SQLException.
                db.execSQL("DELETE FROM message WHERE msg_type IN ('98', '97');");
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v18 to v19", ex);
            }
            try {
                db.execSQL("DROP TABLE public_helper_info");
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v18 to v19", ex);
            }
            try {
                // All seven index statements share one try. If one throws, the indexes after it
                // are not created in this step.
                db.execSQL(DbUtils.createIndexSql("message", "msg_id"));
                db.execSQL(DbUtils.createIndexSql("group_info", "group_id"));
                db.execSQL(DbUtils.createIndexSql("user_info", "user_id"));
                db.execSQL(DbUtils.createIndexSql("car_info", "car_id"));
                db.execSQL(DbUtils.createIndexSql("public_info", "merchant_id"));
                db.execSQL(DbUtils.createIndexSql("merchant_info", "merchant_id"));
                db.execSQL(DbUtils.createIndexSql("group_chat", "last_update_time"));
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v18 to v19", ex);
            }
            version = 19;
            logUpgrade(version);
        }

        if (version == 19) {
            try {
                db.execSQL("alter table user_info add id_card text");
                db.execSQL("alter table user_info add real_name text");
                db.execSQL("alter table user_info add background_url text");
                db.execSQL("alter table user_info add albums text");
                db.execSQL("alter table car_info add car_displacement text");
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v19 to v20", ex);
            }
            version = 20;
            logUpgrade(version);
        }

        if (version == 20) {
            // No schema change belongs to version 21. The counter only moves forward so the chain
            // of equality checks continues.
            version = 21;
            logUpgrade(version);
        }

        if (version == 21) {
            try {
                db.execSQL("alter table group_info add group_head text");
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v21 to v22", ex);
            }
            version = 22;
            logUpgrade(version);
        }

        if (version == 22) {
            // NotifyMsgTable creation and the three message columns share one try. If creating the
            // table fails, none of the columns are added here.
            try {
                NotifyMsgTable.createTable(db);
                db.execSQL("alter table message add notify_msg_business_id text");
                db.execSQL("alter table message add notify_msg_summary text");
                db.execSQL("alter table message add notify_msg_handle_status text");
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v22 to v23", ex);
            }
            version = 23;
            logUpgrade(version);
        }

        if (version == 23) {
            try {
                NotifySummaryTable.createTable(db);
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v23 to v24", ex);
            }
            version = 24;
            logUpgrade(version);
        }

        if (version == 24) {
            try {
                db.execSQL("alter table car_info add car_add_time integer");
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v24 to v25", ex);
            }
            version = 25;
            logUpgrade(version);
        }

        if (version == 25) {
            // The two car_info columns sit in separate tries, so one failing does not keep the
            // other from being added.
            try {
                db.execSQL("alter table car_info add car_type_name text");
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v25 to v26", ex);
            }
            try {
                db.execSQL("alter table car_info add car_model_name text");
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v25 to v26", ex);
            }
            version = 26;
            logUpgrade(version);
        }

        if (version == 26) {
            // Both columns share one try, so a failure on notify_msg leaves message without its
            // column in this step.
            try {
                db.execSQL("alter table notify_msg add notify_msg_prompt_status integer");
                db.execSQL("alter table message add notify_msg_prompt_status integer");
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v26 to v27", ex);
            }
            version = 27;
            logUpgrade(version);
        }

        if (version == 27) {
            try {
                // The v27 step repeats both v26 additions, each in its own try. This fills in
                // whichever column the shared try of v26 did not add. When a column already
                // exists, SQLite rejects the duplicate column with an SQLException, which is
                // logged and passed over.
                db.execSQL("alter table notify_msg add notify_msg_prompt_status integer");
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v27 to v28", ex);
            }
            try {
                db.execSQL("alter table message add notify_msg_prompt_status integer");
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v27 to v28", ex);
            }
            version = 28;
            logUpgrade(version);
        }

        if (version == 28) {
            try {
                db.execSQL("alter table circle_team_info add user_in_team integer");
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v28 to v29", ex);
            }
            version = 29;
            logUpgrade(version);
        }

        if (version == 29) {
            try {
                db.execSQL("alter table car_info add car_brand_path text");
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v29 to v30", ex);
            }
            version = 30;
            logUpgrade(version);
        }

        if (version == 30) {
            try {
                PushMessageTable.createTable(db);
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v30 to v31", ex);
            }
            version = 31;
            logUpgrade(version);
        }

        if (version == 31) {
            try {
                KPlayerConfigTable.createTable(db);
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v31 to v32", ex);
            }
            try {
                KPlayDownloadInfoTable.createTable(db);
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v31 to v32", ex);
            }
            version = 32;
            logUpgrade(version);
        }

        if (version == 32) {
            try {
                db.execSQL("alter table user_info add vip text");
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v32 to v33", ex);
            }
            version = 33;
            logUpgrade(version);
        }

        if (version == 33) {
            try {
                // Dropping discards every stored row of kplay_download_info. The separate try lets
                // the create below run even when the drop fails.
                db.execSQL("DROP TABLE kplay_download_info");
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v33 to v34", ex);
            }
            try {
                KPlayDownloadInfoTable.createTable(db);
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v33 to v34", ex);
            }
            version = 34;
            logUpgrade(version);
        }

        if (version == 34) {
            try {
                // The v36 to v37 step drops and recreates this table. So this column and the one
                // from v35 remain only if KPlayDownloadInfoTable.createTable defines them.
                db.execSQL("alter table kplay_download_info add audio_icon_url text");
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v34 to v35", ex);
            }
            version = 35;
            logUpgrade(version);
        }

        if (version == 35) {
            try {
                db.execSQL("alter table kplay_download_info add file_size text");
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v35 to v36", ex);
            }
            version = 36;
            logUpgrade(version);
        }

        if (version == 36) {
            try {
                // This is a second drop and recreate, after the one at v33 to v34. Any rows and
                // any columns added since then are replaced by the table's own definition.
                db.execSQL("DROP TABLE kplay_download_info");
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v36 to v37", ex);
            }
            try {
                KPlayDownloadInfoTable.createTable(db);
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v36 to v37", ex);
            }
            version = 37;
            logUpgrade(version);
        }

        if (version == 37) {
            try {
                // The two tables are created in separate tries, so one failing does not stop the
                // other.
                FindCacheTable.createTable(db);
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v37 to v38", ex);
            }
            try {
                ServerContactTable.createTable(db);
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v37 to v38");
            }
            version = 38;
            logUpgrade(version);
        }

        if (version == 38) {
            try {
                ReportDataTable.createTable(db);
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v38 to v39", ex);
            }
            version = 39;
            logUpgrade(version);
        }

        if (version == 39) {
            try {
                db.execSQL("alter table report_data add event_plan_data text");
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v39 to v40", ex);
            }
            version = 40;
            logUpgrade(version);
        }

        if (version == 40) {
            try {
                db.execSQL("alter table user_info add license_number text");
                db.execSQL("alter table user_info add is_license_valid text");
                db.execSQL("alter table user_info add interests text");
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v40 to v41", ex);
            }
            version = 41;
            logUpgrade(version);
        }

        if (version == 41) {
            try {
                db.execSQL("alter table user_info add register_time text");
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v41 to v42", ex);
            }
            version = 42;
            logUpgrade(version);
        }

        if (version == 42) {
            try {
                db.execSQL("alter table message add sender_group_card text");
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v42 to v43", ex);
            }
            version = 43;
            logUpgrade(version);
        }

        if (version == 43) {
            try {
                db.execSQL("alter table user_info add qrcode text");
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v43 to v44", ex);
            }
            version = 44;
            logUpgrade(version);
        }

        if (version == 44) {
            try {
                CarAppTable.createTable(db);
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v44 to v45", ex);
            }

            version = 45;
            logUpgrade(version);
        }

        if (version == 45) {
            try {
                // The user_info lv column is added only if all four car_info columns succeed,
                // because all five statements share one try.
                db.execSQL("alter table car_info add car_verify_status integer");
                db.execSQL("alter table car_info add car_maintain_fill integer");
                db.execSQL("alter table car_info add car_insurance_fill integer");
                db.execSQL("alter table car_info add type_id text");

                db.execSQL("alter table user_info add lv integer");
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v45 to v46", ex);
            }

            version = 46;
            logUpgrade(version);
        }
        if (version == 46) {
            try {
                // Adds a column to car_application, which this code never creates by that literal
                // name. Whether the column is added depends on that table existing by version 46.
                db.execSQL("alter table car_application add red_dot_status integer");

            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v46 to v47", ex);
            }
            version = 47;
            logUpgrade(version);
        }
        if (version == 47) {
            try {
                db.execSQL("alter table report_data add banner_year text");
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v47 to v48", ex);
            }
            version = 48;
            logUpgrade(version);
        }
        if (version == 48) {
            try {
                db.execSQL("alter table public_info add data_load_status text");
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v48 to v49", ex);
            }
            version = 49;
            logUpgrade(version);
        }
        if (version == 49) {
            try {
                db.execSQL("alter table message add is_playable text");
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v49 to v50", ex);
            }
            version = 50;
            logUpgrade(version);
        }
        if (version == 50) {
            try {
                // The five car_application columns share one try. The first failure leaves the
                // rest out of this step.
                db.execSQL("alter table car_application add title text");
                db.execSQL("alter table car_application add content text");
                db.execSQL("alter table car_application add unit text");
                db.execSQL("alter table car_application add bgcolor text");
                db.execSQL("alter table car_application add display_mode integer");
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v50 to v51", ex);
            }
            version = 51;
            logUpgrade(version);
        }
        if (version == 51) {
            try {
                db.execSQL("alter table car_info add car_group_id text");
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v51 to v52", ex);
            }
            version = 52;
            logUpgrade(version);
        }
        if (version == 52) {
            // This is the last step, and it brings the file to DATABASE_VERSION 53. Raising
            // DATABASE_VERSION to 54 needs a version == 53 block after this one. Without it, the
            // file would be stamped 54 with no change applied.
            try {
                db.execSQL("alter table user_info add email text");
            } catch (SQLException ex) {
                Log.w(TAG, "Exception upgrading v52 to v53", ex);
            }
            version = 53;
            logUpgrade(version);
        }


        // Reached even when steps failed, because caught SQLExceptions do not stop the walk.
        Log.i(TAG, "onUpgrade end");
    }

}
