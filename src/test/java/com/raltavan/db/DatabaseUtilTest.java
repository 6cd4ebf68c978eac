/*
 * Exercises DatabaseUtil on a Robolectric application. One test saves two Note objects, finds them
 * through Selector conditions and updates one. The other reopens a database at a higher version
 * and checks that the upgrade listener is called. Each test calls init before any other
 * DatabaseUtil call.
 */
package com.raltavan.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import db.Selector;
import db.util.DatabaseUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * DatabaseUtil stores entities by their fields and finds them with a Selector.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseUtilTest {
    /**
     * Plain fields with no annotations. The test expects saveOrUpdate to fill in id on the first
     * save, as the check on first.id shows.
     */
    static class Note {
        int id;
        String title;
        boolean done;
    }

    @Test
    public void savesFindsAndUpdates() {
        DatabaseUtil.init(RuntimeEnvironment.getApplication(), "test.db", 1, null);
        Note first = new Note();
        first.title = "passport";
        DatabaseUtil.saveOrUpdate(first);
        Note second = new Note();
        second.title = "rail pass";
        DatabaseUtil.saveOrUpdate(second);
        // An int field starts at 0, so a positive id shows that the first save assigned a key.
        assertTrue(first.id > 0);

        Note found = DatabaseUtil.find(Note.class, new Selector("title", "=", "passport").and("done", "=", false));
        assertEquals(first.id, found.id);

        found.done = true;
        DatabaseUtil.saveOrUpdate(found);
        List<Note> done = DatabaseUtil.findAll(Note.class, new Selector("done", "=", true));
        assertEquals(1, done.size());
        assertEquals("passport", done.get(0).title);

        // The condition id > 0 matches every saved row, and andIn narrows them by title. Both
        // titles were saved, so two rows come back.
        Selector both = new Selector("id", ">", 0);
        both.andIn("title", new String[]{"passport", "rail pass"});
        assertEquals(2, DatabaseUtil.findAll(Note.class, both).size());
    }

    @Test
    public void newerVersionCallsTheListener() {
        DatabaseUtil.init(RuntimeEnvironment.getApplication(), "versions.db", 1, null);
        // A two-slot array lets the lambda record the old and new version numbers it receives.
        final int[] seen = new int[2];
        DatabaseUtil.init(RuntimeEnvironment.getApplication(), "versions.db", 2, (before, after) -> {
            seen[0] = before;
            seen[1] = after;
        });
        assertEquals(1, seen[0]);
        assertEquals(2, seen[1]);
    }
}
