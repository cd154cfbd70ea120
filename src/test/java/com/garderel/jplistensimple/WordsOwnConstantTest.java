/*
 * Checks OwnConstant's word-set names, numbers, labels and defaults after WordServer has reset and
 * seeded the book table. With the seeded book, set 6 follows N1..N5 and becomes the default level
 * and lesson. After the books are deleted and the cache is cleared, only the five N sets remain
 * and the default level is still 6.
 */
package com.garderel.jplistensimple;

import com.garderel.jplistensimple.sqlite.DbManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** OwnConstant's word sets and defaults from the book table. */
@RunWith(RobolectricTestRunner.class)
public class WordsOwnConstantTest {
    private WordServer server;

    @Before
    public void setUp() throws Exception {
        server = new WordServer();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void theSeededBookAddsItsWordSet() {
        assertArrayEquals(new String[]{"N1单词", "N2单词", "N3单词", "N4单词", "N5单词", "大家的日语单词"},
                OwnConstant.getWordLevel());
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6), OwnConstant.getWordLevelInteger());
        assertEquals("大家的日语单词", OwnConstant.getWordLevelIntegerType().get(6));
        assertEquals(6, OwnConstant.getDefaultLevel(OwnConstant.getShowLessonSourceType()));
        assertEquals("dajia", OwnConstant.getDefaultLesson());
    }

    @Test
    public void withoutBooksOnlyTheNSetsAndTheDefaultLevel() {
        // The first call fills OwnConstant's data from the seeded book. clearData after the delete
        // is what makes the next calls see the empty book table.
        OwnConstant.getWordLevel();
        DbManager.getInstance().getDatabase().delete("book", null, null);
        OwnConstant.clearData();
        assertEquals(5, OwnConstant.getWordLevel().length);
        assertEquals(Arrays.asList(1, 2, 3, 4, 5), OwnConstant.getWordLevelInteger());
        assertNull(OwnConstant.getWordLevelIntegerType().get(6));
        // Source type 7 still defaults to level 6 with no books present.
        assertEquals(6, OwnConstant.getDefaultLevel(7));
    }
}
