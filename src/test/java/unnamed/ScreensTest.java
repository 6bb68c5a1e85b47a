/*
 * Drives one shared BlackjackGame with simulated key presses and checks the options, help and
 * about screens through its state, cursor and scroll fields. The game is started once for the
 * class. Each test first sets state 2 instead of relying on where the previous test stopped. The
 * options test also reads its choices back from the stored "BlackJack" records.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.anino.framework.GameModel;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** OPTIONS, HELP and ABOUT, logged out. */
public class ScreensTest {
	private static BlackjackGame game;

	@BeforeClass
	public static void start() throws Exception {
		// FIRE at state 26 is the step that StartTest shows turns sounds on, so the options test
		// starts with sounds enabled.
		game = Phone.start(null);
		Phone.waitForState(26);
		Phone.press(Phone.FIRE);
		Phone.waitForState(2);
	}

	@Before
	public void menu() {
		game.setState(2);
	}

	@Test
	public void optionsToggleSoundsAndKeepPracticeModeWhenLoggedOut() {
		game.menuCursor = 4;
		Phone.press(Phone.FIRE);
		assertEquals(3, game.state);
		// Sounds were switched on in start, so this first FIRE is expected to switch them off.
		Phone.press(Phone.FIRE);
		assertFalse(GameModel.soundEnabled);
		Phone.press(Phone.DOWN);
		assertEquals(0, game.optionsCursor);
		// While logged out, pressing '2' must leave competeMode false.
		Phone.press('2');
		assertFalse(game.competeMode);
		Phone.press(Phone.POUND);
		assertEquals(2, game.state);
		assertEquals("false", game.readRecord("BlackJack", "Sounds"));
		assertEquals("false", game.readRecord("BlackJack", "GameMode"));
	}

	@Test
	public void helpPagesEachTopicWithNextPreviousAndMenu() {
		game.menuCursor = 3;
		Phone.press(Phone.FIRE);
		assertEquals(4, game.state);
		// The three topics open states 23, 24 and 25 in turn. The DOWN at the end of each pass
		// selects the next topic.
		for (int topic = 0; topic < 3; topic++) {
			Phone.press(Phone.FIRE);
			assertEquals(23 + topic, game.state);
			assertFalse(game.scrollAtEnd);
			Phone.press(Phone.FIRE);
			assertEquals(1, game.scrollOffset);
			Phone.press(Phone.SOFT_RIGHT);
			assertEquals("PREVIOUS", 0, game.scrollOffset);
			int pages = 1;
			// FIRE keeps paging until the last page returns to state 4. The pages count includes
			// the first page.
			while (game.state != 4) {
				Phone.press(Phone.FIRE);
				pages++;
			}
			assertTrue(pages > 1);
			Phone.press(Phone.DOWN);
		}
		// SOFT_RIGHT at offset 0 returns to state 4 instead of paging back.
		Phone.press(Phone.FIRE, Phone.SOFT_RIGHT);
		assertEquals("MENU on the first page", 4, game.state);
		Phone.press(Phone.POUND);
		assertEquals(2, game.state);
	}

	@Test
	public void aboutPagesAtItsPageBreaksAndGoesBack() {
		game.menuCursor = 5;
		Phone.press(Phone.FIRE);
		assertEquals(6, game.state);
		int pages = 1;
		while (!game.scrollAtEnd) {
			Phone.press(Phone.FIRE);
			pages++;
		}
		assertEquals(3, pages);
		// From the third page, two SOFT_RIGHT presses step back to offset 0.
		Phone.press(Phone.SOFT_RIGHT, Phone.SOFT_RIGHT);
		assertEquals(0, game.scrollOffset);
		Phone.press(Phone.STAR, Phone.STAR, Phone.STAR);
		assertEquals(2, game.state);
		assertEquals(0, game.scrollOffset);
	}
}
