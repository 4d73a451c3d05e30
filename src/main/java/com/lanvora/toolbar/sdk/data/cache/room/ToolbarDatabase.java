/*
 * Room database for the SDK's cached data, with fifteen entity tables, a shared type converter
 * class and abstract DAO getters that Room implements. A single instance lives in a volatile
 * static field and is created lazily by InstanceHolder.getDatabase. When the schema version
 * changes without a migration, the existing data is discarded and the tables are recreated.
 */
package com.lanvora.toolbar.sdk.data.cache.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import kotlin.jvm.internal.DefaultConstructorMarker;

import unnamed.Converters;
import unnamed.DenaryDao;
import unnamed.DenaryEntity;
import unnamed.DuodenaryEntity;
import unnamed.NonaryDao;
import unnamed.NonaryEntity;
import unnamed.OctonaryDao;
import unnamed.OctonaryEntity;
import unnamed.PrimaryDao;
import unnamed.PrimaryEntity;
import unnamed.Preconditions;
import unnamed.QuattuordenaryEntity;
import unnamed.QuaternaryDao;
import unnamed.QuaternaryEntity;
import unnamed.QuindenaryEntity;
import unnamed.QuinaryDao;
import unnamed.QuinaryEntity;
import unnamed.SecondaryDao;
import unnamed.SecondaryEntity;
import unnamed.SenaryDao;
import unnamed.SenaryEntity;
import unnamed.SeptenaryDao;
import unnamed.SeptenaryEntity;
import unnamed.TertiaryDao;
import unnamed.TertiaryEntity;
import unnamed.TredenaryEntity;
import unnamed.UndenaryEntity;

/**
 * exportSchema is false, so no schema JSON is written at build time; raising version without a
 * migration wipes the tables, because of the destructive fallback below.
 */
@Database(entities = {PrimaryEntity.class, SecondaryEntity.class, TertiaryEntity.class, QuaternaryEntity.class, QuinaryEntity.class, SenaryEntity.class, SeptenaryEntity.class, OctonaryEntity.class, NonaryEntity.class, DenaryEntity.class, UndenaryEntity.class, DuodenaryEntity.class, TredenaryEntity.class, QuattuordenaryEntity.class, QuindenaryEntity.class}, exportSchema = false, version = 8)
@TypeConverters({Converters.class})
public abstract class ToolbarDatabase extends RoomDatabase {
    // Volatile so a thread that reads the field outside the lock sees the fully built instance.
    public static volatile ToolbarDatabase instance;
    // Static entry point used by CacheModule to obtain the shared database.
    public static final InstanceHolder holder = new InstanceHolder(null);

    public abstract DenaryDao getDenaryDao();

    public abstract NonaryDao getNonaryDao();

    public abstract OctonaryDao getOctonaryDao();

    public abstract PrimaryDao getPrimaryDao();

    public abstract QuaternaryDao getQuaternaryDao();

    public abstract QuinaryDao getQuinaryDao();

    public abstract SecondaryDao getSecondaryDao();

    public abstract SenaryDao getSenaryDao();

    public abstract SeptenaryDao getSeptenaryDao();

    public abstract TertiaryDao getTertiaryDao();

    // Stays null until getDatabase has run once.
    public static final ToolbarDatabase getInstance() {
        return instance;
    }

    public static final void setInstance(ToolbarDatabase toolbarDatabase) {
        instance = toolbarDatabase;
    }

    public static final class InstanceHolder {
        public InstanceHolder() {
        }

        public InstanceHolder(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * The whole check-and-create runs under the holder's lock, so two threads calling this at
         * once still build one database; the nested block takes the same monitor again, which Java
         * allows. Each later call returns the stored instance and ignores the context passed in.
         */
        public final ToolbarDatabase getDatabase(Context context) {
            ToolbarDatabase toolbarDatabase;
            synchronized (this) {
                Preconditions.checkNotNullParameter(context, "context");
                // Creates the single database instance on first access
                if (ToolbarDatabase.getInstance() == null) {
                    synchronized (this) {
                        // fallbackToDestructiveMigration drops and recreates every table when the
                        // stored version differs and no migration is registered.
                        ToolbarDatabase.setInstance(Room.databaseBuilder(context, ToolbarDatabase.class, "ToolbarDatabase").fallbackToDestructiveMigration().build());
                    }
                }
                ToolbarDatabase database = ToolbarDatabase.getInstance();
                Preconditions.checkNotNull(database);
                toolbarDatabase = database;
            }
            return toolbarDatabase;
        }
    }
}
