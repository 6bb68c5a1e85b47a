/*
 * Checks log-in from the keypad. The tests run in name order and share one server and one game, so
 * each starts on the screen the previous test left; the last one stops the server.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import server.GameServer;

/** LOG-IN from the keypad against the stand-in server, whose phone sign-in refuses this phone. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginTest {
	private static GameServer server;
	private static BlackjackGame game;

	@BeforeClass
	public static void start() throws Exception {
		// The account is a screen name, a password and an online bank joined by colons; the null
		// first argument leaves the phone itself without a sign-in.
		server = new GameServer(null, "DAD:GOO:1000");
		game = Phone.menu("http://localhost:" + server.start(0));
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	@Test
	public void a_aRefusedPhoneSignInOpensTheBankMenuWithLogIn() {
		game = Phone.bankMenu();
		assertEquals(19, game.state);
		assertFalse(game.loggedIn);
		Phone.press('2');
		assertEquals("the other items need a log-in", 19, game.state);
		Phone.press('1');
		assertEquals(18, game.state);
	}

	@Test
	public void b_theKeypadTypesMultiTapLettersAndAWrongPasswordShowsTheServersMessage() {
		Phone.press(Phone.FIRE);
		assertEquals("nothing is sent while a field is empty", 18, game.state);
		// Repeated presses of one key step through its letters, so '2','2' types B.
		Phone.press('3', '2', '2', '3', Phone.LEFT, '3');
		assertEquals("DBD", game.screenNameInput);
		Phone.press(Phone.LEFT, Phone.LEFT, '2', '3');
		assertEquals("DAD", game.screenNameInput);
		Phone.press(Phone.DOWN, '4', '6', '6', '6', Phone.RIGHT);
		assertEquals("GOM", game.passwordInput);
		// A refused log-in shows the server's reason, after a newline, on the message screen (27).
		Phone.press(Phone.FIRE);
		assertEquals(27, game.state);
		assertEquals("\nWRONG SCREEN NAME OR PASSWORD.", game.messageText);
		Phone.press(Phone.POUND);
		assertEquals(19, game.state);
	}

	@Test
	public void c_theRightPasswordLogsIn() {
		Phone.press('1', '6', '6');
		assertEquals("GOO", game.passwordInput);
		Phone.press(Phone.FIRE);
		assertEquals("LOG-IN SUCCESSFUL! WELCOME TO BLACKJACK DAD!", game.messageText);
		assertTrue(game.loggedIn);
		assertTrue(game.competeMode);
		assertEquals(1000, game.onlineBank);
		Phone.press(Phone.POUND);
		assertEquals(19, game.state);
		Phone.press('1');
		assertFalse(game.loggedIn);
	}

	@Test
	public void d_afterTwentyRunsLoggedOutPlayAsksToConnect() throws Exception {
		// restart keeps the same record store, so the game it creates reads this run count.
		game.writeRecord("BlackJack", "NoOfTimesAppRun", "20");
		game = Phone.restart();
		Phone.table();
		// At this count, play asks to connect (34). POUND plays on at the table, and FIRE after a
		// second restart opens the bank menu.
		Phone.press('7');
		assertEquals(34, game.state);
		Phone.press(Phone.POUND);
		assertEquals(15, game.state);
		Phone.press('7');
		assertEquals("NO plays on", 1, game.subState);

		game = Phone.restart();
		Phone.table();
		Phone.press('7', Phone.FIRE);
		assertEquals(19, game.state);
	}

	@Test
	public void e_withTheServerDownLogInShowsTheFailure() {
		// With nothing listening, ServerSession.send falls back to its connection-failure text.
		server.stop();
		game = Phone.bankMenu();
		assertEquals(19, game.state);
		Phone.press('1', '3', Phone.UP, '4', Phone.FIRE);
		assertEquals(27, game.state);
		assertEquals("\nCOULD NOT CONNECT TO THE SERVER. PLEASE TRY AGAIN LATER.", game.messageText);
	}
}
