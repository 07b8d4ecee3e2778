/*
 * Declares the Room database that holds the recovery, apk_file and data-save tables. Room
 * generates each abstract DAO getter, and the companion builds the database with a journal mode
 * picked from the device's memory class.
 */
package com.telrovik.mmbc.grop.repo.db

import android.app.ActivityManager
import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.RoomDatabase.JournalMode
import app.data.apk.ApkFileDao
import app.datasave.db.DataSaveDao
import app.db.recovery.RecoveryDao
import com.telrovik.mmbc.grop.repo.db.apk.ApkFileData
import com.telrovik.mmbc.grop.repo.db.file.Recovery
import com.telrovik.mmbc.grop.repo.db.save.DataSave

@Database(entities = [Recovery::class, ApkFileData::class,DataSave::class],exportSchema = true,version = 1)
abstract class AppDatabase:RoomDatabase(){
    abstract fun apkFileDao():ApkFileDao
    abstract fun dataSaveDao():DataSaveDao
    abstract fun recoveryDao():RecoveryDao

    companion object{
        /**
         * Volatile so a write to this shared holder is seen by every thread.
         */
        @Volatile
        var instance:AppDatabase? =null

        /**
         * Each call creates a new database on the file named recovery; schema version 1 comes from
         * the annotation above.
         */
        fun buildDatabase(context: Context):AppDatabase{
            // Write-ahead logging unless the device reports low RAM or has no activity service
            val am=context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
            val mode=if(am != null && !am.isLowRamDevice){
                JournalMode.WRITE_AHEAD_LOGGING
            }else{
                // TRUNCATE keeps a rollback journal, which uses less memory than write-ahead
                // logging but lets a write block reads.
                JournalMode.TRUNCATE
            }
            return Room.databaseBuilder(context,AppDatabase::class.java,"recovery")
                .setJournalMode(mode)
                .build()
        }
    }
}
