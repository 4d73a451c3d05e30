/*
 * Checks that ToolbarDatabase.holder hands out one shared database. It also checks that a file
 * left at an older version, with a table of another shape, opens and then accepts an insert and a
 * read.
 */
package com.lanvora.toolbar.sdk.data.cache.room

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import unnamed.PrimaryEntity
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ToolbarDatabaseTest {
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun close() {
        // Closing and clearing the shared instance keeps each test from reusing the previous
        // test's database.
        ToolbarDatabase.getInstance()?.close()
        ToolbarDatabase.setInstance(null)
    }

    /**
     * DAO calls run on a separate thread and block for the result, because Room refuses queries on
     * the main thread.
     */
    private fun <T> offMain(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    @Test
    fun oneInstanceThatDropsAnOlderSchemaInsteadOfFailing() {
        // A database left by an older version, with no migration to this one.
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("ToolbarDatabase").apply { parentFile!!.mkdirs() }, null).use {
            it.execSQL("CREATE TABLE PrimaryEntity (packageName TEXT)")
            // Version 7 with this one-column table gives Room a stale file to open.
            it.version = 7
        }
        val database = ToolbarDatabase.holder.getDatabase(context)
        assertSame(database, ToolbarDatabase.holder.getDatabase(context))

        offMain { database.getPrimaryDao().insert(listOf(PrimaryEntity("com.mail", "Mail", "", "", 0))) }
        assertEquals(listOf("Mail"), offMain { database.getPrimaryDao().getAll().map { it.name } })
    }
}
