/*
 * Checks three rules the game relies on, each inside a Robolectric-run app: ScoreDB keeps a
 * bounded top list for each kind of record, GameData survives a write and read through
 * FileUtilities, and getNormalizedText wraps words to a pixel width. The score and wrapping tests
 * take their ScoreDB, fonts and SceneManager from a started GameHarness. The save-file test works
 * in GameHarness.DATA_DIR and sets and compares GameData's fields by reflection through the fields
 * helper.
 */
package com.velderex.manvsmosquito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.Cursor;

import com.velderex.manvsmosquito.entity.FileUtilities;
import com.velderex.manvsmosquito.entity.GameData;
import com.velderex.manvsmosquito.entity.ScoreDB;

import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the screens rest on: ScoreDB's top five, GameData's save file, text wrapping. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void scoreDbKeepsTheFiveHighestOfEachKind() {
		ScoreDB db = GameHarness.start().game.mMyScoreDB;
		// Values go in out of order, so the result checks sorting rather than insertion order;
		// each pass also records level value/100 and clicks value/10, so 300 gives level 3 and 30
		// clicks.
		for (int value : new int[] {300, 100, 500, 200, 400}) {
			db.recordScore(value);
			db.recordLevel(value / 100);
			db.recordClicks(value / 10);
		}
		// lower than or equal to the lowest is not kept; higher replaces the lowest
		assertEquals("", db.recordScore(50));
		// Level 1 ties the lowest stored level, which came from the 100 score, so this checks the
		// equal case.
		assertEquals("", db.recordLevel(1));
		db.recordScore(600);
		db.recordLevel(6);
		db.recordClicks(60);
		// 600 pushed out 100, 6 pushed out 1 and 60 pushed out 10, so each list lost only its old
		// minimum.
		assertEquals(Arrays.asList(600, 500, 400, 300, 200), sorted(db, db.KEY_SCORE));
		assertEquals(Arrays.asList(6, 5, 4, 3, 2), sorted(db, db.KEY_LEVEL));
		assertEquals(Arrays.asList(60, 50, 40, 30, 20), sorted(db, db.KEY_CLICKS));
	}

	@Test
	public void gameDataRoundTripsThroughTheSaveFileAndABrokenFileIsDeleted() throws Exception {
		GameHarness.DATA_DIR.mkdirs();
		GameData data = new GameData();
		int n = 0;
		// Gives each field a value unlike its default, numbered by field position: ints get 100
		// plus the position (101 when an int comes first), floats the position plus 0.5, booleans
		// are flipped, and the remaining fields get SPIDER_BONUS. A field left at its default
		// would pass the round trip even if it were never saved.
		for (Field field : fields()) {
			n++;
			if (field.getType() == int.class)
				field.setInt(data, 100 + n);
			else if (field.getType() == float.class)
				field.setFloat(data, n + 0.5f);
			else if (field.getType() == boolean.class)
				field.setBoolean(data, !field.getBoolean(data));
			else
				field.set(data, SceneManager.BonusType.SPIDER_BONUS);
		}
		new FileUtilities().persist(data);
		GameData loaded = new GameData();
		new FileUtilities().reload(loaded);
		assertSameFields(data, loaded);

		// An unclosed document that cannot be parsed.
		Files.write(GameHarness.SAVE_FILE.toPath(), "<gameData><mLevel>".getBytes());
		loaded = new GameData();
		new FileUtilities().reload(loaded);
		// reload removes the unreadable file and leaves the object at its defaults.
		assertFalse(GameHarness.SAVE_FILE.exists());
		assertSameFields(new GameData(), loaded);
	}

	@Test
	public void normalizedTextWrapsAtTheWidthAndBreaksAtAnAtWord() {
		GameHarness h = GameHarness.start();
		Font font = h.game.mListFonts.get(2);
		SceneManager scenes = h.scenes();
		// Exactly the scaled width of two words and a space, so the third word cannot fit on the
		// first line.
		float twoWords = FontUtils.measureText(font, "mosquito mosquito") * ManVsMosquito.mFontXScalingFactor;
		assertEquals("mosquito mosquito\nmosquito", scenes.getNormalizedText(font, "mosquito mosquito mosquito", twoWords));
		// An @ word forces a break and is dropped, even with width to spare.
		assertEquals("Tap\njars", scenes.getNormalizedText(font, "Tap @ jars", 1000));
		// A single word wider than the limit stays whole rather than being split.
		assertEquals("mosquito", scenes.getNormalizedText(font, "mosquito", 1));
	}

	private static List<Integer> sorted(ScoreDB db, String key) {
		List<Integer> values = new ArrayList<Integer>();
		Cursor cursor = db.getSortedByKey(key);
		// Stops at the end or at the first null in column 0, so a row without a value for this key
		// is not read as a zero.
		while (cursor.moveToNext() && !cursor.isNull(0))
			values.add(cursor.getInt(0));
		cursor.close();
		return values;
	}

	/** GameData's saved fields but its version, which every GameData sets itself. */
	private static List<Field> fields() {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : GameData.class.getDeclaredFields()) {
			if (field.getType() != String.class) {
				// Lets the test read and write private fields.
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	/**
	 * Uses the field name as the assertion message, so a failure names the field that was lost.
	 */
	private static void assertSameFields(GameData expected, GameData actual) throws IllegalAccessException {
		for (Field field : fields())
			assertEquals(field.getName(), field.get(expected), field.get(actual));
	}
}
