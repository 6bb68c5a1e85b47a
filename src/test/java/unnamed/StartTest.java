/*
 * Starts the game twice on the same records to check that the sounds choice made at state 26 is
 * stored as "Sounds" and honoured after a restart.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.anino.framework.GameModel;

import org.junit.Test;

public class StartTest {
	@Test
	public void asksForSoundsThenShowsLogoAndMenuAndRemembersTheChoice() throws Exception {
		BlackjackGame game = Phone.start(null);
		Phone.waitForState(26);
		Phone.paint();
		// SOFT_RIGHT at state 26 declines sounds and passes through state 17 on the way to 2.
		Phone.press(Phone.SOFT_RIGHT);
		assertEquals(17, game.state);
		assertFalse(GameModel.soundEnabled);
		Phone.waitForState(2);
		assertEquals(2, game.state);
		assertEquals("false", game.readRecord("BlackJack", "Sounds"));

		BlackjackGame again = Phone.restart();
		Phone.waitForState(2);
		assertEquals(2, again.state);
		assertFalse("no sound prompt once sounds are off", again.logoShown);

		// Forcing state 26 again shows that FIRE there turns sounds on and rewrites the record as
		// "true".
		again.setState(26);
		Phone.press(Phone.FIRE);
		assertTrue(GameModel.soundEnabled);
		assertEquals("true", again.readRecord("BlackJack", "Sounds"));
	}
}
