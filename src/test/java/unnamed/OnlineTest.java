/*
 * Tests the bank against a GameServer whose phone sign-in succeeds, so BANK signs in without a
 * log-in screen. The tests run in name order and share the server, the game and the records.
 * Balances therefore carry over: the online bank starts at 5000 and the local bank at 0, and each
 * test asserts the totals the earlier ones left.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import server.GameServer;

/** The bank, transfers, compete mode and ads against the stand-in server, the phone signed in as alice. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OnlineTest {
	private static GameServer server;
	private static BlackjackGame game;

	@BeforeClass
	public static void start() throws Exception {
		// The first argument names the account the phone signs in as; the second gives its screen
		// name, password and online bank.
		server = new GameServer("alice", "alice:secret:5000");
		game = Phone.menu("http://localhost:" + server.start(0));
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	/** Enters the amount on the withdraw ('3') or deposit ('4') screen and asks for the transfer. */
	private static void transfer(char item, String amount) {
		Phone.press(item);
		for (char digit : amount.toCharArray()) {
			Phone.press(digit);
		}
		Phone.press(Phone.FIRE);
	}

	@Test
	public void a_bankSignsThePhoneInAndTurnsOnCompeteMode() {
		game = Phone.bankMenu();
		assertEquals(27, game.state);
		assertEquals("LOG-IN SUCCESSFUL! WELCOME TO BLACKJACK ALICE!", game.messageText);
		assertTrue(game.loggedIn);
		assertTrue(game.competeMode);
		Phone.press(Phone.POUND);
		assertEquals(19, game.state);
	}

	/**
	 * The check also fetches a 117 × 36 ad for the bank screen and sends stats.
	 */
	@Test
	public void b_checkBalanceShowsBothBanksAndFetchesTheBankAd() {
		game = Phone.bankMenu();
		Phone.press('2');
		assertEquals(22, game.state);
		assertEquals(5000, game.onlineBank);
		assertEquals(0, game.localBank);
		assertEquals(117, game.bankAd.getWidth());
		assertEquals(36, game.bankAd.getHeight());
		assertFalse(server.stats.isEmpty());
		Phone.press(Phone.POUND);
		assertEquals(19, game.state);
	}

	@Test
	public void c_withdrawMovesMoneyOnlyWhenConfirmed() {
		game = Phone.bankMenu();
		// 9999 exceeds the online bank of 5000 and is refused. 300 reaches the confirm screen
		// (28), and FIRE moves it: local 0 + 300, online 5000 − 300 = 4700. SOFT_RIGHT on the next
		// confirm leaves both banks as they were.
		transfer('3', "9999");
		assertEquals(27, game.state);
		assertTrue(game.messageText.endsWith("EQUAL TO THE ONLINE BANK."));
		Phone.press(Phone.POUND);
		transfer('3', "300");
		assertEquals(28, game.state);
		Phone.press(Phone.FIRE);
		assertEquals(" \nTRANSACTION COMPLETED!", game.messageText);
		assertEquals(300, game.localBank);
		assertEquals(4700, server.balance("alice"));
		Phone.press(Phone.POUND);
		transfer('3', "100");
		Phone.press(Phone.SOFT_RIGHT);
		assertEquals(" \nTRANSACTION CANCELLED!", game.messageText);
		assertEquals(300, game.localBank);
		assertEquals(4700, server.balance("alice"));
	}

	@Test
	public void d_aPriorTransactionIsConfirmedInItsOwnDirectionOrCancelled() {
		game = Phone.bankMenu();
		// The 100 withdrawal left at the confirm screen in c_ still shows as pending (31), and
		// FIRE confirms it as a withdrawal: local 300 + 100 = 400, online 4700 − 100 = 4600.
		transfer('4', "50");
		assertEquals("the pending withdrawal", 31, game.state);
		Phone.press(Phone.FIRE);
		assertEquals(400, game.localBank);
		assertEquals(4600, server.balance("alice"));
		game = Phone.bankMenu();
		transfer('3', "100");
		Phone.press(Phone.SOFT_RIGHT);
		game = Phone.bankMenu();
		// The 100 dropped at the confirm screen just before comes back as pending, and SOFT_RIGHT
		// there cancels it.
		transfer('3', "50");
		assertEquals(31, game.state);
		Phone.press(Phone.SOFT_RIGHT);
		assertEquals(" \nTRANSACTION CANCELLED!", game.messageText);
		game = Phone.bankMenu();
		// 500 exceeds the local bank of 400; 100 then goes through: local 300, online 4700.
		transfer('4', "500");
		assertTrue(game.messageText.endsWith("LOCAL BANK."));
		game = Phone.bankMenu();
		transfer('4', "100");
		assertEquals(28, game.state);
		Phone.press(Phone.FIRE);
		assertEquals(300, game.localBank);
		assertEquals(4700, server.balance("alice"));
	}

	@Test
	public void e_competeModeKeepsTheLocalBankAcrossRestarts() throws Exception {
		Phone.table();
		assertEquals(300, game.localBank);
		// '9','3' picks bet tier 2, whose stake is 200. Losing 19 to 20 takes the local bank from
		// 300 to 100, too little for another deal at that tier.
		Phone.press('9', '3');
		assertEquals(2, game.betTier);
		Phone.press('7');
		Phone.rig(new int[] {9, 8}, new int[] {9, 9});
		Phone.press('1');
		assertEquals(100, game.localBank);
		game.cardsAnimating = false;
		game.messageCooldown = 0;
		Phone.press('7');
		assertEquals("NOT ENOUGH FUNDS!! WITHDRAW MONEY OR PLAY PRACTICE MODE.", Phone.messages());
		Phone.press('9', '3');
		assertEquals("a bet above the bank is refused", 7, game.subState);
		// '1' picks tier 0 and '7' deals its 50. 19 against 18 pays twice the stake, so 50 + 100 =
		// 150, and a restart keeps it.
		Phone.press('1', '7');
		assertEquals(50, game.localBank);
		Phone.rig(new int[] {9, 8}, new int[] {9, 7});
		Phone.press('1');
		assertEquals(150, game.localBank);
		game = Phone.restart();
		assertEquals(150, game.localBank);
	}

	@Test
	public void f_adsAreFetchedSavedAndTheNewestShowsAfterARestart() throws Exception {
		Phone.table();
		game = Phone.bankMenu();
		Phone.press('2');
		// The same check now also fetches a 150 × 38 ad for the table.
		assertEquals(150, game.inGameAd.getWidth());
		assertEquals(38, game.inGameAd.getHeight());
		int[] newest = new int[1];
		// One pixel of the newest bank ad, compared with the ad shown after the restart.
		game.bankAd.getRGB(newest, 0, 1, 5, 5, 1, 1);
		game = Phone.restart();
		int[] shown = new int[1];
		game.bankAd.getRGB(shown, 0, 1, 5, 5, 1, 1);
		assertEquals(newest[0], shown[0]);
		assertNotNull(game.inGameAd);
		RecordStore ads = RecordStore.openRecordStore("AdsRecord", false);
		assertEquals("one record per ad", 2, ads.getNumRecords());
		ads.closeRecordStore();
		Phone.table();
		// Stats are the screen name, a space and four numbers joined by '|'.
		assertTrue(server.stats.get(server.stats.size() - 1).matches("alice \\d+\\|\\d+\\|\\d+\\|\\d+"));
	}

	@Test
	public void g_optionsToggleTheGameModeWhenLoggedIn() {
		game.setState(2);
		game.menuCursor = 4;
		// FIRE opens OPTIONS (item 4), DOWN and FIRE switch the game mode, and POUND leaves and
		// saves GameMode.
		Phone.press(Phone.FIRE, Phone.DOWN, Phone.FIRE);
		assertFalse(game.competeMode);
		Phone.press(Phone.POUND);
		assertEquals("false", game.readRecord("BlackJack", "GameMode"));
		// Practice mode plays from its own bank; switching back restores the compete bank of 150.
		assertEquals(game.practiceBank, game.localBank);
		game.menuCursor = 4;
		Phone.press(Phone.FIRE, Phone.DOWN, Phone.FIRE, Phone.POUND);
		assertTrue(game.competeMode);
		assertEquals(150, game.localBank);
	}

	@Test
	public void h_logOutReturnsToPracticeMode() {
		game = Phone.bankMenu();
		Phone.press('1');
		assertEquals(" \nUSER LOGGED-OUT. THANK YOU FOR PLAYING ALICE!", game.messageText);
		assertFalse(game.loggedIn);
		assertFalse(game.competeMode);
		// Logging out also clears the saved user token.
		assertEquals("", game.readRecord("BlackJack", "UserToken"));
	}

	@Test
	public void i_withTheServerDownEachRequestShowsTheFailure() {
		game = Phone.bankMenu();
		// After the log-out in h_, BANK signs the phone in again.
		assertTrue(game.loggedIn);
		server.stop();
		String down = "COULD NOT CONNECT TO THE SERVER. PLEASE TRY AGAIN LATER.";
		game = Phone.bankMenu();
		Phone.press('2');
		assertEquals(down, game.messageText);
		for (char item : new char[] {'3', '4'}) {
			game = Phone.bankMenu();
			transfer(item, "10");
			assertEquals(27, game.state);
			assertEquals(down, game.messageText);
			Phone.press(Phone.POUND);
			assertEquals(19, game.state);
		}
		// send's catch sets the status to −1.
		assertNotEquals(0, game.serverSession.status);
	}
}
