/*
 * Holds the Room setup for a six-table message database: msg, conversation, member, last_msg_id,
 * first_sync and member_status. The open helper built in createOpenHelper creates these tables at
 * schema version 12 and drops them on a destructive rebuild. It also checks an existing file
 * against the same layout and passes lifecycle events to any registered callbacks. onOpen stores
 * the opened database and starts the invalidation tracker, which watches the same six table names.
 * Six store getters each build their implementation lazily, once per database object, under this
 * object's lock. The table list appears in create, drop, validate, clear and tracker code, and all
 * five must stay in step.
 */
package com.obrovan.data.message.db;

import androidx.room.InvalidationTracker;
import dao.ChatMessageRenderer;
import dao.CollectRewardInfo;
import app.conversation.dao.ConversationDaoImpl;
import app.conversation.dao.ConversationDataStore;
import app.conversation.dao.CurrentStateStore;
import dao.ExceptionLogger;
import dao.Live1v1RoomBinding;
import app.conversation.dao.ListStore;
import app.conversation.dao.MarkerStore;
import app.conversation.dao.SelectedItemStore;
import dao.SelectedItemStoreImpl;
import app.conversation.dao.SwipeStore;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RealAppDatabase_Impl extends RealAppDatabase {
    /**
     * Each store field starts null and is assigned once by its getter; volatile lets the unlocked
     * first read in a getter see an object fully built by another thread.
     */
    public volatile MarkerStore conversationDao;
    public volatile SwipeStore giftDao;
    public volatile CurrentStateStore chatDao;
    public volatile ConversationDataStore messageDao;
    public volatile SelectedItemStore noticeDao;
    public volatile ListStore userDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration parameters) {
        // Version 12 is the number Room compares with the file's stored version to decide whether
        // migrations or a rebuild run. The two strings after the delegate are the identity hash
        // checked against room_master_table and a second hash Room also accepts for older files.
        RoomOpenHelper openHelper = new RoomOpenHelper(parameters, new RoomOpenHelper.Delegate(12) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // IF NOT EXISTS lets this run on a file that already holds some tables without
                // failing. The primitive-backed columns are INTEGER NOT NULL, and onValidateSchema
                // expects exactly these types and null flags.
                db.execSQL("CREATE TABLE IF NOT EXISTS `msg` (`msg_id` TEXT NOT NULL, `member_id` TEXT, `conversation_id` TEXT, `msg_type` TEXT, `content` TEXT, `encryption_type` TEXT, `created_at` TEXT, `msg_lock` INTEGER NOT NULL, `msg_status` INTEGER NOT NULL, `extra` TEXT, `send_id` TEXT, `send_status` INTEGER NOT NULL, `msg_tips` TEXT, `msg_reward_status` INTEGER NOT NULL, PRIMARY KEY(`msg_id`))");
                // The primary key already makes msg_id unique, but onValidateSchema expects this
                // named index too, so dropping it here would make validation fail on the next
                // check.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_msg_msg_id` ON `msg` (`msg_id`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `conversation` (`chat_id` TEXT NOT NULL, `target_id` TEXT, `rank` INTEGER NOT NULL, `first_level` INTEGER NOT NULL, `type` TEXT, `unread_count` INTEGER NOT NULL, `preview` TEXT, `target_read_at` TEXT, `member_read_at` TEXT, `create_timestamp` TEXT, `tags` TEXT, `valid_rounds` INTEGER NOT NULL, `encryption_type` TEXT, `last_time` TEXT, `parent_conversation_type` TEXT, `group_type` INTEGER NOT NULL, `member_visite_at` TEXT, PRIMARY KEY(`chat_id`))");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_conversation_chat_id` ON `conversation` (`chat_id`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `member` (`member_id` TEXT NOT NULL, `register_at` TEXT, `nick_name` TEXT, `sex` INTEGER NOT NULL, `age` INTEGER NOT NULL, `avatar_url` TEXT, `online` INTEGER NOT NULL, `status` INTEGER NOT NULL, `user_tag` TEXT, `location_name` TEXT, PRIMARY KEY(`member_id`))");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_member_member_id` ON `member` (`member_id`)");
                // last_msg_id and first_sync get no extra index, and their expected index sets in
                // onValidateSchema are empty to match.
                db.execSQL("CREATE TABLE IF NOT EXISTS `last_msg_id` (`id` TEXT NOT NULL, `lastId` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `first_sync` (`id` TEXT NOT NULL, `first` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `member_status` (`member_id` TEXT NOT NULL, `online` INTEGER NOT NULL, `room_id` TEXT, `live_id` TEXT, `live_status` INTEGER NOT NULL, `mode` INTEGER NOT NULL, `desc` TEXT, `is_owner` INTEGER NOT NULL, `conversation_group_type` INTEGER NOT NULL, `recom_id` TEXT, PRIMARY KEY(`member_id`))");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_member_status_member_id` ON `member_status` (`member_id`)");
                // Room's bookkeeping table keeps a single row with id 42 that holds the schema's
                // identity hash.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE overwrites that one row on every run. The stored value must
                // equal the identity hash passed to the open helper, or the next open reports a
                // schema mismatch.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '293810a4f4072cc251b1c32dd42a36d0')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // No table declares a foreign key, so the drop order has no effect on success.
                db.execSQL("DROP TABLE IF EXISTS `msg`");
                db.execSQL("DROP TABLE IF EXISTS `conversation`");
                db.execSQL("DROP TABLE IF EXISTS `member`");
                db.execSQL("DROP TABLE IF EXISTS `last_msg_id`");
                db.execSQL("DROP TABLE IF EXISTS `first_sync`");
                db.execSQL("DROP TABLE IF EXISTS `member_status`");
                // Callbacks hear about the destructive rebuild only after all six tables are gone;
                // a null list means none were registered.
                List callbacks = RealAppDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (RoomDatabase.Callback callback : (List<RoomDatabase.Callback>) callbacks) {
                        callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // Runs only after a fresh file has had its tables created, so callbacks can seed
                // data into empty tables.
                List callbacks = RealAppDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (RoomDatabase.Callback callback : (List<RoomDatabase.Callback>) callbacks) {
                        callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase must be set before the tracker starts, because the tracker works
                // against this open connection; user callbacks run last and see both ready.
                RealAppDatabase_Impl.this.mDatabase = db;
                RealAppDatabase_Impl.this.internalInitInvalidationTracker(db);
                List callbacks = RealAppDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (RoomDatabase.Callback callback : (List<RoomDatabase.Callback>) callbacks) {
                        callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
                // After any migration, Room's full-text sync triggers are dropped so they can be
                // set up again on open.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Each Column gives name, SQL type, NOT NULL flag, position in the primary key (0
                // if not part of it), default value and where the column came from. msg needs 14
                // entries, one for each column created above.
                HashMap<String, TableInfo.Column> hashMap7 = new HashMap<>(14);
                hashMap7.put("msg_id", new TableInfo.Column("msg_id", "TEXT", true, 1, null, 1));
                hashMap7.put("member_id", new TableInfo.Column("member_id", "TEXT", false, 0, null, 1));
                hashMap7.put("conversation_id", new TableInfo.Column("conversation_id", "TEXT", false, 0, null, 1));
                hashMap7.put("msg_type", new TableInfo.Column("msg_type", "TEXT", false, 0, null, 1));
                hashMap7.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
                hashMap7.put("encryption_type", new TableInfo.Column("encryption_type", "TEXT", false, 0, null, 1));
                hashMap7.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, 1));
                hashMap7.put("msg_lock", new TableInfo.Column("msg_lock", "INTEGER", true, 0, null, 1));
                hashMap7.put("msg_status", new TableInfo.Column("msg_status", "INTEGER", true, 0, null, 1));
                hashMap7.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, 1));
                hashMap7.put("send_id", new TableInfo.Column("send_id", "TEXT", false, 0, null, 1));
                hashMap7.put("send_status", new TableInfo.Column("send_status", "INTEGER", true, 0, null, 1));
                hashMap7.put("msg_tips", new TableInfo.Column("msg_tips", "TEXT", false, 0, null, 1));
                hashMap7.put("msg_reward_status", new TableInfo.Column("msg_reward_status", "INTEGER", true, 0, null, 1));
                // The expected layout has no foreign keys and one unique ascending index on
                // msg_id, matching createAllTables.
                HashSet<TableInfo.ForeignKey> hashSet11 = new HashSet<>(0);
                HashSet<TableInfo.Index> hashSet12 = new HashSet<>(1);
                hashSet12.add(new TableInfo.Index("index_msg_msg_id", true, Arrays.asList("msg_id"), Arrays.asList("ASC")));
                TableInfo expected7 = new TableInfo("msg", hashMap7, hashSet11, hashSet12);
                // TableInfo.read pulls the live definition from the file. equals compares columns,
                // foreign keys and indices, so one extra, missing or retyped column gives false.
                TableInfo existing7 = TableInfo.read(db, "msg");
                boolean equals = expected7.equals(existing7);
                // Tables are checked in a fixed order and the first mismatch ends the check. For
                // example, if msg is fine but conversation lacks tags, the result names
                // conversation and no later table is read.
                if (!equals) {
                    // The message prints both layouts so a failed open shows exactly which column
                    // or index differs.
                    RoomOpenHelper.ValidationResult validationResult7 = new RoomOpenHelper.ValidationResult(false, "msg(com.obrovan.data.message.db.table.Msg).\n Expected:\n" + expected7 + "\n Found:\n" + existing7);
                    return validationResult7;
                } else {
                    // conversation expects 17 columns with chat_id as the only primary key column
                    // (position 1).
                    HashMap<String, TableInfo.Column> hashMap = new HashMap<>(17);
                    hashMap.put("chat_id", new TableInfo.Column("chat_id", "TEXT", true, 1, null, 1));
                    hashMap.put("target_id", new TableInfo.Column("target_id", "TEXT", false, 0, null, 1));
                    hashMap.put("rank", new TableInfo.Column("rank", "INTEGER", true, 0, null, 1));
                    hashMap.put("first_level", new TableInfo.Column("first_level", "INTEGER", true, 0, null, 1));
                    hashMap.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                    hashMap.put("unread_count", new TableInfo.Column("unread_count", "INTEGER", true, 0, null, 1));
                    hashMap.put("preview", new TableInfo.Column("preview", "TEXT", false, 0, null, 1));
                    hashMap.put("target_read_at", new TableInfo.Column("target_read_at", "TEXT", false, 0, null, 1));
                    hashMap.put("member_read_at", new TableInfo.Column("member_read_at", "TEXT", false, 0, null, 1));
                    hashMap.put("create_timestamp", new TableInfo.Column("create_timestamp", "TEXT", false, 0, null, 1));
                    hashMap.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, 1));
                    hashMap.put("valid_rounds", new TableInfo.Column("valid_rounds", "INTEGER", true, 0, null, 1));
                    hashMap.put("encryption_type", new TableInfo.Column("encryption_type", "TEXT", false, 0, null, 1));
                    hashMap.put("last_time", new TableInfo.Column("last_time", "TEXT", false, 0, null, 1));
                    hashMap.put("parent_conversation_type", new TableInfo.Column("parent_conversation_type", "TEXT", false, 0, null, 1));
                    hashMap.put("group_type", new TableInfo.Column("group_type", "INTEGER", true, 0, null, 1));
                    hashMap.put("member_visite_at", new TableInfo.Column("member_visite_at", "TEXT", false, 0, null, 1));
                    HashSet<TableInfo.ForeignKey> hashSet = new HashSet<>(0);
                    HashSet<TableInfo.Index> hashSet2 = new HashSet<>(1);
                    hashSet2.add(new TableInfo.Index("index_conversation_chat_id", true, Arrays.asList("chat_id"), Arrays.asList("ASC")));
                    TableInfo expected = new TableInfo("conversation", hashMap, hashSet, hashSet2);
                    TableInfo existing = TableInfo.read(db, "conversation");
                    boolean equals2 = expected.equals(existing);
                    if (!equals2) {
                        RoomOpenHelper.ValidationResult validationResult = new RoomOpenHelper.ValidationResult(false, "conversation(com.obrovan.data.message.db.table.Conversation).\n Expected:\n" + expected + "\n Found:\n" + existing);
                        return validationResult;
                    } else {
                        // member expects 10 columns keyed by member_id, with sex, age, online and
                        // status NOT NULL.
                        HashMap<String, TableInfo.Column> hashMap2 = new HashMap<>(10);
                        hashMap2.put("member_id", new TableInfo.Column("member_id", "TEXT", true, 1, null, 1));
                        hashMap2.put("register_at", new TableInfo.Column("register_at", "TEXT", false, 0, null, 1));
                        hashMap2.put("nick_name", new TableInfo.Column("nick_name", "TEXT", false, 0, null, 1));
                        hashMap2.put("sex", new TableInfo.Column("sex", "INTEGER", true, 0, null, 1));
                        hashMap2.put("age", new TableInfo.Column("age", "INTEGER", true, 0, null, 1));
                        hashMap2.put("avatar_url", new TableInfo.Column("avatar_url", "TEXT", false, 0, null, 1));
                        hashMap2.put("online", new TableInfo.Column("online", "INTEGER", true, 0, null, 1));
                        hashMap2.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                        hashMap2.put("user_tag", new TableInfo.Column("user_tag", "TEXT", false, 0, null, 1));
                        hashMap2.put("location_name", new TableInfo.Column("location_name", "TEXT", false, 0, null, 1));
                        HashSet<TableInfo.ForeignKey> hashSet3 = new HashSet<>(0);
                        HashSet<TableInfo.Index> hashSet4 = new HashSet<>(1);
                        hashSet4.add(new TableInfo.Index("index_member_member_id", true, Arrays.asList("member_id"), Arrays.asList("ASC")));
                        TableInfo expected2 = new TableInfo("member", hashMap2, hashSet3, hashSet4);
                        TableInfo existing2 = TableInfo.read(db, "member");
                        boolean equals3 = expected2.equals(existing2);
                        if (!equals3) {
                            RoomOpenHelper.ValidationResult validationResult2 = new RoomOpenHelper.ValidationResult(false, "member(com.obrovan.data.message.db.table.Member).\n Expected:\n" + expected2 + "\n Found:\n" + existing2);
                            return validationResult2;
                        } else {
                            // last_msg_id has just a text key and a nullable lastId, with no
                            // index.
                            HashMap<String, TableInfo.Column> hashMap3 = new HashMap<>(2);
                            hashMap3.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                            hashMap3.put("lastId", new TableInfo.Column("lastId", "TEXT", false, 0, null, 1));
                            HashSet<TableInfo.ForeignKey> hashSet5 = new HashSet<>(0);
                            HashSet<TableInfo.Index> hashSet6 = new HashSet<>(0);
                            TableInfo expected3 = new TableInfo("last_msg_id", hashMap3, hashSet5, hashSet6);
                            TableInfo existing3 = TableInfo.read(db, "last_msg_id");
                            boolean equals4 = expected3.equals(existing3);
                            if (!equals4) {
                                RoomOpenHelper.ValidationResult validationResult3 = new RoomOpenHelper.ValidationResult(false, "last_msg_id(com.obrovan.data.message.db.table.LastMsgId).\n Expected:\n" + expected3 + "\n Found:\n" + existing3);
                                return validationResult3;
                            } else {
                                // first_sync pairs a text key with a NOT NULL integer flag column.
                                HashMap<String, TableInfo.Column> hashMap4 = new HashMap<>(2);
                                hashMap4.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                                hashMap4.put("first", new TableInfo.Column("first", "INTEGER", true, 0, null, 1));
                                HashSet<TableInfo.ForeignKey> hashSet7 = new HashSet<>(0);
                                HashSet<TableInfo.Index> hashSet8 = new HashSet<>(0);
                                TableInfo expected4 = new TableInfo("first_sync", hashMap4, hashSet7, hashSet8);
                                TableInfo existing4 = TableInfo.read(db, "first_sync");
                                boolean equals5 = expected4.equals(existing4);
                                if (!equals5) {
                                    RoomOpenHelper.ValidationResult validationResult4 = new RoomOpenHelper.ValidationResult(false, "first_sync(com.obrovan.data.message.db.table.FirstSync).\n Expected:\n" + expected4 + "\n Found:\n" + existing4);
                                    return validationResult4;
                                } else {
                                    // member_status reuses the member_id key name from member, but
                                    // it is a separate table with its own unique index.
                                    HashMap<String, TableInfo.Column> hashMap5 = new HashMap<>(10);
                                    hashMap5.put("member_id", new TableInfo.Column("member_id", "TEXT", true, 1, null, 1));
                                    hashMap5.put("online", new TableInfo.Column("online", "INTEGER", true, 0, null, 1));
                                    hashMap5.put("room_id", new TableInfo.Column("room_id", "TEXT", false, 0, null, 1));
                                    hashMap5.put("live_id", new TableInfo.Column("live_id", "TEXT", false, 0, null, 1));
                                    hashMap5.put("live_status", new TableInfo.Column("live_status", "INTEGER", true, 0, null, 1));
                                    hashMap5.put("mode", new TableInfo.Column("mode", "INTEGER", true, 0, null, 1));
                                    hashMap5.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, 1));
                                    hashMap5.put("is_owner", new TableInfo.Column("is_owner", "INTEGER", true, 0, null, 1));
                                    hashMap5.put("conversation_group_type", new TableInfo.Column("conversation_group_type", "INTEGER", true, 0, null, 1));
                                    hashMap5.put("recom_id", new TableInfo.Column("recom_id", "TEXT", false, 0, null, 1));
                                    HashSet<TableInfo.ForeignKey> hashSet9 = new HashSet<>(0);
                                    HashSet<TableInfo.Index> hashSet10 = new HashSet<>(1);
                                    hashSet10.add(new TableInfo.Index("index_member_status_member_id", true, Arrays.asList("member_id"), Arrays.asList("ASC")));
                                    TableInfo expected5 = new TableInfo("member_status", hashMap5, hashSet9, hashSet10);
                                    TableInfo existing5 = TableInfo.read(db, "member_status");
                                    boolean equals6 = expected5.equals(existing5);
                                    if (!equals6) {
                                        RoomOpenHelper.ValidationResult validationResult5 = new RoomOpenHelper.ValidationResult(false, "member_status(com.obrovan.data.message.db.table.MemberStatus).\n Expected:\n" + expected5 + "\n Found:\n" + existing5);
                                        return validationResult5;
                                    } else {
                                        // Reached only when all six tables match; a null message
                                        // goes with a passing result.
                                        RoomOpenHelper.ValidationResult validationResult6 = new RoomOpenHelper.ValidationResult(true, null);
                                        return validationResult6;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }, "293810a4f4072cc251b1c32dd42a36d0", "3aed086f61bb38de80dfdc08841126f0");
        // The configuration carries the context, the file name and the RoomOpenHelper as callback.
        // This way, create, upgrade and open events from the SQLite helper reach the delegate
        // above.
        SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(parameters.context).name(parameters.name).callback(openHelper).build();
        return parameters.sqliteOpenHelperFactory.create(configuration);
    }

    @Override
    public void clearAllTables() {
        // Getting the writable database may open the file first, and that runs the create or open
        // path above.
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        // The deletes share one transaction, so if one statement throws, runInTransaction rolls
        // back and no table is left half cleared.
        runInTransaction(() -> {
            for (String table : new String[] {"msg", "conversation", "member", "last_msg_id", "first_sync", "member_status"}) {
                // DELETE empties rows but keeps the table definitions and the room_master_table
                // row, so the schema check still passes afterward.
                db.execSQL("DELETE FROM `" + table + "`");
            }
        });
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because the schema has no shadow tables and no views.
        HashMap<String, String> hashMap = new HashMap<>(0);
        HashMap<String, Set<String>> hashMap2 = new HashMap<>(0);
        // The observed names must match the created tables exactly. A table left out here would
        // change without notifying observers.
        return new InvalidationTracker(this, hashMap, hashMap2, "msg", "conversation", "member", "last_msg_id", "first_sync", "member_status");
    }

    @Override
    public MarkerStore conversationDao() {
        MarkerStore store;
        // Fast path: once the field is set, later calls return it without locking.
        if (this.conversationDao != null) {
            return this.conversationDao;
        } else {
            // The lock is this database object, shared by all six getters, so building one store
            // briefly blocks building another.
            synchronized (this) {
                // Checking again inside the lock stops two threads that both saw null from
                // building two instances.
                if (this.conversationDao == null) {
                    this.conversationDao = new ExceptionLogger(this);
                }
                // Reading into a local inside the lock returns the value that the lock made
                // visible.
                store = this.conversationDao;
            }
            return store;
        }
    }

    @Override
    public ConversationDataStore messageDao() {
        ConversationDataStore store;
        // Same lazy scheme as the other getters; the store is built with this database so it runs
        // its queries through this instance.
        if (this.messageDao != null) {
            return this.messageDao;
        } else {
            synchronized (this) {
                if (this.messageDao == null) {
                    this.messageDao = new ConversationDaoImpl(this);
                }
                store = this.messageDao;
            }
            return store;
        }
    }

    @Override
    public SwipeStore giftDao() {
        SwipeStore store;
        // Each database object builds at most one instance of this store, however many threads
        // call at once.
        if (this.giftDao != null) {
            return this.giftDao;
        } else {
            synchronized (this) {
                if (this.giftDao == null) {
                    this.giftDao = new ChatMessageRenderer(this);
                }
                store = this.giftDao;
            }
            return store;
        }
    }

    @Override
    public CurrentStateStore chatDao() {
        CurrentStateStore store;
        // A null field here only means no caller has asked yet; it does not mean the database is
        // closed.
        if (this.chatDao != null) {
            return this.chatDao;
        } else {
            synchronized (this) {
                if (this.chatDao == null) {
                    this.chatDao = new Live1v1RoomBinding(this);
                }
                store = this.chatDao;
            }
            return store;
        }
    }

    @Override
    public SelectedItemStore noticeDao() {
        SelectedItemStore store;
        // The unlocked read is only valid because the field is volatile; without that, a thread
        // could see a reference to a store that is not fully built.
        if (this.noticeDao != null) {
            return this.noticeDao;
        } else {
            synchronized (this) {
                if (this.noticeDao == null) {
                    this.noticeDao = new SelectedItemStoreImpl(this);
                }
                store = this.noticeDao;
            }
            return store;
        }
    }

    @Override
    public ListStore userDao() {
        ListStore store;
        // Repeated calls return the same object, so any state that store keeps is shared by every
        // caller of this database.
        if (this.userDao != null) {
            return this.userDao;
        } else {
            synchronized (this) {
                if (this.userDao == null) {
                    this.userDao = new CollectRewardInfo(this);
                }
                store = this.userDao;
            }
            return store;
        }
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // An empty set means no auto-migration needs a spec class supplied at build time.
        HashSet<Class<? extends AutoMigrationSpec>> hashSet = new HashSet<>();
        return hashSet;
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No auto-migrations are provided. Version changes rely on migrations added to the builder
        // or on the destructive rebuild above.
        ArrayList<Migration> arrayList = new ArrayList<>();
        return arrayList;
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // The map links each store interface to the converter classes its implementation says it
        // needs. Room checks that each one was supplied when the database was built.
        HashMap hashMap = new HashMap();
        // The six keys match the six store getters, so a new store needs an entry here as well.
        hashMap.put(ConversationDataStore.class, ConversationDaoImpl.getRequiredConverters());
        hashMap.put(MarkerStore.class, ExceptionLogger.getRequiredConverters());
        hashMap.put(SwipeStore.class, ChatMessageRenderer.getRequiredConverters());
        hashMap.put(CurrentStateStore.class, Live1v1RoomBinding.getRequiredConverters());
        hashMap.put(SelectedItemStore.class, SelectedItemStoreImpl.getRequiredConverters());
        hashMap.put(ListStore.class, CollectRewardInfo.getRequiredConverters());
        return hashMap;
    }
}
