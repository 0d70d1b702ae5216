package bridarex;

import static bridarex.Harness.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

import app.world.Stage;

/**
 * The branches of Stage.handleInteraction, on the shipped maps: each has a floor on row 12 and
 * its exit (collision -100) in the floor's gap at columns 9 and 10. Map 2 holds tile 7 at columns
 * 4 and 5 and plain collision cells at columns 6 to 8; map 3 holds tile 8 at column 2 and tile 9
 * above the floor at row 11, column 6.
 */
public class InteractionTest {
	Stage stage;

	@Before
	public void loadStage() {
		// A fresh Stage on the running canvas; view bounds and difficulty are static, so each test
		// sets them again.
		stage = new Stage(start());
		Stage.viewStartCol = 0;
		Stage.viewStartRow = 0;
		Stage.viewEndCol = 11;
		Stage.viewEndRow = 13;
		DrawUtil.difficulty = 1;
	}

	@Test
	public void bounceTilesAndPlainCollisionCellsGiveTheDefaultDelay() {
		stage.loadMap("2", 0);
		assertEquals(30, stage.handleInteraction(180, 20));
		assertEquals(30, stage.handleInteraction(180, 100));
		assertEquals(0, stage.handleInteraction(100, 100));
	}

	@Test
	public void tileSevenGivesARandomDelayFrom5To60() {
		stage.loadMap("2", 0);
		int min = 100, max = 0;
		// 2000 draws make it all but certain that both ends, 5 and 60, turn up.
		for (int i = 0; i < 2000; i++) {
			int delay = stage.handleInteraction(180, 70);
			min = Math.min(min, delay);
			max = Math.max(max, delay);
		}
		assertEquals(5, min);
		assertEquals(60, max);
	}

	@Test
	public void tileEightTurnsOnTileNineAndTheCollisionCells() {
		stage.loadMap("3", 0);
		// Before tile 8 is hit, tile 9 gives 0 and so does the exit on the next line.
		assertEquals(0, stage.handleInteraction(170, 100));
		assertEquals(0, stage.handleInteraction(180, 150));
		// Hitting tile 8 turns on tile 9 and the exit, so these calls must stay in this order.
		assertEquals(30, stage.handleInteraction(180, 36));
		assertEquals(30, stage.handleInteraction(170, 100));
		assertEquals(100, stage.handleInteraction(180, 150));
		assertEquals(2, DrawUtil.difficulty);
		assertEquals("5", nextMap(stage));
	}

	@Test
	public void aMapCutsTheViewBoundsOfALargerOne() {
		Stage.viewEndCol = 20;
		Stage.viewEndRow = 26;
		stage.loadMap("1", 0);
		assertEquals(0, stage.handleInteraction(100, 100));
	}

	@Test
	public void theExitLoadsTheMapItNamesAndTwentyBecomesOne() {
		stage.loadMap("1", 0);
		// 100 marks a level change: difficulty goes up by one, the named map loads and the hero
		// restarts at (15, 174).
		assertEquals(100, stage.handleInteraction(180, 150));
		assertEquals(2, DrawUtil.difficulty);
		assertEquals("3", nextMap(stage));
		assertEquals(15, Stage.hero.getPosX());
		assertEquals(174, Stage.hero.getPosY());

		stage.loadMap("19", 0);
		assertEquals("20", nextMap(stage));
		// The exit names 20, so map 1 loads instead, and its exit names 2.
		assertEquals(100, stage.handleInteraction(180, 150));
		assertEquals(3, DrawUtil.difficulty);
		assertEquals("2", nextMap(stage));
	}
}
