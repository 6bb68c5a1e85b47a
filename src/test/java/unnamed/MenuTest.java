/*
 * Walks the main menu of seven items. The tests run in name order, and each leaves the cursor
 * where the next one expects it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
	private static BlackjackGame game;

	@BeforeClass
	public static void start() throws Exception {
		game = Phone.menu(null);
	}

	@Test
	public void a_arrowsAndFourSixCycleTheSevenItems() {
		Phone.press(Phone.LEFT);
		assertEquals(6, game.menuCursor);
		Phone.press('6');
		assertEquals(0, game.menuCursor);
		for (int i = 0; i < 7; i++) {
			Phone.press(Phone.RIGHT);
		}
		assertEquals(0, game.menuCursor);
		Phone.press('6', '6', '4');
		assertEquals(1, game.menuCursor);
		// Back from 1 to 0, where b_ starts.
		Phone.press(Phone.LEFT);
	}

	@Test
	public void b_selectOpensEachItemAndBackReturns() {
		// PLAY, BANK (no server: the bank menu), PAYOUT, HELP, OPTIONS, ABOUT, EXIT
		int[] screens = {15, 19, 32, 4, 3, 6, 5};
		for (int item = 0; item < 7; item++) {
			assertEquals(item, game.menuCursor);
			Phone.press(Phone.FIRE);
			assertEquals(screens[item], game.state);
			Phone.press(Phone.POUND);
			// PLAY asks before going back (subState 5), and STAR confirms.
			if (item == 0) {
				assertEquals("back asks first", 5, game.subState);
				Phone.press(Phone.STAR);
			}
			assertEquals(2, game.state);
			// Moves to the next item; after EXIT it wraps to 0.
			Phone.press(Phone.RIGHT);
		}
	}

	@Test
	public void c_exitYesEndsTheMidlet() throws Exception {
		// LEFT from 0 wraps to EXIT (6).
		Phone.press(Phone.LEFT);
		Phone.press(Phone.SOFT_LEFT);
		assertEquals(5, game.state);
		Phone.press(Phone.FIRE);
		assertFalse(game.running);
		// Polls for up to 40 × 50 ms, two seconds, for the emulator to drop the MIDlet after
		// notifyDestroyed.
		for (int i = 0; i < 40 && MIDletBridge.getCurrentMIDlet() == Phone.midlet; i++) {
			Thread.sleep(50);
		}
		assertNotSame(Phone.midlet, MIDletBridge.getCurrentMIDlet());
	}
}
