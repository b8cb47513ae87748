/*
 * Runs the Room key/value DAO against a fresh in-memory database for each test. An integer insert
 * with a key already present replaces the old row. A second string insert with the same key
 * throws, and the first value stays stored.
 */
package com.cyvitia.crossword.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import androidx.room.Room;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The key/value store behind CrosswordApplication.dbPreferences: one row per key and type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommonDaoTest {
    private AppDatabase db;
    private CommonDao dao;

    @Before public void open() {
        // An in-memory database disappears when closed, so no test sees another's rows;
        // allowMainThreadQueries lets the DAO run on the test thread, which Room rejects
        // otherwise.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
                .allowMainThreadQueries().build();
        dao = db.commonDao();
    }

    @After public void close() {
        // Closing after every test drops the in-memory data before the next open().
        db.close();
    }

    private static EntityDBInt intRow(String key, int value) {
        EntityDBInt e = new EntityDBInt();
        e.key = key;
        e.value = value;
        return e;
    }

    private static EntityDBString stringRow(String key, String value) {
        EntityDBString e = new EntityDBString();
        e.key = key;
        e.value = value;
        return e;
    }

    @Test public void intInsertReplacesTheRowOfItsKey() {
        dao.insertInt(intRow("coins", 10));
        dao.insertInt(intRow("coins", 25));
        // One row remains for "coins" and it holds the second value.
        assertEquals(25, dao.findInt("coins").value);
        // delete takes the row as read back, and the null lookup right after shows the key has no
        // row left.
        dao.delete(dao.findInt("coins"));
        assertNull(dao.findInt("coins"));
    }

    @Test public void stringInsertOfATakenKeyThrowsAndKeepsTheOldValue() {
        dao.insertString(stringRow("name", "guest"));
        try {
            dao.insertString(stringRow("name", "other"));
            fail("a second insert of one key must abort");
        } catch (RuntimeException expected) {
            assertEquals("guest", dao.findString("name").value);
        }
    }
}
