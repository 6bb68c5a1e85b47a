/*
 * Plays practice-mode rounds from the keypad. Each test deals, swaps in chosen cards with
 * Phone.rig, presses keys and checks the messages and the bank. The tests run in no fixed order,
 * so freshTable resets the table, sets the bank to 2000 and sets the bet tier to 0, whose stake is
 * 50.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Practice mode. Cards are suit * 13 + rank, rank 0 the ace and 9 to 12 the tens. */
public class PlayTest {
	/**
	 * Rank indexes in the first suit; adding 13 gives the same rank in the next suit, as for a
	 * second ace or eight.
	 */
	private static final int ACE = 0, TWO = 1, THREE = 2, FIVE = 4, SIX = 5, SEVEN = 6, EIGHT = 7, NINE = 8, TEN = 9, JACK = 10;
	private static BlackjackGame game;

	@BeforeClass
	public static void start() throws Exception {
		game = Phone.menu(null);
		Phone.table();
	}

	@Before
	public void freshTable() throws Exception {
		if (game.state != 15) {
			Phone.table();
		}
		game.subState = 0;
		game.cardsAnimating = false;
		game.localBank = game.practiceBank = 2000;
		game.betTier = 0;
		game.messageCooldown = 0;
	}

	/**
	 * '7' deals and takes the 50 stake; the values in next are the cards drawn next, in order.
	 */
	private static void deal(int[] player, int[] dealer, int... next) {
		Phone.press('7');
		assertEquals(1, game.subState);
		assertEquals(1950, game.localBank);
		Phone.rig(player, dealer, next);
	}

	@Test
	public void dealThenStandAndTheDealerDrawsTo17() {
		// The dealer's 2 + 3 = 5 draws 3 (8), 5 (13) and 7 (20), then stops: five cards.
		deal(new int[] {TEN, NINE}, new int[] {TWO, THREE}, THREE, FIVE, SEVEN);
		Phone.press('1');
		assertEquals(5, game.dealerCardCount);
		assertEquals(20, game.handValue(game.dealerCards, game.dealerCardCount));
		assertEquals("THE DEALER HAS 20. YOU HAVE 19. YOU LOSE!", Phone.messages());
		assertEquals(1950, game.localBank);
	}

	@Test
	public void winPaysTheBetTwice() {
		// FIRE also stands. The dealer's 16 draws a 2 to 18, and the win pays twice the stake:
		// 1950 + 100 = 2050.
		deal(new int[] {TEN, NINE}, new int[] {TEN, SIX}, TWO);
		Phone.press(Phone.FIRE);
		assertEquals("THE DEALER HAS 18. YOU HAVE 19. YOU WIN!", Phone.messages());
		assertEquals(2050, game.localBank);
	}

	@Test
	public void pushGivesTheBetBack() {
		deal(new int[] {TEN, EIGHT}, new int[] {JACK, EIGHT});
		Phone.press('1');
		assertEquals("THE DEALER HAS 18. YOU HAVE 18. PLAYERS PUSH!", Phone.messages());
		assertEquals(2000, game.localBank);
	}

	@Test
	public void hitPastTwentyOneBusts() {
		// 16 + 10 = 26 ends the round (subState 2), and the stake is lost.
		deal(new int[] {TEN, SIX}, new int[] {TEN, SEVEN}, TEN);
		Phone.press('2');
		assertEquals(3, game.playerCardCount);
		assertEquals(2, game.subState);
		assertEquals("THE DEALER HAS 17. YOU HAVE 26. YOU BUST!", Phone.messages());
		assertEquals(1950, game.localBank);
	}

	@Test
	public void twoAcesAndATenMakeTwelve() {
		// Counting either ace as 11 would make 22, so both count 1 and the round goes on.
		deal(new int[] {ACE, 13 + ACE}, new int[] {TEN, SEVEN}, TEN);
		Phone.press('2');
		assertEquals(12, game.handValue(game.playerCards, game.playerCardCount));
		assertEquals(1, game.subState);
	}

	@Test
	public void blackjackPaysThreeToTwo() {
		// 1950 + 50 + 75 (3:2 on 50) = 2075.
		deal(new int[] {ACE, JACK}, new int[] {TEN, SEVEN});
		Phone.press('1');
		assertEquals("BLACKJACK! YOU WIN!", Phone.messages());
		assertEquals(2075, game.localBank);
	}

	@Test
	public void dealerBlackjackTakesTheBet() {
		deal(new int[] {TEN, NINE}, new int[] {ACE, 13 + TEN});
		Phone.press('1');
		assertEquals("DEALER HAS BLACKJACK! YOU LOSE!", Phone.messages());
		assertEquals(1950, game.localBank);
	}

	@Test
	public void doubleDownDrawsOneCardOnTwiceTheBet() {
		deal(new int[] {FIVE, SIX}, new int[] {TEN, SEVEN}, TEN);
		// Unequal ranks leave isSplit false. '4' takes another 50 and draws one card: 5 + 6 + 10 =
		// 21 beats 17, paying 200 (1900 + 200 = 2100).
		Phone.press('3');
		assertFalse("no split of unequal ranks", game.isSplit);
		Phone.press('4');
		assertEquals(3, game.playerCardCount);
		assertEquals("DOUBLE DOWN! THE BET IS NOW $100. THE DEALER HAS 17. YOU HAVE 21. YOU WIN!", Phone.messages());
		assertEquals(2100, game.localBank);
	}

	@Test
	public void splitPlaysTwoHandsOnTwoBets() {
		// Splitting takes a second 50 (1900). The first hand draws 10 for 18 and stands; the
		// second draws 2 for 10, hits a 10 for 20 and stands. Each wins 100: 2100.
		deal(new int[] {EIGHT, 13 + EIGHT}, new int[] {TEN, SEVEN}, TEN, TWO, TEN);
		Phone.press('3');
		assertTrue(game.isSplit);
		assertEquals(1900, game.localBank);
		Phone.press('1');
		assertEquals(1, game.activeHand);
		Phone.press('2', '1');
		assertEquals("THE DEALER HAS 17. YOU HAVE 18. WIN FIRST HAND! YOU HAVE 20. WIN SECOND HAND!", Phone.messages());
		assertEquals(2100, game.localBank);
	}

	@Test
	public void aStandingFirstHandMeetsTheDealerCardsDrawnAfterTheSecondBusts() {
		// The first hand stands on 18, the second goes 13 then 23 and busts, and the dealer's 12
		// still draws 9 to 21, beating the first hand.
		deal(new int[] {EIGHT, 13 + EIGHT}, new int[] {TEN, TWO}, TEN, FIVE, TEN, NINE);
		Phone.press('3', '1', '2');
		assertEquals(21, game.handValue(game.dealerCards, game.dealerCardCount));
		assertEquals("THE DEALER HAS 21. YOU HAVE 18. LOSE FIRST HAND! YOU HAVE 23. BUST SECOND HAND!", Phone.messages());
		assertEquals(1900, game.localBank);
	}

	@Test
	public void aDoubledFirstHandIsPaidOnItsDoubledBet() throws Exception {
		// The first hand, 8 + 3, doubles for another 50 (1850) and reaches 21 on a 10. With the
		// second hand on 18 against 17, 200 + 100 come back (2150); if the second busts, only 200
		// (2050).
		deal(new int[] {EIGHT, 13 + EIGHT}, new int[] {TEN, SEVEN}, THREE, TEN, TEN);
		Phone.press('3', '4');
		assertEquals(1850, game.localBank);
		assertEquals(1, game.activeHand);
		Phone.press('1');
		assertEquals(2150, game.localBank);
		freshTable();
		deal(new int[] {EIGHT, 13 + EIGHT}, new int[] {TEN, SEVEN}, THREE, TEN, TEN, FIVE);
		Phone.press('3', '4', '2');
		assertEquals("the second hand busts", 2050, game.localBank);
	}

	@Test
	public void betChoosesTheStake() {
		// '9' opens the bet choice (subState 7). DOWN twice and FIRE pick tier 2; '2' picks tier 1
		// at once, whose stake is 100 (2000 − 100).
		Phone.press('9');
		assertEquals(7, game.subState);
		Phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE);
		assertEquals(0, game.subState);
		assertEquals(2, game.betTier);
		Phone.press('9', '2');
		assertEquals(1, game.betTier);
		Phone.press(Phone.FIRE);
		assertEquals(1900, game.localBank);
	}

	@Test
	public void poundAsksBeforeGoingBackAndWarnsOfTheHand() throws Exception {
		// POUND mid-round asks first: SOFT_RIGHT returns to the hand, and SOFT_LEFT leaves and
		// loses the stake.
		Phone.press('7', Phone.POUND);
		assertEquals(5, game.subState);
		assertTrue(game.roundStarted);
		Phone.press(Phone.SOFT_RIGHT);
		assertEquals(1, game.subState);
		Phone.press(Phone.POUND, Phone.SOFT_LEFT);
		assertEquals(2, game.state);
		assertFalse(game.roundStarted);
		assertEquals("the hand is forfeit", 1950, game.localBank);
	}

	@Test
	public void testKeysPresetTheBankAndTheLimitStopsTheDeal() {
		// '0' opens the test keys (subState 8). STAR sets the bank to the limit, where a deal is
		// refused; '0' sets 0, SOFT_LEFT sets 2000, and POUND just closes them.
		Phone.press('0');
		assertEquals(8, game.subState);
		Phone.press(Phone.STAR);
		assertEquals(1000000, game.localBank);
		assertEquals(0, game.subState);
		Phone.press('7');
		assertEquals(0, game.subState);
		assertEquals("YOU REACHED THE BANK LIMIT OF 1 MILLION! TRY PLAYING COMPETE MODE.", Phone.messages());
		Phone.press('0', '0');
		assertEquals(0, game.localBank);
		Phone.press('0', Phone.SOFT_LEFT);
		assertEquals(2000, game.localBank);
		Phone.press('0', Phone.POUND);
		assertEquals(0, game.subState);
	}

	@Test
	public void testKeysRigTheNextDeal() throws Exception {
		// After '0', '7' deals a dealer blackjack, '8' a player blackjack and '9' a pair of equal
		// value that '3' can split.
		Phone.press('0', '7');
		assertEquals(1, game.subState);
		assertTrue(game.dealerBlackjack);
		freshTable();
		Phone.press('0', '8');
		assertTrue(game.playerBlackjack);
		freshTable();
		Phone.press('0', '9');
		assertEquals(BlackjackGame.cardValue(game.playerCards[0]), BlackjackGame.cardValue(game.playerCards[1]));
		Phone.press('3');
		assertTrue(game.isSplit);
	}
}
