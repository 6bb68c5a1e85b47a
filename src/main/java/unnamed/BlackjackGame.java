/*
 * Runs a blackjack card game on a MIDP phone as one model class. dispatchPendingState turns each
 * key press into a menu action or table move for the current state; updateTimers drives the timed
 * splash screens and the table animation; onScreenEnter loads images and fetches server data when
 * a screen opens. A round goes from dealInitialCards through handlePlayerTurn to payOutHand, and
 * these share the deck, the hand arrays and counts, betTier and localBank. The account screens
 * call ServerSession for log-in, balance, withdraw and deposit, and each transfer needs a confirm
 * or cancel step before localBank changes. Settings, banks, the user token, statistics and cached
 * ad images are kept in record stores, so they survive restarts.
 */
package unnamed;

import com.anino.framework.GameModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Relies on GameModel for state, subState, keyCode, texts, images and the record helpers. The
 * state number picks the screen, and on the table screen subState picks the round phase.
 */
public final class BlackjackGame extends GameModel {
	/**
	 * Number of bank or table views after which refreshAds asks the server for a new ad. With 1,
	 * every refresh that follows at least one view fetches a new ad.
	 */
	public int adRefreshViews;
	public String bankAdUrl;
	public String inGameAdUrl;
	public Image inGameAd;
	public Image bankAd;
	public short borderDepth;
	public Image redDigitsImage = null;
	public int fontCharWidth;
	public int fontCharHeight;
	/**
	 * True when stakes come from the stored local bank tied to a server account. False means
	 * practice play: localBank is taken from practiceBank and the funds checks are skipped.
	 */
	public boolean competeMode;
	public boolean logoShown;
	public boolean roundStarted;
	/**
	 * Time stamp that the two-second splash timers in updateTimers measure from. Keypad edits also
	 * update it.
	 */
	public long lastInputTime;
	public String[] menuItems;
	public int menuCursor;
	public int dialogX;
	public boolean hasSavedGame;
	public int headerY;
	public int optionsCursor;
	public String[] keypadLabels;
	/**
	 * Static buffer that handleKeypadInput edits. Log-in swaps each field's text in and out of it,
	 * and the account menu empties it before opening withdraw or deposit.
	 */
	public static String inputText;
	/**
	 * Position in the pressed key's label list that the next repeated press of the same key will
	 * use.
	 */
	public int charCycleIndex;
	/**
	 * Digit key pressed last, or -1 when the next press must start a new character.
	 */
	public int lastKeyIndex;
	public String screenNameInput;
	public String passwordInput;
	public boolean editingScreenName;
	/**
	 * Account-menu openings since the last ad refresh. The value is sent with the ad request and
	 * reset to 0 after a successful one.
	 */
	public int bankViews;
	/**
	 * Table openings since the last ad refresh, handled the same way as bankViews.
	 */
	public int inGameViews;
	public int appRunCount;
	public int handCount;
	public int moneyWon;
	public int betWagered;
	/**
	 * Money available to bet on the table. Each stake is taken out at the deal, and payOutHand
	 * adds winnings and returned stakes back.
	 */
	public int localBank;
	/**
	 * Last online balance received from the server. It starts at 2000 and caps how much may be
	 * withdrawn.
	 */
	public int onlineBank;
	public int depositAmount;
	public int withdrawAmount;
	public int inGameAdWidth;
	public int inGameAdHeight;
	public int bankAdWidth;
	public int bankAdHeight;
	public int cardWidth;
	public int cardHeight;
	public int statusBarX;
	public int statusBarY;
	public int accountCursor;
	public ServerSession serverSession;
	/**
	 * Id of a server transfer that has been started but not yet committed. It is mirrored in the
	 * record store so it survives a restart.
	 */
	public String pendingTransaction;
	public String screenName;
	public boolean loggedIn;
	/**
	 * Set around each blocking server call, with a screen refresh right after it is set, so the
	 * screen can draw a busy indicator before the call blocks.
	 */
	public boolean requestInFlight;
	/**
	 * handleMessageScreen picks the screen that follows a message from this value: 0 opens the
	 * account menu, 2 the log-in screen, and any other value the main menu.
	 */
	public byte transactionStep;
	/**
	 * State or round phase to go back to when an overlay is closed, such as the message screen,
	 * the quit prompt or the bet menu.
	 */
	public int returnState;
	/**
	 * Practice-mode balance. It is copied from localBank after each practice deal and copied back
	 * when compete mode is left or the table is quit in practice mode.
	 */
	public int practiceBank;
	public String messageText;
	public int promptX;
	public int bankAdY;
	public BlackjackScreen screenController;
	public int statusBarWidth;
	public int statusBarHeight;
	public int dealerRowY;
	public boolean connectPromptShown;
	public int actionRow;
	public int helpCursor;
	public int transferDirection;
	public int actionCursor;
	/**
	 * Countdown in ticks for each dealer card before it is shown at the end of a round;
	 * setRoundState fills it and animateTick counts it down.
	 */
	public int[] cardAnimOffsets;
	/**
	 * The 52 cards as the numbers 0 to 51, in dealt order; the rank is card % 13 and the suit is
	 * card / 13.
	 */
	public int[] deck;
	/**
	 * Hands are fixed arrays of seven cards, each with its own count field below.
	 */
	public int[] playerCards;
	public int[] dealerCards;
	public int[] splitHandA;
	public int[] splitHandB;
	/**
	 * Next deck position to deal from; shuffleDeck resets it to 0.
	 */
	public int deckIndex;
	public int playerCardCount;
	public int dealerCardCount;
	public int splitCountA;
	public int splitCountB;
	/**
	 * After a split, 0 while the first hand is in play and 1 for the second.
	 */
	public int activeHand;
	public String playerResultText;
	public String firstHandResultText;
	public String secondHandResultText;
	public boolean isSplit;
	public boolean splitHandBusted;
	public boolean blackjackPayout;
	public boolean firstHandDoubled;
	public boolean playerDoubled;
	public boolean secondHandDoubled;
	public boolean splitDealt;
	/**
	 * Lines queued for the table's message area; queuedPortraits gives each line a face index,
	 * where 0 marks neutral lines, 1 wins and pushes, and 2 losses.
	 */
	public String[] queuedMessages;
	public int[] queuedPortraits;
	/**
	 * Bet size as an index into betAmount: 0 is $50, 1 is $100 and 2 is $200.
	 */
	public int betTier;
	public long lastMessageTime;
	/**
	 * How long the current lines stay up. Until lastMessageTime plus this value has passed,
	 * queueMessage and queueMessages drop new lines.
	 */
	public long messageCooldown;
	public int dealerRowHeight;
	public int tableX;
	public int tableWidth;
	public int tableMargin;
	public int inGameAdX;
	public int inGameAdY;
	public int portraitWidth;
	public int portraitHeight;
	public int messageX;
	public int messageWidth;
	public int messageHeight;
	public int betPanelX;
	public int betPanelY;
	public int betPanelWidth;
	public int betPanelHeight;
	/**
	 * Set when lines are queued while dealer cards are still being revealed; animateTick clears it
	 * once the last card is shown.
	 */
	public boolean messagePending;
	public int lastHitHand;
	/**
	 * Ticks left for highlighting the card playerHit just drew; it is set to 6 and counted down in
	 * animateTick.
	 */
	public int blinkTicks;
	/**
	 * One-shot flags from the test keys that make dealCards replace the next opening cards. Each
	 * is cleared when used and again on entering the table.
	 */
	public boolean cheatDealerTen;
	public boolean cheatPlayerTen;
	public boolean cheatPlayerAce;
	/**
	 * Set by dealCards from the two opening cards. pushRound means both sides have 21, and
	 * compareHands checks these flags before comparing totals.
	 */
	public boolean playerBlackjack;
	public boolean dealerBlackjack;
	public boolean pushRound;
	public int blinkCounter;
	/**
	 * True while dealer cards are still being revealed after a round ends; it blocks the next deal
	 * and delays queued lines.
	 */
	public boolean cardsAnimating;
	public boolean introAnimating;
	/**
	 * Oscillates between -1 and 4, one step per table tick, for pulsing graphics.
	 */
	public int pulseValue;
	public int pulseStep;

	/**
	 * Builds the model and restores saved data, and the call order matters. resetRound allocates
	 * the hand and animation arrays that other methods index into. loadSettings sets competeMode
	 * before initLocalBank reads it. loadStats runs before the run count is raised and written
	 * back.
	 */
	public BlackjackGame(MIDlet midlet) 
	{
		super(midlet);
		this.adRefreshViews = 1;
		this.bankAdUrl = "";
		this.inGameAdUrl = "";
		this.borderDepth = 100;
		this.fontCharWidth = 0;
		this.fontCharHeight = 0;
		this.logoShown = false;
		this.roundStarted = false;
		this.menuCursor = 0;
		this.dialogX = 0;
		this.headerY = 0;
		this.optionsCursor = 0;
		this.keypadLabels = null;
		this.charCycleIndex = 0;
		this.lastKeyIndex = -1;
		this.screenNameInput = "";
		this.passwordInput = "";
		this.editingScreenName = true;
		this.bankViews = 0;
		this.inGameViews = 0;
		this.appRunCount = 0;
		this.handCount = 0;
		this.moneyWon = 0;
		this.betWagered = 0;
		this.onlineBank = 2000;
		this.accountCursor = 0;
		this.pendingTransaction = "";
		this.loggedIn = false;
		this.requestInFlight = false;
		this.transactionStep = 0;
		this.practiceBank = 0;
		this.messageText = "";
		this.promptX = 0;
		this.statusBarWidth = 0;
		this.statusBarHeight = 0;
		this.dealerRowY = 0;
		this.connectPromptShown = false;
		this.actionRow = 0;
		this.helpCursor = 0;
		this.transferDirection = 0;
		this.actionCursor = 0;
		this.blackjackPayout = false;
		this.playerDoubled = false;
		this.lastMessageTime = 0L;
		this.messageCooldown = 0L;
		this.messagePending = false;
		this.lastHitHand = 0;
		this.blinkTicks = 0;
		this.blinkCounter = 0;
		this.cardsAnimating = false;
		this.introAnimating = false;
		this.pulseValue = 0;
		this.pulseStep = 1;
		// The same BlackjackScreen object serves as the framework canvas and as the
		// screenController that server calls refresh before they block.
		this.canvas = this.screenController = new BlackjackScreen(this);
		this.menuTop = 23;
		this.menuTopStep = 1;
		this.menuBottom = 94;
		this.menuBottomStep = 1;
		super.tickInterval = 50L;
		this.serverSession = new ServerSession();
		this.resetRound();
		this.initSoundFiles();
		this.initModel();
		this.initTexts();
		this.loadSettings();
		this.loadContinueFlag();
		this.initLocalBank();
		this.loadStats();
		// Counts this launch; startRound offers a server connection once the count exceeds 20.
		++this.appRunCount;
		this.saveStats();
		this.loadImages();
	}

	/**
	 * Practice mode starts every launch from a fresh $2000 in both localBank and practiceBank.
	 * Compete mode uses the stored local bank, which loadLocalBank returns as 0 when the stored
	 * text is empty.
	 */
	private void initLocalBank() 
	{
		if (!this.competeMode) 
		{
			this.localBank = this.practiceBank = 2000;
		} 
		else 
		{
			this.localBank = this.loadLocalBank();
		}
	}

	/**
	 * Fills the shared texts table by index, and other methods refer to entries only by these
	 * indexes. The result texts WIN (26), LOSE (22) and PLAYERS PUSH (82) are later compared by
	 * reference, so these exact objects must stay in place.
	 */
	private void initTexts() 
	{
		this.texts[0] = "ACME BLACKJACK";
		this.texts[1] = "PLAY";
		this.texts[2] = "BANK";
		this.texts[3] = "HELP";
		this.texts[4] = "OPTIONS";
		this.texts[5] = "ABOUT";
		this.texts[6] = "EXIT";
		this.texts[7] = "LOG-IN";
		this.texts[8] = "CANCEL";
		this.texts[9] = "SELECT";
		this.texts[10] = "BACK";
		this.texts[11] = "YES";
		this.texts[12] = "NO";
		this.texts[13] = "MENU";
		this.texts[14] = "EXIT";
		this.texts[32] = "ENABLE SOUNDS?";
		this.texts[36] = "PAYOUT";
		this.texts[21] = "ARE YOU SURE YOU WANT TO EXIT?";
		this.texts[23] = "\n \n \nBLACKJACK \nVERSION " + GameModel.version + " \n\u00a92007 \nACME GAMES \r \n \n-PROGRAMMERS- \nALEX RIVERA \nJORDAN SMITH \nCASEY MORGAN \n \n-ARTIST- \nTAYLOR REED \r -QA/DESIGN- \nJAMIE CRUZ \nROBIN LANE  \n \n-SOUNDS- \nDANA BROOKS \n \n-PRODUCERS- \nSAM CARTER \nLEE MILLER";
		this.texts[39] = "PREVIOUS";
		this.texts[40] = "NEXT";
		this.texts[69] = "GAMEPLAY";
		this.texts[70] = "CONTROLS";
		this.texts[71] = "GAME MODES";
		this.texts[17] = "BET";
		this.texts[52] = "$50 ";
		this.texts[53] = "$100";
		this.texts[54] = "$200";
		this.texts[31] = "ARE YOU SURE YOU WANT TO EXIT TO THE MAIN MENU?";
		this.texts[72] = "EACH PLAYER IS DEALT TWO CARDS AND IS OFFERED THE OPPORTUNITY TO TAKE MORE. THE HAND WITH THE HIGHEST TOTAL THAT DOESN\'T EXCEED 21 WINS THE GAME; A HAND WITH A HIGHER TOTAL THAN 21 IS CALLED A BUST AND AUTOMATICALLY LOSES THE ROUND. CARDS 2 TO 10 ARE WORTH THEIR FACE VALUE. FACE CARDS (JACK, QUEEN, KING) ARE WORTH 10. AN ACE\'S VALUE IS 11 UNLESS THIS WOULD CAUSE THE PLAYER TO BUST, IN WHICH CASE IT IS WORTH 1. A HAND IN WHICH AN ACE\'S VALUE IS COUNTED AS 11 IS CALLED A SOFT HAND BECAUSE IT CANNOT BE BUSTED IF THE PLAYER DRAWS ANOTHER CARD.";
		this.texts[84] = "CHOOSE ";
		this.texts[34] = "LOCAL BANK BALANCE IS: $";
		this.texts[73] = "DIRECTIONAL KEYS: \n-HAND MOVEMENT- \n \nFIRE/*/LSK: \n-SELECT- \n \n1: \n-STAND- \n \n2: \n-HIT- \n \n3: \n-SPLIT- \n \n4: \n-DOUBLE DOWN- \n \n7: \n-DEAL- \n \n9: \n-BET- \n \n \n \n \n \n#/RSK: \n-BACK/CANCEL-";
		this.texts[74] = "PRACTICE MODE ALLOWS YOU TO PLAY THE GAME WITHOUT HAVING TO CONNECT TO THE SERVER. YOU START WITH AN INITIAL LOCAL BANK OF $2000 AND YOU CAN PLAY THROUGH THE GAME EVEN IF YOUR BALANCE REACHES 0 OR LESS. THIS IS PARTICULARLY USEFUL FOR BEGINNERS AND IN CASE CONNECTION TO THE SERVER CANNOT BE ESTABLISHED. HOWEVER, YOUR BALANCE WILL NOT BE SAVED ONCE YOU EXIT THE APPLICATION. \rCOMPETE MODE MAKES USE OF THE SERVER CONNECTIVITY. YOU MUST FIRST LOG-IN AN ACCOUNT TO ACCESS THE OTHER BANK FEATURES: CHECK BALANCE, WITHDRAW AND DEPOSIT. FIRST, YOU MUST WITHDRAW AN AMOUNT FROM THE ONLINE BANK TO YOUR LOCAL BANK IN ORDER TO PLAY. WHEN YOUR LOCAL BANK REACHES AN AMOUNT LESS THAN THE BET, YOU CAN NO LONGER CONTINUE PLAYING AND MUST EITHER DECREASE THE BET AMOUNT OR WITHDRAW AGAIN. ANY WINNINGS / LOSES YOU INCUR WILL BE SAVED ONCE YOU EXIT THE GAME. YOU MAY MAKE USE OF THE DEPOSIT FEATURE TO TRANSFER AN AMOUNT FROM YOUR LOCAL BANK TO THE ONLINE BANK.";
		this.texts[56] = "CHECK BALANCE";
		this.texts[57] = "WITHDRAW MONEY";
		this.texts[58] = "DEPOSIT MONEY";
		this.texts[59] = "YOUR CURRENT ONLINE BALANCE IS:";
		this.texts[60] = "YOUR CURRENT LOCAL BALANCE IS:";
		this.texts[61] = "WITHDRAW";
		this.texts[62] = "DEPOSIT";
		this.texts[63] = "ENTER AMOUNT TO ";
		this.texts[64] = "LEFT:ERASE NUMBER \n0-9:ENTER AMOUNT";
		this.texts[78] = "LEFT:ERASE INPUT \nRIGHT:NEXT INPUT \n0-9:ENTER INPUT";
		this.texts[79] = "SCREEN NAME";
		this.texts[80] = "PASSWORD";
		this.texts[55] = "LOG-OUT ";
		this.texts[85] = "TRANSACTION COMPLETED!";
		this.texts[93] = "TRANSACTION CANCELLED!";
		this.texts[86] = "LOG-IN SUCCESSFUL! WELCOME TO BLACKJACK ";
		this.texts[87] = "DO YOU WANT TO CONFIRM THE TRANSACTION? \nYES OR NO.";
		this.texts[89] = "A PRIOR TRANSACTION WAS NOT COMPLETED OR CANCELLED. PLEASE COMPLETE OR CANCEL THAT TRANSACTION FIRST AND TRY AGAIN.";
		this.texts[88] = "CONFIRM";
		this.texts[24] = "SOUNDS";
		this.texts[25] = "GAME MODE";
		this.texts[27] = "ON";
		this.texts[28] = "OFF";
		this.texts[29] = "PRACTICE";
		this.texts[30] = "COMPETE";
		this.texts[41] = "TOGGLE";
		this.texts[42] = "PLAYER BEATS HOUSE";
		this.texts[43] = "PLAYER GETS BLACKJACK";
		this.texts[44] = "PUSH (TIE)";
		this.texts[82] = "PLAYERS PUSH";
		this.texts[45] = "2:1";
		this.texts[46] = "5:2";
		this.texts[47] = "1:1";
		this.texts[16] = "RESULT";
		this.texts[26] = "WIN";
		this.texts[22] = "LOSE";
		this.texts[38] = "WELCOME TO BLACKJACK!";
		this.texts[15] = "DEAL";
		this.texts[33] = "DEALER HAS BLACKJACK!";
		this.texts[48] = "BLACKJACK! YOU WIN!";
		this.texts[49] = "BUST";
		this.texts[50] = "SPLIT";
		this.texts[51] = "DEALER CARD";
		this.texts[77] = "STAND";
		this.texts[65] = "HIT";
		this.texts[81] = "DOUBLE DOWN";
		this.texts[37] = "YOU BET $";
		this.texts[91] = "WOULD YOU LIKE TO CONNECT TO SERVER?";
		// Main menu labels in cursor order; handleMainMenuSelect turns cursor positions 0 to 6
		// into the codes 49 to 55 in this same order.
		this.menuItems = new String[7];
		this.menuItems[0] = this.texts[1];
		this.menuItems[1] = this.texts[2];
		this.menuItems[2] = this.texts[36];
		this.menuItems[3] = this.texts[3];
		this.menuItems[4] = this.texts[4];
		this.menuItems[5] = this.texts[5];
		this.menuItems[6] = this.texts[6];
	}

	private final void initSoundFiles() 
	{
		// Index 0 plays with the logo screen and index 1 when the main menu starts.
		super.soundFiles = new String[]{"/intro.mid", "/sample_3.mid"};
	}

	/**
	 * Loads the pictures shared by several screens into fixed images slots; slots 6 to 9 come from
	 * /f0.png to /f3.png. Ads are read from the AdsRecord store only when none is held yet. A
	 * failed load skips the loads after it and is only printed.
	 */
	private void loadImages() {
		try 
		{
			this.images[4] = Image.createImage("/suites.png");
			this.images[15] = Image.createImage("/arrow.png");
			this.images[16] = Image.createImage("/arrow_left.png");
			this.images[10] = Image.createImage("/pointer.png");

			for (int index = 6; index <= 9; ++index) 
			{
				this.images[index] = Image.createImage("/f" + (index - 6) + ".png");
			}

			if (this.bankAd == null) 
			{
				this.bankAd = loadAdImage("AdsRecord", "BankAd");
			}

			if (this.inGameAd == null) 
			{
				this.inGameAd = loadAdImage("AdsRecord", "InGameAd");
			}

			this.images[17] = Image.createImage("/dealer_cards.png");
			this.images[14] = Image.createImage("/cellufun.png");
			this.images[18] = Image.createImage("/dd.png");
			this.images[19] = Image.createImage("/bj.png");
			this.images[20] = Image.createImage("/bust.png");
			this.images[21] = Image.createImage("/new_bust.png");
			this.images[22] = Image.createImage("/new_bj.png");
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

	}

	/**
	 * Per-tick work. It starts the program by choosing between the sound prompt and the logo, runs
	 * the table animation, and moves timed screens on after two seconds. It does nothing once
	 * running is false.
	 */
	public final void updateTimers() 
	{
		if (!super.running) 
		{
			return;
		}

		switch (state) 
		{
		// State 0 is the first tick. With sound on from the saved settings the sound prompt (26)
		// is shown; otherwise the logo screen (17) starts at once and its timer starts now.
		case 0:
			if (!GameModel.soundEnabled) 
			{
				this.setState(17);

				if (GameModel.soundEnabled) 
				{
					this.playSound(1, super.soundFiles[0]);
				}

				this.lastInputTime = System.currentTimeMillis();
			} 
			else 
			{
				this.setState(26);
			}

			return;

		case 15:
			this.animateTick();
			break;

		case 16:
			if (System.currentTimeMillis() - this.lastInputTime > 2000L) 
			{
				this.setState(1);
				this.lastInputTime = System.currentTimeMillis();
			}
			break;

		case 17:
			// The logo screen gives way to the main menu two seconds after lastInputTime, and the
			// menu music starts at that moment.
			if (System.currentTimeMillis() - this.lastInputTime > 2000L) 
			{
				this.setState(2);

				if (GameModel.soundEnabled) 
				{
					this.playSound(1, super.soundFiles[1]);
				}

				this.lastInputTime = System.currentTimeMillis();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Handles one pending key press: it normalizes the arrow and fire codes, then passes the key
	 * to the handler for the current state. The handlers read and may rewrite the shared keyCode,
	 * turning a soft key or fire press into the digit code of the highlighted item.
	 */
	public final void dispatchPendingState() 
	{
		// map the device arrow and fire key codes onto the canvas key codes
		if (keyCode == -3) 
		{
			keyCode = GameCanvas.keyLeft;
		} 
		else if (keyCode == -4) 
		{
			keyCode = GameCanvas.keyRight;
		} 
		else if (keyCode == -1) 
		{
			keyCode = GameCanvas.keyUp;
		} 
		else if (keyCode == -2) 
		{
			keyCode = GameCanvas.keyDown;
		} 
		else if (keyCode == -5) 
		{
			keyCode = GameCanvas.keyFire;
		}

		switch (state) 
		{
		case 2:
			this.handleMainMenuSelect();
			break;

		case 3:
			this.handleOptionsMenu();
			break;

		case 4:
			this.handleHelpMenu(0);
			break;

		case 5:
			this.handleExitPrompt();
			break;

		// The about text and the three help pages share handleTextPages and differ only in where
		// back leads: the main menu (2) for about, the help menu (4) for the help pages.
		case 6:
			this.handleTextPages(2);
			break;

		case 15:
			this.handleTableKeys();
			break;

		case 18:
			this.handleLoginInput();
			break;

		case 19:
			this.handleAccountMenu();
			break;

		case 20:
			this.handleWithdrawInput();
			break;

		case 21:
			this.handleDepositInput();
			break;

		case 22:
			this.handleBalanceScreen();
			break;

		case 23:
			this.handleTextPages(4);
			break;

		case 24:
			this.handleTextPages(4);
			break;

		case 25:
			this.handleTextPages(4);
			break;

		case 26:
			this.handleSoundPrompt();
			break;

		case 27:
			this.handleMessageScreen();
			break;

		case 28:
			this.handleConfirmTransaction();
			break;

		case 31:
			this.handlePriorTransaction();
			break;

		case 32:
			// The payout table screen only waits for back, which is either the right soft key or #
			// (35).
			if (keyCode == GameCanvas.keySoftRight || keyCode == 35) 
			{
				this.setState(2);
			}
			break;

		case 34:
			this.handleConnectPrompt();
			break;

		default:
			break;
		}

	}

	/**
	 * Answers the connect offer made by startRound. Fire, * (42) or the left soft key opens the
	 * account menu, and back or # returns to the table. Either way connectPromptShown stops the
	 * offer from appearing again in this run.
	 */
	private void handleConnectPrompt() 
	{
		if (keyCode == GameCanvas.keyFire || keyCode == 42 || keyCode == GameCanvas.keySoftLeft) 
		{
			this.connectPromptShown = true;
			this.setState(19);
		} 
		else if (keyCode == GameCanvas.keySoftRight || keyCode == 35) 
		{
			this.connectPromptShown = true;
			this.setState(15);
		}

	}

	/**
	 * Closing a message picks the next screen from transactionStep. Here state is assigned
	 * directly instead of through setState.
	 */
	private void handleMessageScreen() 
	{
		if (keyCode == GameCanvas.keySoftRight || keyCode == 35) 
		{
			if (this.transactionStep == 0) 
			{
				this.state = 19;
			} 
			else if (this.transactionStep == 2) 
			{
				this.state = 18;
				this.lastInputTime = System.currentTimeMillis();
			} 
			else 
			{
				this.state = 2;
			}

		}
	}

	/**
	 * Runs when a new state starts and loads the images that screen needs. Going back to the menu
	 * drops the table's pictures, and opening the table drops the menu logo. Entering the withdraw
	 * screen also fetches the online balance, which handleWithdrawInput then uses as the upper
	 * limit.
	 */
	public final void onScreenEnter(int newState) 
	{
		switch (newState) 
		{
		case 2:
			this.images[0] = null;
			this.images[3] = null;
			this.images[5] = null;
			this.redDigitsImage = null;
			this.images[0] = null;
			this.images[1] = null;
			this.images[2] = null;

			try 
			{
				if (this.images[13] == null) 
				{
					this.images[13] = Image.createImage("/sp1.png");
				}

				// The large logo is loaded only when both slot 11 and slot 12 are empty.
				if (this.images[11] == null && this.images[12] == null) 
				{
					this.images[12] = Image.createImage("/cellufun_large.png");
				}
			} 
			catch (Exception e) 
			{
			}

			return;

		case 15:
			// Opening the table counts a table view for ads, clears any armed test deal, loads the
			// card and avatar pictures, and picks the round phase. With a saved game flagged, play
			// resumes at the player's turn (1); otherwise it starts at the deal phase (0).
			++this.inGameViews;
			this.saveStats();
			this.images[13] = null;
			this.cheatDealerTen = false;
			this.cheatPlayerTen = false;
			this.cheatPlayerAce = false;

			try 
			{
				this.images[3] = Image.createImage("/digits.png");
				this.images[5] = Image.createImage("/card_back.png");
				this.redDigitsImage = Image.createImage("/red.png");
				this.images[0] = Image.createImage("/avatar.png");
				this.images[1] = Image.createImage("/avatar_happy.png");
				this.images[2] = Image.createImage("/avatar_sad.png");
			} 
			catch (Exception e) 
			{
			}

			if (this.hasSavedGame) 
			{
				this.setRoundState(1);
			} 
			else 
			{
				this.hasSavedGame = false;
				this.setRoundState(0);
			}

			return;

		case 17:
			// Fonts and the logo are loaded here only if the sound prompt has not already loaded
			// them; that prompt sets logoShown.
			if (!this.logoShown) 
			{
				this.loadFontImages();

				try 
				{
					this.images[0] = Image.createImage("/logo.png");
				} 
				catch (Exception e) 
				{
				}
			}
			break;

		case 19:
			++this.bankViews;
			this.saveStats();
			break;

		case 20:
			this.requestInFlight = true;
			this.screenController.refresh();
			this.serverSession.requestBalance();
			this.serverSession.send();

			// On success the balance is also stored as OnlineBank, so loadStats can restore it on
			// the next launch. On failure the server's first response field is shown as the
			// message.
			if (this.serverSession.status == 0) 
			{
				this.onlineBank = Integer.parseInt(this.serverSession.response[0]);

				try 
				{
					this.writeRecord("BlackJack", "OnlineBank", this.serverSession.response[0]);
				} 
				catch (Exception e) 
				{
				}
			} 
			else 
			{
				this.showMessage(null);
			}

			this.requestInFlight = false;
			break;

		case 26:
			// The sound prompt is the first screen drawn with text, so the fonts and the logo are
			// loaded here.
			this.loadFontImages();

			try 
			{
				this.images[0] = Image.createImage("/logo.png");
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}

			this.logoShown = true;
			return;

		default:
			break;
		}

	}

	/**
	 * Three entries. Fire, * or the left soft key turns the highlighted entry into the codes 49 to
	 * 51, so digit keys 1 to 3 act the same. Mode 0 switches the whole state and lets back return
	 * to the main menu; any other mode sets only subState. helpCursor is left on the chosen entry,
	 * so the menu reopens on it.
	 */
	private void handleHelpMenu(int mode) 
	{
		this.helpCursor = this.cycleCursor(3, this.helpCursor, 0);
		if (keyCode != GameCanvas.keySoftLeft && keyCode != GameCanvas.keyFire && keyCode != 42) 
		{
			if (keyCode == GameCanvas.keySoftRight) 
			{
				keyCode = 35;
			}
		} 
		else 
		{
			keyCode = 49 + this.helpCursor;
		}

		switch (keyCode) 
		{
		case 35:
			if (mode == 0) 
			{
				this.setState(2);
			}
			break;

		case 49:
			if (mode == 0) 
			{
				this.setState(23);
			} 
			else 
			{
				this.subState = 23;
			}

			this.helpCursor = 0;
			break;

		case 50:
			if (mode == 0) 
			{
				this.setState(24);
			} 
			else 
			{
				this.subState = 24;
			}

			this.helpCursor = 1;
			break;

		case 51:
			if (mode == 0) 
			{
				this.setState(25);
			} 
			else 
			{
				this.subState = 25;
			}

			this.helpCursor = 2;
		}

	}

	/**
	 * Only the sound entry is offered until an account is logged in; after that a second entry
	 * toggles compete mode. Left and right act like fire and toggle the highlighted entry. Leaving
	 * saves both settings and reloads localBank from the store or from practiceBank, so the table
	 * uses the bank of the chosen mode.
	 */
	private void handleOptionsMenu() 
	{
		int optionCount = 2;
		if (!this.loggedIn) 
		{
			optionCount = 1;
		}

		this.optionsCursor = this.cycleCursor(optionCount, this.optionsCursor, 0);
		if (keyCode != GameCanvas.keySoftLeft && keyCode != 42 && keyCode != GameCanvas.keyFire && keyCode != GameCanvas.keyLeft && keyCode != GameCanvas.keyRight) 
		{
			if (keyCode == GameCanvas.keySoftRight) 
			{
				keyCode = 35;
			}
		} 
		else 
		{
			keyCode = 49 + this.optionsCursor;
		}

		switch (keyCode) 
		{
		case 35:
			if (this.state == 3) 
			{
				this.setState(2);
				this.localBank = this.competeMode ? this.loadLocalBank() : this.practiceBank;
				this.saveSettings();
			}
			break;

		case 49:
			GameModel.soundEnabled = !GameModel.soundEnabled;
			if (!GameModel.soundEnabled) 
			{
				this.stopSound();
			}

			this.optionsCursor = 0;
			break;

		case 50:
			if (this.loggedIn) 
			{
				this.competeMode = !this.competeMode;
				this.optionsCursor = 1;
			}
		}

	}

	/**
	 * Stores both flags as the text true or false, the form loadSettings compares against.
	 */
	private void saveSettings() 
	{
		try 
		{
			this.writeRecord("BlackJack", "Sounds", (new Boolean(GameModel.soundEnabled)).toString());
			this.writeRecord("BlackJack", "GameMode", (new Boolean(this.competeMode)).toString());
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

	}

	/**
	 * Restores the flags and account data. A stored user token alone counts as being logged in,
	 * without asking the server.
	 */
	private void loadSettings() 
	{
		String sounds = this.readRecord("BlackJack", "Sounds");
		// Any stored text that does not end in false turns sound on.
		GameModel.soundEnabled = sounds.equals("true") || !sounds.endsWith("false");
		String gameMode = this.readRecord("BlackJack", "GameMode");
		this.competeMode = gameMode.equals("true");
		this.pendingTransaction = this.readRecord("BlackJack", "PendingTransaction");
		this.serverSession.userToken = this.readRecord("BlackJack", "UserToken");
		if (!this.serverSession.userToken.equals("")) 
		{
			this.loggedIn = true;
		}

		this.screenName = this.readRecord("BlackJack", "ScreenName");
	}

	/**
	 * Loads the eight font strips /font/x0.png to /font/x7.png. Each strip is taken to hold 16
	 * characters in a row, so a 128-pixel-wide strip gives 8-pixel-wide characters.
	 */
	private final void loadFontImages() 
	{
		this.fontImages = new Image[8];

		for (int index = 0; index < this.fontImages.length; ++index) 
		{
			try 
			{
				this.fontImages[index] = Image.createImage("/font/x" + index + ".png");
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}

		this.fontCharWidth = this.fontImages[0].getWidth() / 16;
		this.fontCharHeight = this.fontImages[0].getHeight();
	}

	/**
	 * Confirming stops the sound and clears running, after which updateTimers does no more work.
	 * Back returns to the main menu.
	 */
	private void handleExitPrompt() 
	{
		if (keyCode != GameCanvas.keyFire && keyCode != 42 && keyCode != GameCanvas.keySoftLeft) 
		{
			if (keyCode != GameCanvas.keySoftRight && keyCode != 35) 
			{
				return;
			}

			this.setState(2);
		} 
		else 
		{
			this.stopSound();
			super.running = false;
		}

	}

	/**
	 * The answer is saved at once, then the logo screen (17) starts and its two-second timer
	 * restarts from now.
	 */
	private void handleSoundPrompt() 
	{
		if (keyCode != GameCanvas.keyFire && keyCode != 42 && keyCode != GameCanvas.keySoftLeft) 
		{
			if (keyCode != GameCanvas.keySoftRight && keyCode != 35) 
			{
				return;
			}

			GameModel.soundEnabled = false;
			this.saveSettings();
			this.setState(17);

			if (GameModel.soundEnabled) 
			{
				this.playSound(1, super.soundFiles[0]);
			}

			this.lastInputTime = System.currentTimeMillis();
		} 
		else 
		{
			GameModel.soundEnabled = true;
			this.saveSettings();
			this.setState(17);

			if (GameModel.soundEnabled) 
			{
				this.playSound(1, super.soundFiles[0]);
			}

			this.lastInputTime = System.currentTimeMillis();
		}

	}

	/**
	 * The menu moves with left and right (or 4 and 6) and wraps around seven entries. selection
	 * stays 0 unless fire, * or the left soft key is pressed, so plain digit keys select nothing
	 * here.
	 */
	private void handleMainMenuSelect() 
	{
		int selection = 0;
		this.menuCursor = this.cycleCursor(7, this.menuCursor, 1);
		if (keyCode == GameCanvas.keySoftLeft || keyCode == GameCanvas.keyFire || keyCode == 42) 
		{
			selection = 49 + this.menuCursor;
		}

		switch (selection) 
		{
		case 49:
			// Starting play clears the message cooldown so the welcome line is not dropped, resets
			// the table cursors and enters the deal phase before switching to the table.
			// returnState keeps that phase (0) for the quit prompt.
			this.messageCooldown = 0L;
			this.actionCursor = 0;
			this.actionRow = 0;
			this.queueMessage(this.texts[38], 3000L, 0);
			this.setRoundState(0);
			this.returnState = this.subState;
			this.setState(15);
			this.menuCursor = 0;
			break;

		case 50:
			this.attemptLogin();
			break;

		case 51:
			this.setState(32);
			break;

		case 52:
			this.setState(4);
			break;

		case 53:
			this.setState(3);
			this.optionsCursor = 0;
			break;

		case 54:
			this.setState(6);
			break;

		case 55:
			this.setState(5);
		}

	}

	/**
	 * Entry to the bank. With a stored user token it goes straight to the account menu. Without
	 * one it asks the server for an account; on success it stores the returned screen name (field
	 * 0) and token (field 1), switches to compete mode and shows a greeting. A failed request
	 * still opens the account menu.
	 */
	private void attemptLogin() 
	{
		if (this.competeMode) 
		{
			this.localBank = this.loadLocalBank();
		}

		// Without a token compete play is not possible, so localBank falls back to the practice
		// balance.
		if (this.serverSession.userToken.equals("")) 
		{
			this.loggedIn = false;
			this.localBank = this.practiceBank;
		}

		if (this.serverSession.userToken.equals("")) 
		{
			this.requestInFlight = true;
			this.screenController.refresh();
			this.serverSession.requestAccount();
			this.serverSession.send();
			this.requestInFlight = false;

			if (this.serverSession.status == 0) 
			{
				this.serverSession.userToken = this.serverSession.response[1];
				this.screenName = this.serverSession.response[0];

				try 
				{
					this.writeRecord("BlackJack", "UserToken", this.serverSession.userToken);
					this.writeRecord("BlackJack", "ScreenName", this.screenName);
				} 
				catch (Exception e) 
				{
				}

				this.transactionStep = 0;
				this.loggedIn = true;
				this.competeMode = true;
				this.localBank = this.loadLocalBank();
				this.saveSettings();
				this.showMessage(this.texts[86] + this.screenName.toUpperCase() + "!");
				this.returnState = 19;
				this.setState(27);
			} 
			else 
			{
				this.setState(19);
			}
		} 
		else 
		{
			this.setState(19);
		}

	}

	/**
	 * Shows a message screen. Passing null shows the server's first response field, which is how
	 * failed requests are reported. The current state is kept in returnState before switching.
	 */
	private void showMessage(String message) 
	{
		this.messageText = message == null ? this.serverSession.response[0] : message;
		this.returnState = this.state;
		this.setState(27);
	}

	public final void saveContinueFlag() 
	{
		try 
		{
			this.writeRecord("BlackJack", "Continue", (new Boolean(this.hasSavedGame)).toString());
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

	}

	private void loadContinueFlag() 
	{
		String saved = this.readRecord("BlackJack", "Continue");
		// Only the exact text true sets the flag.
		this.hasSavedGame = saved.equals("true");
	}

	/**
	 * Fire, * or the left soft key scrolls one step forward until scrollAtEnd reports the last
	 * page, and the next such press leaves. Back or # scrolls one step back and leaves from the
	 * top. Leaving resets both scroll fields, so the next text opens at its start.
	 */
	private void handleTextPages(int targetState) 
	{
		if (keyCode != GameCanvas.keyFire && keyCode != 42 && keyCode != GameCanvas.keySoftLeft) 
		{
			if (keyCode != GameCanvas.keySoftRight && keyCode != 35) 
			{
				return;
			}

			if (this.scrollOffset == 0) 
			{
				this.setState(targetState);
				super.scrollAtEnd = false;
				this.scrollOffset = 0;
			} 
			else 
			{
				this.scrollOffset--;
			}
		} 
		else if (super.scrollAtEnd) 
		{
			this.setState(targetState);
			super.scrollAtEnd = false;
			this.scrollOffset = 0;
		} 
		else 
		{
			this.scrollOffset++;
		}

	}

	/**
	 * Edits the static inputText from one key press, up to maxLength characters, and on back or #
	 * empties it and switches to exitState. Left erases one character. In letter mode, right ends
	 * the current character and starts a new one with the same key.
	 */
	private void handleKeypadInput(int maxLength, int mode, int exitState) 
	{
		// Amounts may not start with 0. The zero typed on one press is removed on the next call,
		// so typing 0 then 5 yields 5.
		if (mode == 1 && inputText.startsWith("0")) 
		{
			inputText = inputText.substring(1);
		}

		// mode 0 cycles through letters like a phone keypad, mode 1 accepts digits only
		if (mode == 0) 
		{
			// Each key's letters are followed by its digit, so key 2 cycles A, B, C, a, b, c, 2
			// and then back to A.
			this.keypadLabels = new String[]{"0", "1", "ABCabc2", "DEFdef3", "GHIghi4", "JKLjkl5", "MNOmno6", "PQRSpqrs7", "TUVtuv8", "WXYZwxyz9"};
		} 
		else 
		{
			this.keypadLabels = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
		}

		int[] digitKeys = new int[]{48, 49, 50, 51, 52, 53, 54, 55, 56, 57};
		if (inputText.length() <= maxLength) 
		{
			for (int keyIndex = 0; keyIndex < digitKeys.length; ++keyIndex) 
			{
				if (mode == 1) 
				{
					if (keyCode == digitKeys[keyIndex]) 
					{
						inputText = inputText.length() < maxLength ? inputText + this.keypadLabels[keyIndex].charAt(0) : inputText;
					}
				} 
				else if (mode == 0 && keyCode == digitKeys[keyIndex]) 
				{
					if (!this.editingScreenName) 
					{
						this.lastInputTime = System.currentTimeMillis();
					}

					// On an empty or full text any key counts as a repeat of the last key, so on a
					// full field further presses cycle the final character instead of adding one.
					if (inputText.length() == 0 || inputText.length() == maxLength) 
					{
						this.lastKeyIndex = keyIndex;
					}

					// Pressing 2 twice on an empty field: the first press appends A and moves
					// charCycleIndex to 1; the second press removes the A, appends B and moves the
					// index to 2.
					if (this.lastKeyIndex == keyIndex) 
					{
						if (inputText.length() > 0) 
						{
							inputText = inputText.substring(0, inputText.length() - 1);
						}

						this.charCycleIndex %= this.keypadLabels[keyIndex].length();
						inputText = inputText + this.keypadLabels[keyIndex].charAt(this.charCycleIndex);
						this.charCycleIndex = (this.charCycleIndex + 1) % this.keypadLabels[keyIndex].length();
					} 
					else 
					{
						// A different key starts a new character with its first label. For keys 2
						// to 9 the index moves to 1, so the next press of the same key gives the
						// second letter; keys 0 and 1 have one label each.
						this.charCycleIndex = 0;
						if (this.lastKeyIndex != keyIndex && inputText.length() != maxLength) 
						{
							inputText = inputText.length() < maxLength ? inputText + this.keypadLabels[keyIndex].charAt(0 % this.keypadLabels[keyIndex].length()) : inputText;
							if (keyIndex > 1) 
							{
								++this.charCycleIndex;
							}
						}
					}

					this.lastKeyIndex = keyIndex;
				}
			}
		}

		if (keyCode != 35 && keyCode != GameCanvas.keySoftRight) 
		{
			if (keyCode == GameCanvas.keyLeft) 
			{
				if (inputText.length() <= 0) {
					return;
				}
				if (!this.editingScreenName) {
					this.lastInputTime = System.currentTimeMillis();
				}

				inputText = inputText.substring(0, inputText.length() - 1);
				this.charCycleIndex = 0;
				this.lastKeyIndex = -1;
			} else if (keyCode == GameCanvas.keyRight && this.lastKeyIndex != -1 && inputText.length() < maxLength && inputText.length() > 0) {
				if (!this.editingScreenName) {
					this.lastInputTime = System.currentTimeMillis();
				}

				// Right works only after a letter key, on a non-empty text with room left. It
				// appends that key's first label and sets the index to 1, so pressing the key
				// again cycles the new character.
				inputText = inputText + this.keypadLabels[this.lastKeyIndex].charAt(0);
				this.charCycleIndex = 1;
			}
		} else {
			if (!this.editingScreenName) {
				this.lastInputTime = System.currentTimeMillis();
			}

			// Leaving the input also resets the multi-tap state, so the next field starts from its
			// first letter.
			inputText = "";
			this.lastKeyIndex = -1;
			this.charCycleIndex = 0;
			this.setState(exitState);
		}

	}

	private int loadLocalBank() {
		String saved = this.readRecord("BlackJack", "LocalBank");
		// An empty stored text means no local bank yet and reads as 0.
		return saved.equals("") ? 0 : Integer.parseInt(saved);
	}

	private void saveLocalBank() {
		try {
			this.writeRecord("BlackJack", "LocalBank", Integer.toString(this.localBank));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Caches the last downloaded ad as one record: the key as UTF text, the width, the height, the
	 * byte count, then the raw bytes. The bytes come from serverSession.imageData, not from the
	 * Image passed in, which supplies only the size. Records already stored under the key are
	 * deleted first.
	 */
	private void saveAdImage(String storeName, String key, Image image) {
		RecordStore store = null;
		if (key == null) {
			return;
		}

		int height = image.getHeight();
		int width = image.getWidth();

		try {
			store = RecordStore.openRecordStore(storeName, true);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeUTF(key);
			out.writeInt(width);
			out.writeInt(height);
			out.writeInt(this.serverSession.imageLength);

			for (int index = 0; index < this.serverSession.imageLength; ++index) {
				out.writeByte(this.serverSession.imageData[index]);
			}

			out.flush();
			out.close();
			byte[] record = bytes.toByteArray();
			// A result of 0 from findRecord is taken as no match; record ids in a record store
			// start at 1.
			for (int id = findRecord(store, key); id != 0; id = findRecord(store, key)) {
				store.deleteRecord(id);
			}

			store.addRecord(record, 0, record.length);
		} catch (Exception e) {
		} finally {
			try {
				if (store != null) {
					store.closeRecordStore();
				}
			} catch (Exception e) {
			}

		}

	}

	/**
	 * Reads every record in the store and decodes the image of the matching key, skipping the
	 * stored width and height. An error ends the search and returns whatever was decoded so far,
	 * or null.
	 */
	private static Image loadAdImage(String storeName, String key) {
		RecordStore store = null;
		Image image = null;

		try {
			store = RecordStore.openRecordStore(storeName, true);
			RecordEnumeration records = store.enumerateRecords(null, null, true);
			int count = records.numRecords();
			int newestId = 0;

			// the newest image is the one with the highest record id, whatever the enumeration's order
			for (int index = 0; index < count; ++index) {
				int recordId = records.nextRecordId();
				byte[] record = store.getRecord(recordId);
				ByteArrayInputStream bytes = new ByteArrayInputStream(record);
				DataInputStream in = new DataInputStream(bytes);
				String recordKey = in.readUTF();
				if (recordKey.equals(key) && recordId > newestId) {
					newestId = recordId;
					in.readInt();
					in.readInt();
					int length = in.readInt();
					byte[] data = new byte[length];

					for (int offset = 0; offset < length; ++offset) {
						data[offset] = in.readByte();
					}

					image = Image.createImage(data, 0, data.length);
					in.close();
					bytes.close();
				}
			}
		} catch (InvalidRecordIDException e) {
		} catch (Exception e) {
		} finally {
			try {
				if (store != null) {
					store.closeRecordStore();
				}
			} catch (Exception e) {
			}

		}

		return image;
	}

	/**
	 * Writes all six counters in one call and prints them to the console.
	 */
	private void saveStats() {
		try {
			this.writeRecords("BlackJack", new String[]{"NoOfTimesAppRun", "NoOfHands", "MoneyWon", "BetWagered", "BankViews", "InGameViews"}, new String[]{String.valueOf(this.appRunCount), String.valueOf(this.handCount), String.valueOf(this.moneyWon), String.valueOf(this.betWagered), String.valueOf(this.bankViews), String.valueOf(this.inGameViews)});
		} catch (Exception e) {
			e.printStackTrace();
		}

		System.out.println("APP RUN: " + this.appRunCount + " NO OF HANDS: " + this.handCount + " MONEY WON: " + this.moneyWon);
		System.out.println("BETS WAGERED: " + this.betWagered + " BANK VIEWS: " + this.bankViews + " IN-GAME VIEWS: " + this.inGameViews);
	}

	/**
	 * Statistics text sent by refreshAds: runs, hands, amount wagered and amount won, separated by
	 * bars, for example 3|10|750|400.
	 */
	private String buildStatsString() {
		return "" + this.appRunCount + "|" + this.handCount + "|" + this.betWagered + "|" + this.moneyWon;
	}

	/**
	 * Zeroes the counters refreshAds has just reported; the view counters are managed by
	 * refreshAds itself.
	 */
	private void resetStats() {
		this.betWagered = 0;
		this.moneyWon = 0;
		this.handCount = 0;
		this.appRunCount = 0;
		this.saveStats();
	}

	/**
	 * Parses the stored counters in order. The first value that is not a number throws and stops
	 * the rest, so the later counters keep their constructor values, and onlineBank stays at 2000.
	 */
	private void loadStats() {
		try {
			this.appRunCount = Integer.parseInt(this.readRecord("BlackJack", "NoOfTimesAppRun"));
			this.handCount = Integer.parseInt(this.readRecord("BlackJack", "NoOfHands"));
			this.moneyWon = Integer.parseInt(this.readRecord("BlackJack", "MoneyWon"));
			this.betWagered = Integer.parseInt(this.readRecord("BlackJack", "BetWagered"));
			this.bankViews = Integer.parseInt(this.readRecord("BlackJack", "BankViews"));
			this.inGameViews = Integer.parseInt(this.readRecord("BlackJack", "InGameViews"));
			this.onlineBank = Integer.parseInt(this.readRecord("BlackJack", "OnlineBank"));
		} catch (NumberFormatException e) {
		}

	}

	/**
	 * Four entries: log in or out, balance, withdraw and deposit. In practice mode the cursor is
	 * pinned to the first entry. The other three act only with a token and compete mode. Selection
	 * goes through the codes 49 to 52, so digits 1 to 4 choose an entry directly.
	 */
	private void handleAccountMenu() {
		this.accountCursor = this.cycleCursor(4, this.accountCursor, 0);
		if (!this.competeMode) {
			this.accountCursor = 0;
		}

		if (keyCode != GameCanvas.keySoftLeft && keyCode != GameCanvas.keyFire && keyCode != 42) {
			if (keyCode == GameCanvas.keySoftRight) {
				keyCode = 35;
			}
		} else {
			keyCode = 49 + this.accountCursor;
		}

		switch (keyCode) {
		case 35:
			this.setState(2);
			break;
		case 49:
			// Logging out clears the stored token and screen name, returns to the practice balance
			// and turns compete mode off. The farewell text is built before the name is cleared.
			if (this.loggedIn) {
				this.accountCursor = 0;
				this.serverSession.userToken = "";
				this.loggedIn = false;
				this.localBank = this.practiceBank;

				try {
					this.writeRecord("BlackJack", "UserToken", this.serverSession.userToken);
				} catch (Exception e) {
				}

				this.showMessage(" \nUSER LOGGED-OUT. THANK YOU FOR PLAYING " + this.screenName.toUpperCase() + "!");
				this.screenName = "";

				try {
					this.writeRecord("BlackJack", "ScreenName", this.screenName);
				} catch (Exception e) {
				}

				this.competeMode = false;
				this.saveSettings();
				return;
			}

			if (!this.loggedIn && this.serverSession.userToken.equals("")) {
				this.setState(18);
				return;
			}
			break;

		case 50:
			// Balance check: fetch the online balance, store it and show it on screen 22. Ads are
			// then refreshed and statistics reported, whether or not the fetch worked.
			if (!this.serverSession.userToken.equals("") && this.competeMode) {
					
				this.requestInFlight = true;
				this.screenController.refresh();
				this.serverSession.requestBalance();
				this.serverSession.send();
				if (this.serverSession.status == 0) 
				{
					this.onlineBank = Integer.parseInt(this.serverSession.response[0]);

					try 
					{
						this.writeRecord("BlackJack", "OnlineBank", this.serverSession.response[0]);
					} 
					catch (Exception e) 
					{
					}

					this.setState(22);
				} 
				else 
				{
					this.showMessage(null);
				}

				this.refreshAds();
				this.requestInFlight = false;
				this.accountCursor = 1;
				return;
			}
			break;

		case 51:
			this.lastKeyIndex = 0;
			if (!this.serverSession.userToken.equals("") && this.competeMode) {
				this.setState(20);
				inputText = "";
				this.accountCursor = 2;
				return;
			}
			break;

		case 52:
			this.lastKeyIndex = 0;
			if (!this.serverSession.userToken.equals("") && this.competeMode) {
				this.setState(21);
				inputText = "";
				this.accountCursor = 3;
				return;
			}
		}

	}

	/**
	 * Fetches a new bank ad and a new table ad once each has been viewed adRefreshViews times, and
	 * caches each image. Statistics are always reported and zeroed afterwards. When no ad is held
	 * yet, -1 is sent in place of the view count.
	 */
	private void refreshAds() {
		if (this.bankViews >= this.adRefreshViews) {
			if (this.bankAd == null) {
				this.bankViews = -1;
			}

			this.serverSession.requestAd(this.bankAdWidth, this.bankAdHeight, this.bankViews);
			this.serverSession.send();
			if (this.serverSession.status == 0) {
				this.bankAdUrl = this.serverSession.response[0];
				System.out.println(this.bankAdUrl);

				try {
					this.bankAd = this.serverSession.downloadImage(this.bankAdUrl);
					this.saveAdImage("AdsRecord", "BankAd", this.bankAd);
				} catch (IOException e) {
					e.printStackTrace();
				}

				this.bankViews = 0;
			}
		}

		if (this.inGameViews >= this.adRefreshViews) {
			if (this.inGameAd == null) {
				this.inGameViews = -1;
			}

			this.serverSession.requestAd(this.inGameAdWidth, this.inGameAdHeight, this.inGameViews);
			this.serverSession.send();
			if (this.serverSession.status == 0) {
				this.inGameAdUrl = this.serverSession.response[0];
				System.out.println(this.inGameAdUrl);

				try {
					this.inGameAd = this.serverSession.downloadImage(this.inGameAdUrl);
					this.saveAdImage("AdsRecord", "InGameAd", this.inGameAd);
				} catch (IOException e) {
					e.printStackTrace();
				}

				this.inGameViews = 0;
			}
		}

		this.serverSession.sendStats(this.buildStatsString());
		this.resetStats();
	}

	/**
	 * The two fields share the static inputText: the field being edited is copied in before the
	 * keypad edit and copied back out after it. Up or down switches fields and restarts multi-tap.
	 * Fire, * or the left soft key with both fields filled logs in. On success the token and name
	 * are stored, compete mode starts and the online balance is fetched before the welcome
	 * message.
	 */
	private void handleLoginInput() {
		inputText = this.editingScreenName ? this.screenNameInput : this.passwordInput;
		this.handleKeypadInput(20, 0, 19);
		if (this.editingScreenName) {
			this.screenNameInput = inputText;
		} else {
			this.passwordInput = inputText;
		}

		if ((keyCode == GameCanvas.keyFire || keyCode == 42 || keyCode == GameCanvas.keySoftLeft) && !this.screenNameInput.equals("") && !this.passwordInput.equals("")) {
			this.requestInFlight = true;
			this.screenController.refresh();
			this.serverSession.requestLogin(this.screenNameInput, this.passwordInput);
			this.serverSession.send();
			this.requestInFlight = false;
			if (this.serverSession.status == 0) {
				this.serverSession.userToken = this.serverSession.response[1];
				this.screenName = this.serverSession.response[0];

				try {
					this.writeRecord("BlackJack", "UserToken", this.serverSession.userToken);
					this.writeRecord("BlackJack", "ScreenName", this.screenName);
				} catch (Exception e) {
				}

				this.transactionStep = 0;
				this.loggedIn = true;
				this.competeMode = true;
				this.localBank = this.loadLocalBank();
				this.saveSettings();
				this.requestInFlight = true;
				this.screenController.refresh();
				this.serverSession.requestBalance();
				this.serverSession.send();
				if (this.serverSession.status == 0) {
					this.onlineBank = Integer.parseInt(this.serverSession.response[0]);

					try {
						this.writeRecord("BlackJack", "OnlineBank", this.serverSession.response[0]);
					} catch (Exception e) {
					}
				} else {
					this.showMessage(null);
				}

				this.requestInFlight = false;
				this.showMessage(this.texts[86] + this.screenName.toUpperCase() + "!");
			} else {
				// After a failed log-in the server's first field is shown in capitals, and closing
				// the message leads to the account menu.
				this.messageText = "\n" + this.serverSession.response[0].toUpperCase();
				this.returnState = 19;
				this.setState(27);
			}
		} else if (keyCode == GameCanvas.keyUp || keyCode == GameCanvas.keyDown) {
			this.editingScreenName = !this.editingScreenName;
			this.lastKeyIndex = -1;
			this.charCycleIndex = 0;
		}

	}

	private void handleBalanceScreen() {
		if (keyCode == GameCanvas.keySoftRight || keyCode == 35) {
			this.setState(19);
		}

	}

	/**
	 * Accepts up to six digits, at most 999999. The amount may not exceed the online balance
	 * fetched when the screen opened; with 500 online, an entry of 600 is refused locally. Status
	 * 0 means the transfer was started, and confirmation follows with direction +1. Status 4 sends
	 * a q command and opens state 31, where an earlier transfer is settled. Any other status is
	 * shown as a message.
	 */
	private void handleWithdrawInput() {
		this.handleKeypadInput(6, 1, 19);
		if ((keyCode == GameCanvas.keyFire || keyCode == 42 || keyCode == GameCanvas.keySoftLeft) && !inputText.equals("")) {
			this.withdrawAmount = Integer.parseInt(inputText);
			if (this.withdrawAmount <= this.onlineBank) {
				this.requestInFlight = true;
				this.screenController.refresh();
				this.serverSession.requestTransaction('w', this.withdrawAmount);
				this.serverSession.send();
				if (this.serverSession.status == 4) {
					this.requestInFlight = true;
					this.screenController.refresh();
					this.serverSession.sendTransactionCommand('q', null);
					this.serverSession.send();
					this.requestInFlight = false;
					this.setState(31);
				} else if (this.serverSession.status == 0) {
					this.transferDirection = 1;
					this.setState(28);
				} else {
					this.showMessage(null);
				}

				this.requestInFlight = false;
			} else {
				this.showMessage("MONEY SHOULD \nBE LESS THAN OR \nEQUAL TO THE ONLINE BANK.");
			}
		}

	}

	/**
	 * Sends the commit command for pendingTransaction. On success the id is cleared in memory and
	 * in the store, so it cannot be committed a second time. The reply stays in
	 * serverSession.response for finishTransaction.
	 */
	private boolean commitPendingTransaction() {
		this.requestInFlight = true;
		this.screenController.refresh();
		this.serverSession.sendTransactionCommand('c', this.pendingTransaction);
		this.serverSession.send();
		this.requestInFlight = false;
		if (this.serverSession.status == 0) {
			this.pendingTransaction = "";

			try {
				this.writeRecord("BlackJack", "PendingTransaction", "");
			} catch (Exception e) {
			}

			return true;
		}

		return false;
	}

	/**
	 * Records the transfer id before committing, so an interrupted commit leaves the id stored. On
	 * screen 31 the id and the direction come from the query reply, and field 2 reading W means a
	 * withdrawal. After a successful commit localBank moves by direction times field 1 of the
	 * commit reply: if that field reads 300, a withdrawal adds 300 and a deposit subtracts it. A
	 * failed commit shows the server's message, and ads and statistics are refreshed in both
	 * cases.
	 */
	private void finishTransaction(int direction) {
		if (this.state == 31) {
			this.pendingTransaction = this.serverSession.response[0];
			direction = this.serverSession.response[2].equals("W") ? 1 : -1;
		} else {
			this.pendingTransaction = this.serverSession.response[1];
		}

		try {
			this.writeRecord("BlackJack", "PendingTransaction", this.pendingTransaction);
		} catch (Exception e) {
		}

		String message = null;
		if (this.commitPendingTransaction()) {
			this.localBank += direction * Integer.parseInt(this.serverSession.response[1]);
			this.saveLocalBank();
			this.transactionStep = 0;
			this.competeMode = true;
			this.saveSettings();
			message = " \n" + this.texts[85];
		}

		this.showMessage(message);
		this.refreshAds();
	}

	/**
	 * Works like withdrawal, but takes seven digits, checks the amount against localBank and uses
	 * direction -1, so a committed deposit lowers localBank.
	 */
	private void handleDepositInput() {
		this.handleKeypadInput(7, 1, 19);
		if ((keyCode == GameCanvas.keyFire || keyCode == 42 || keyCode == GameCanvas.keySoftLeft) && !inputText.equals("")) {
			this.depositAmount = Integer.parseInt(inputText);
			if (this.depositAmount <= this.localBank) {
				this.requestInFlight = true;
				this.screenController.refresh();
				this.serverSession.requestTransaction('d', this.depositAmount);
				this.serverSession.send();
				if (this.serverSession.status == 4) {
					this.requestInFlight = true;
					this.screenController.refresh();
					this.serverSession.sendTransactionCommand('q', null);
					this.serverSession.send();
					this.requestInFlight = false;
					this.setState(31);
				} else if (this.serverSession.status == 0) {
					this.transferDirection = -1;
					this.setState(28);
				} else {
					this.showMessage(null);
				}

				this.requestInFlight = false;
			} else {
				this.showMessage("\nMONEY SHOULD \nBE LESS THAN OR \nEQUAL TO THE \nLOCAL BANK.");
			}
		}

	}

	/**
	 * Fire, * or the left soft key commits the started transfer. Back only shows the cancelled
	 * message and sends nothing to the server.
	 */
	private void handleConfirmTransaction() {
		if (keyCode != GameCanvas.keyFire && keyCode != 42 && keyCode != GameCanvas.keySoftLeft) {
			if (keyCode != GameCanvas.keySoftRight && keyCode != 35) {
				return;
			}

			this.transactionStep = 0;
			this.showMessage(" \n" + this.texts[93]);
		} else {
			this.finishTransaction(this.transferDirection);
		}

	}

	/**
	 * For an earlier unfinished transfer, confirming commits it using the direction read from the
	 * query reply. Back sends the x command before showing the cancelled message.
	 */
	private void handlePriorTransaction() {
		if (keyCode != GameCanvas.keyFire && keyCode != 42 && keyCode != GameCanvas.keySoftLeft) {
			if (keyCode != GameCanvas.keySoftRight && keyCode != 35) {
				return;
			}

			this.requestInFlight = true;
			this.screenController.refresh();
			this.serverSession.sendTransactionCommand('x', null);
			this.serverSession.send();
			this.requestInFlight = false;
			this.transactionStep = 0;
			this.showMessage(" \n" + this.texts[93]);
		} else {
			this.finishTransaction(this.transferDirection);
		}

	}

	/**
	 * Empties every hand, allocates a new deck array and clears the split and double flags. The
	 * deck holds zeros until shuffleDeck fills it.
	 */
	private void resetRound() {
		this.blinkCounter = 0;
		this.blinkTicks = 0;
		this.messagePending = false;
		this.cardAnimOffsets = new int[7];
		this.deck = new int[52];
		this.playerCards = new int[7];
		this.dealerCards = new int[7];
		this.splitHandA = new int[7];
		this.splitHandB = new int[7];
		this.deckIndex = 0;
		this.playerCardCount = 0;
		this.dealerCardCount = 0;
		this.splitCountA = 0;
		this.splitCountB = 0;
		this.activeHand = 0;
		this.isSplit = false;
		this.splitDealt = false;
		this.splitHandBusted = false;
		this.blackjackPayout = false;
		this.firstHandDoubled = false;
		this.playerDoubled = false;
		this.secondHandDoubled = false;
	}

	private void shuffleDeck() {
		Random random = new Random(System.currentTimeMillis());
		this.deckIndex = 0;

		int card;
		for (card = 0; card < 52; ++card) {
			this.deck[card] = -1;
		}

		card = 0;

		// put each card into the n-th still empty slot, n chosen at random
		while (card < 52) {
			// With three cards left to place, target is 1 to 3, and the card goes into the first,
			// second or third empty slot counted from the start. Every slot receives exactly one
			// card, so the deck ends as an ordering of 0 to 51.
			int target = Math.abs(random.nextInt()) % (52 - card) + 1;
			int slot = 0;
			int emptySeen = 0;

			while (true) {
				if (this.deck[slot] == -1) {
					++emptySeen;
				}

				if (emptySeen == target) {
					this.deck[slot] = card;
					++card;
					break;
				}

				++slot;
			}
		}

	}

	/**
	 * Bet menu (round phase 7). In compete mode the highlighted tiers shrink to what localBank
	 * covers: with 150 in the bank tierCount is 2, so only $50 and $100 can be chosen. Selecting
	 * or backing out returns to the saved phase. Digits 1 to 3 pick a tier directly, refused in
	 * compete mode when the bank is too small.
	 */
	private void handleBetTier() {
		int tierCount = 3;
		if (this.competeMode) {
			if (this.localBank >= 50) {
				tierCount = 1;
			}

			if (this.localBank >= 100) {
				tierCount = 2;
			}

			if (this.localBank >= 200) {
				tierCount = 3;
			}
		}

		this.actionCursor = this.cycleCursor(tierCount, this.actionCursor, 0);
		if (keyCode != GameCanvas.keySoftLeft && keyCode != GameCanvas.keyFire && keyCode != 42) {
			if (keyCode == GameCanvas.keySoftRight) {
				this.subState = this.returnState;
			}
		} else {
			if (this.actionCursor < tierCount) {
				this.betTier = this.actionCursor;
			}

			this.actionCursor = 0;
			this.subState = this.returnState;
		}

		switch (keyCode) {
		case 35:
			this.actionCursor = 0;
			break;

		case 49:
			if (this.competeMode) {
				if (this.localBank < 50) {
					return;
				}

				this.betTier = 0;
			} else {
				this.betTier = 0;
			}
			break;

		case 50:
			if (this.competeMode) {
				if (this.localBank < 100) {
					return;
				}

				this.betTier = 1;
			} else {
				this.betTier = 1;
			}
			break;

		case 51:
			if (this.competeMode && this.localBank < 200) {
				return;
			}

			this.betTier = 2;
			break;

		default:
			return;
		}

		this.subState = this.returnState;
	}

	/**
	 * Wraps one line for queueMessages. Both check the cooldown, and this method also restarts the
	 * clock after queueing.
	 */
	private void queueMessage(String message, long duration, int portrait) {
		if (System.currentTimeMillis() - this.lastMessageTime < this.messageCooldown) {
			return;
		}

		String[] messages = new String[]{message};
		int[] portraits = new int[]{portrait};
		this.queueMessages(messages, duration, portraits);
		this.lastMessageTime = System.currentTimeMillis();
	}

	private void clearMessageFlag() {
		this.lastMessageTime = System.currentTimeMillis();
		this.messagePending = false;
	}

	/**
	 * Replaces the shown lines unless the current ones are still within their duration, which is
	 * why callers set messageCooldown to 0 before an important result. duration becomes the new
	 * cooldown. While dealer cards are being revealed, the lines are marked pending and their
	 * clock restarts when the last card is shown.
	 */
	private void queueMessages(String[] messages, long duration, int[] portraits) {
		if (System.currentTimeMillis() - this.lastMessageTime < this.messageCooldown) {
			return;
		}

		this.queuedMessages = messages;
		this.queuedPortraits = portraits;
		this.messageCooldown = duration;
		this.lastMessageTime = System.currentTimeMillis();
		if (this.cardsAnimating) {
			this.messagePending = true;
		} else {
			this.messagePending = false;
			this.lastMessageTime = System.currentTimeMillis();
		}

	}

	/**
	 * Deals in order from the shuffled deck; dealInitialCards reshuffles it at every deal.
	 */
	private int drawCard() {
		return this.deck[this.deckIndex++];
	}

	/**
	 * Rank 0 to 12, where 0 is the ace and ranks 9 to 12 count as ten in handValue.
	 */
	public static int cardValue(int card) {
		return card % 13;
	}

	public static int cardSuit(int card) {
		return card / 13;
	}

	/**
	 * Adds the non-ace cards first: ranks 1 to 8 are worth rank + 1 and ranks 9 to 12 are worth
	 * ten. Each ace then counts 11 only if that still leaves room for 1 per remaining ace. Example
	 * ace, ace, 9: the base is 9; the first ace checks 9 + 11 + 1 = 21 and so counts 11, making
	 * 20; the second would reach 31, so it counts 1, giving 21.
	 */
	public final int handValue(int[] cards, int count) {
		int total = 0;
		int aces = 0;

		for (int index = 0; index < count; ++index) {
			int rank = cardValue(cards[index]);
			if (rank == 0) {
				++aces;
			} else {
				if (rank >= 9) {
					total += 10;
				} else {
					total += rank + 1;
				}

			}
		}

		for (int index = 0; index < aces; ++index) {
			if (total + 11 + aces - index - 1 <= 21) {
				total += 11;
			} else {
				++total;
			}
		}

		return total;
	}

	public static int betAmount(int tier) {
		switch (tier) {
		case 0:
			return 50;
		case 1:
			return 100;
		case 2:
			return 200;
		default:
			return 0;
		}
	}

	/**
	 * Profit on a winning hand: the stake, or three halves of it when blackjackPayout is set, for
	 * example 150 on a $100 bet.
	 */
	private int currentWinnings() {
		return this.blackjackPayout ? 3 * betAmount(this.betTier) / 2 : betAmount(this.betTier);
	}

	/**
	 * A soft 17 already counts as 17 in handValue, so the dealer stands on ace and six.
	 */
	private void dealerDrawUntil17() {
		while (this.handValue(this.dealerCards, this.dealerCardCount) < 17) {
			this.dealerCards[this.dealerCardCount] = this.drawCard();
			++this.dealerCardCount;
		}

	}

	/**
	 * The dealer draws only when the hand is not bust: without a split, or after a split while the
	 * second hand is in play. The result texts are refreshed in every case.
	 */
	private void dealerPlay() {
		if ((!this.isSplit || this.activeHand == 1) && this.handValue(this.playerCards, this.playerCardCount) <= 21) {
			this.dealerDrawUntil17();
		}

		this.updateResultTexts();
	}

	/**
	 * Drawing a card cancels any push or player blackjack from the deal, marks the hand for the
	 * draw highlight, adds the card to the hand in play and refreshes the result texts.
	 */
	private void playerHit() {
		this.pushRound = false;
		this.playerBlackjack = false;
		this.blinkTicks = 6;
		this.lastHitHand = this.activeHand;
		if (this.isSplit) {
			if (this.activeHand == 0) {
				this.splitHandA[this.splitCountA] = this.drawCard();
				++this.splitCountA;
			} else if (this.activeHand == 1) {
				this.splitHandB[this.splitCountB] = this.drawCard();
				++this.splitCountB;
			}
		} else {
			this.playerCards[this.playerCardCount] = this.drawCard();
			++this.playerCardCount;
		}

		this.updateResultTexts();
	}

	/**
	 * Draws one card, then lets the dealer play. The second stake is taken from localBank and
	 * counted as wagered unless the dealer has blackjack; paying out the doubled stake is left to
	 * the caller.
	 */
	private void playerDoubleDown() {
		this.playerHit();
		this.dealerPlay();
		if (!this.dealerBlackjack) {
			this.localBank -= betAmount(this.betTier);
			this.betWagered += betAmount(this.betTier);
		}

	}

	/**
	 * Each split hand keeps one of the two opening cards and gets one new card, and the second
	 * stake is charged as in double down. playerCards keeps its two original cards.
	 */
	private void playerSplit() {
		this.pushRound = false;
		this.playerBlackjack = false;
		this.splitHandA[this.splitCountA++] = this.playerCards[0];
		this.splitHandA[this.splitCountA++] = this.drawCard();
		this.splitHandB[this.splitCountB++] = this.playerCards[1];
		this.splitHandB[this.splitCountB++] = this.drawCard();
		if (!this.dealerBlackjack) {
			this.localBank -= betAmount(this.betTier);
			this.betWagered += betAmount(this.betTier);
		}

		this.isSplit = true;
		this.splitDealt = true;
	}

	// 0 = lose, 1 = win, 2 = push
	public final int compareHands(int[] cards, int count) {
		int dealerTotal = this.handValue(this.dealerCards, this.dealerCardCount);
		int handTotal = this.handValue(cards, count);
		int result;
		// The flags from the deal decide before the totals do. Otherwise, for example, dealer 22
		// against 18 is a win, 20 against 20 a push, and 19 against 23 a loss.
		if (this.pushRound) {
			result = 2;
		} else if (this.playerBlackjack) {
			result = 1;
		} else if (this.dealerBlackjack) {
			result = 0;
		} else if (dealerTotal == handTotal && handTotal <= 21) {
			result = 2;
		} else if (dealerTotal < handTotal && handTotal <= 21) {
			result = 1;
		} else if (handTotal > 21) {
			result = 0;
		} else if (dealerTotal > handTotal && dealerTotal > 21) {
			result = 1;
		} else {
			result = 0;
		}

		return result;
	}

	/**
	 * Stores the outcome of the single hand and of both split hands as the very text objects from
	 * texts. payOutHand and the result messages compare them with ==, so any other String, even
	 * one with the same letters, pays nothing.
	 */
	private void updateResultTexts() {
		int result = this.compareHands(this.playerCards, this.playerCardCount);
		this.playerResultText = result == 0 ? this.texts[22] : (result == 1 ? this.texts[26] : this.texts[82]);
		result = this.compareHands(this.splitHandA, this.splitCountA);
		this.firstHandResultText = result == 0 ? this.texts[22] : (result == 1 ? this.texts[26] : this.texts[82]);
		result = this.compareHands(this.splitHandB, this.splitCountB);
		this.secondHandResultText = result == 0 ? this.texts[22] : (result == 1 ? this.texts[26] : this.texts[82]);
	}

	/**
	 * Queues the end-of-round lines for an unsplit hand, then pays it. Mode 1 adds two double-down
	 * lines showing twice the stake. Portrait 1 goes with a win or push and portrait 2 with
	 * anything else. YOU is left out before the push text, so the line reads PLAYERS PUSH!
	 */
	private void showHandResult(String result, int mode) {
		String prefix;
		if (mode == 0) {
			prefix = this.playerResultText == this.texts[82] ? "" : "YOU ";
			String[] messages = new String[]{"THE DEALER HAS " + Integer.toString(this.handValue(this.dealerCards, this.dealerCardCount)) + ".", "YOU HAVE " + Integer.toString(this.handValue(this.playerCards, this.playerCardCount)) + ".", prefix + result + "!"};
			int[] portraits;
			if (this.playerResultText == this.texts[26] || this.playerResultText == this.texts[82]) {
				portraits = new int[]{1, 1, 1};
			} else {
				portraits = new int[]{2, 2, 2};
			}

			this.queueMessages(messages, 6000L, portraits);
		} else {
			prefix = this.playerResultText == this.texts[82] ? "" : "YOU ";
			String[] messages = new String[]{"DOUBLE DOWN!", "THE BET IS NOW $" + betAmount(this.betTier) * 2 + ".", "THE DEALER HAS " + Integer.toString(this.handValue(this.dealerCards, this.dealerCardCount)) + ".", "YOU HAVE " + Integer.toString(this.handValue(this.playerCards, this.playerCardCount)) + ".", prefix + result + "!"};
			int[] portraits;
			if (this.playerResultText == this.texts[26] || this.playerResultText == this.texts[82]) {
				portraits = new int[]{0, 0, 1, 1, 1};
			} else {
				portraits = new int[]{0, 0, 2, 2, 2};
			}

			this.queueMessages(messages, 6000L, portraits);
		}

		this.payOutHand(result);
	}

	/**
	 * Works like showHandResult for a split: five lines, or seven with double down, where the bet
	 * shown is four stakes. Each hand's two lines get portrait 1 or 2 from that hand's own result,
	 * and the two hands are then paid separately.
	 */
	private void showSplitResult(String firstResult, String secondResult, int mode) {
		if (mode == 0) {
			String[] messages = new String[]{"THE DEALER HAS " + Integer.toString(this.handValue(this.dealerCards, this.dealerCardCount)) + ".", "YOU HAVE " + Integer.toString(this.handValue(this.splitHandA, this.splitCountA)) + ".", firstResult + " FIRST HAND!", "YOU HAVE " + Integer.toString(this.handValue(this.splitHandB, this.splitCountB)) + ".", secondResult + " SECOND HAND!"};
			int[] portraits;
			if (firstResult != this.texts[26] && firstResult != this.texts[82]) {
				if (secondResult != this.texts[26] && secondResult != this.texts[82]) {
					portraits = new int[]{0, 2, 2, 2, 2};
				} else {
					portraits = new int[]{0, 2, 2, 1, 1};
				}
			} else if (secondResult != this.texts[26] && secondResult != this.texts[82]) {
				portraits = new int[]{0, 1, 1, 2, 2};
			} else {
				portraits = new int[]{0, 1, 1, 1, 1};
			}

			this.queueMessages(messages, 10000L, portraits);
		} else {
			String[] messages = new String[]{"DOUBLE DOWN!", "THE BET IS NOW $" + betAmount(this.betTier) * 4 + ".", "THE DEALER HAS " + Integer.toString(this.handValue(this.dealerCards, this.dealerCardCount)) + ".", "YOU HAVE " + Integer.toString(this.handValue(this.splitHandA, this.splitCountA)) + ".", firstResult + " FIRST HAND!", "YOU HAVE " + Integer.toString(this.handValue(this.splitHandB, this.splitCountB)) + ".", secondResult + " SECOND HAND!"};
			int[] portraits;
			if (firstResult != this.texts[26] && firstResult != this.texts[82]) {
				if (secondResult != this.texts[26] && secondResult != this.texts[82]) {
					portraits = new int[]{0, 0, 0, 2, 2, 2, 2};
				} else {
					portraits = new int[]{0, 0, 0, 2, 2, 1, 1};
				}
			} else if (secondResult != this.texts[26] && secondResult != this.texts[82]) {
				portraits = new int[]{0, 0, 0, 1, 1, 2, 2};
			} else {
				portraits = new int[]{0, 0, 0, 1, 1, 1, 1};
			}

			this.queueMessages(messages, 10000L, portraits);
		}

		this.payOutHand(firstResult);
		this.payOutHand(secondResult);
	}

	/**
	 * A win pays the profit plus the stake back, because the stake left localBank at the deal: a
	 * $100 win adds 200 and a blackjack adds 250. A push returns the stake. Anything else, BUST
	 * included, pays nothing. moneyWon counts the whole amount returned.
	 */
	private void payOutHand(String result) {
		if (result == this.texts[26]) {
			this.localBank += this.currentWinnings() + betAmount(this.betTier);
			this.moneyWon += this.currentWinnings() + betAmount(this.betTier);
		} else if (result == this.texts[82]) {
			this.localBank += betAmount(this.betTier);
			this.moneyWon += betAmount(this.betTier);
		}

		if (this.competeMode) {
			this.saveLocalBank();
		}

		this.saveStats();
	}

	/**
	 * Routes the key by round phase: 0 waits to deal, 1 is the player's turn, 2 the finished
	 * round, 5 the quit prompt, 7 the bet menu and 8 the test keys.
	 */
	private void handleTableKeys() {
		switch (this.subState) {
		case 0:
			this.startRound();
			this.isSplit = false;
			this.splitDealt = false;
			break;
		case 1:
			// Keys are ignored while the opening animation runs.
			if (!this.introAnimating) {
				this.handlePlayerTurn();
			}
			break;
		case 2:
			this.roundStarted = false;
			this.splitDealt = false;
			// After a round, input reaches startRound only once the dealer's cards have all been
			// revealed.
			if (!this.cardsAnimating) {
				this.startRound();
			}
			break;
		case 5:
			// Quit prompt: confirming leaves for the main menu and, in practice mode, restores the
			// practice balance; back returns to the phase saved in returnState.
			if (keyCode == 42 || keyCode == GameCanvas.keyFire || keyCode == GameCanvas.keySoftLeft) {
				this.setState(2);
				if (!this.competeMode) {
					this.localBank = this.practiceBank;
				}

				this.roundStarted = false;
				return;
			}

			if (keyCode == 35 || keyCode == GameCanvas.keySoftRight) {
				this.subState = this.returnState;
				return;
			}
			break;
		case 7:
			this.handleBetTier();
			return;
		case 8:
			this.handleTestKeys();
			break;
		default:
			break;
		}

	}

	// mode 0 moves with up/down, mode 1 with left/right (and 4/6 on the main menu), wrapping around
	private int cycleCursor(int count, int cursor, int mode) 
	{
		// With count 3, down from 2 wraps to 0 and up from 0 wraps to 2; any other key leaves the
		// cursor unchanged.
		if (mode == 0) 
		{
			if (keyCode == GameCanvas.keyDown) 
			{
				return cursor < count - 1 ? cursor + 1 : 0;
			} 
			else 
			{
				return keyCode == GameCanvas.keyUp ? (cursor > 0 ? cursor - 1 : count - 1) : cursor;
			}
		} 
		else if (mode == 1) 
		{
			if (this.state == 2) 
			{
				if (keyCode == 54 || keyCode == GameCanvas.keyRight) 
				{
					return cursor < count - 1 ? cursor + 1 : 0;
				}

				if (keyCode == 52 || keyCode == GameCanvas.keyLeft) 
				{
					return cursor > 0 ? cursor - 1 : count - 1;
				}
			} 
			else 
			{
				if (keyCode == GameCanvas.keyRight) 
				{
					return cursor < count - 1 ? cursor + 1 : 0;
				}

				if (keyCode == GameCanvas.keyLeft) 
				{
					return cursor > 0 ? cursor - 1 : count - 1;
				}
			}
		}

		return cursor;
	}

	// test keys that preset the bank or rig the next deal
	private void handleTestKeys() {
		// Fire or the left soft key becomes code 1, which resets the bank to 2000. # adds one
		// stake while the bank is below 1,000,000, * sets it to 1,000,000 and 0 empties it. 7, 8
		// and 9 arm a preset opening deal and deal at once. Bank changes go to the store in
		// compete mode and to practiceBank in practice mode.
		if (keyCode == GameCanvas.keySoftRight) {
			keyCode = 35;
		} else if (keyCode == GameCanvas.keyFire || keyCode == GameCanvas.keySoftLeft) {
			keyCode = 1;
		}

		switch (keyCode) {
		case 1:
			this.localBank = 2000;
			if (this.competeMode) {
				this.saveLocalBank();
			} else {
				this.practiceBank = this.localBank;
			}

			this.setRoundState(0);
			break;
		case 35:
			this.setRoundState(0);
			if (this.localBank < 1000000) {
				this.localBank += betAmount(this.betTier);
			}

			if (this.competeMode) {
				this.saveLocalBank();
			}

			this.practiceBank = this.localBank;
			break;
		case 42:
			this.localBank = 1000000;
			if (this.competeMode) {
				this.saveLocalBank();
			} else {
				this.practiceBank = this.localBank;
			}

			this.setRoundState(0);
			break;
		case 48:
			this.localBank = 0;
			if (this.competeMode) {
				this.saveLocalBank();
			} else {
				this.practiceBank = this.localBank;
			}

			this.setRoundState(0);
			break;
		case 55:
			this.cheatDealerTen = true;
			this.dealInitialCards();
			break;
		case 56:
			this.cheatPlayerTen = true;
			this.dealInitialCards();
			break;
		case 57:
			this.cheatPlayerAce = true;
			this.dealInitialCards();
		}

	}

	// keys 1 stand, 2 hit, 3 split, 4 double down
	private void handlePlayerTurn() {
		if (keyCode == GameCanvas.keyUp) {
			this.actionRow = 0;
			this.actionCursor = 0;
		}

		if (keyCode == GameCanvas.keyDown) {
			if (this.isSplit) {
				if (this.competeMode) {
					if (this.localBank >= betAmount(this.betTier) && (this.splitCountA == 2 && this.activeHand == 0 || this.splitCountB == 2 && this.activeHand == 1)) {
						this.actionRow = 1;
						this.actionCursor = 0;
					}
				} else if (this.splitCountA == 2 && this.activeHand == 0 || this.splitCountB == 2 && this.activeHand == 1) {
					this.actionRow = 1;
					this.actionCursor = 0;
				}
			} else {
				if (this.localBank >= betAmount(this.betTier) && this.competeMode) {
					if (this.playerCardCount == 2) {
						this.actionRow = 1;
					}
				} else if (this.playerCardCount == 2) {
					this.actionRow = 1;
				}

				this.actionCursor = 0;
			}
		}

		int optionCount;
		if (this.actionRow == 1) {
			optionCount = 1;
		} else if (this.localBank < betAmount(this.betTier) && this.competeMode || this.playerCardCount > 2 || cardValue(this.playerCards[0]) != cardValue(this.playerCards[1]) || this.isSplit) {
			optionCount = 2;
		} else {
			optionCount = 3;
		}

		this.actionCursor = this.cycleCursor(optionCount, this.actionCursor, 1);
		// When the hand in play totals 21, stand is always the highlighted action.
		if (this.handValue(this.playerCards, this.playerCardCount) == 21 && !this.isSplit || this.isSplit && (this.activeHand == 0 && this.handValue(this.splitHandA, this.splitCountA) == 21 || this.activeHand == 1 && this.handValue(this.splitHandB, this.splitCountB) == 21)) {
			this.actionCursor = 0;
			this.actionRow = 0;
		}

		if (keyCode != GameCanvas.keySoftLeft && keyCode != GameCanvas.keyFire && keyCode != 42) {
			if (keyCode == GameCanvas.keySoftRight) {
				this.actionCursor = 0;
				this.actionRow = 0;
				this.returnState = this.subState;
				this.subState = 5;
			}
		} else if (this.actionRow == 0) {
			if (this.actionCursor == 0) {
				this.actionCursor = 0;
				keyCode = 49;
			} else if (this.actionCursor == 1) {
				keyCode = 50;
			} else if (this.actionCursor == 2 && cardValue(this.playerCards[0]) == cardValue(this.playerCards[1]) && !this.isSplit) {
				keyCode = 51;
				this.actionCursor = 0;
			}
		} else if (this.actionRow == 1 && this.actionCursor == 0) {
			if (this.isSplit) {
				if (this.splitCountA == 2 && this.activeHand == 0) {
					keyCode = 52;
				} else if (this.splitCountB == 2 && this.activeHand == 1) {
					keyCode = 52;
				}
			} else if (this.playerCardCount == 2) {
				keyCode = 52;
			}
		}

		String[] messages;
		int[] portraits;
		switch (keyCode) {
		case 35:
			this.actionCursor = 0;
			this.returnState = this.subState;
			this.subState = 5;
			break;
		case 49:
			// After a split, standing on the first hand only moves play to the second; dealerPlay
			// does not draw while activeHand is 0. Standing on the second hand lets the dealer
			// draw and ends the round. A doubled first hand is paid once here on top of the
			// payment in showSplitResult, which covers its second stake.
			if (this.isSplit) {
				this.dealerPlay();
				this.actionCursor = 0;
				this.actionRow = 0;
				if (this.activeHand == 0) {
					messages = new String[]{"PLAYING SECOND HAND!"};
					portraits = new int[]{0};
					this.messageCooldown = 0L;
					this.queueMessages(messages, 4000L, portraits);
					this.activeHand = 1;
					return;
				}

				if (this.dealerBlackjack) {
					this.handleDealerBlackjack();
					return;
				}

				this.messageCooldown = 0L;
				this.setRoundState(2);
				if (this.firstHandDoubled) {
					this.payOutHand(this.firstHandResultText);
				}

				this.showSplitResult(this.firstHandResultText, this.secondHandResultText, 0);
				return;
			}

			// With a blackjack from the deal, standing settles at once without the dealer drawing,
			// and a player blackjack pays 3 to 2.
			if (this.pushRound) {
				messages = new String[]{this.texts[33], this.texts[82]};
				portraits = new int[]{1, 1};
				this.setRoundState(2);
				this.messageCooldown = 0L;
				this.queueMessages(messages, 2000L, portraits);
				this.payOutHand(this.playerResultText);
				return;
			}

			if (this.playerBlackjack) {
				this.messageCooldown = 0L;
				this.setRoundState(2);
				this.queueMessage(this.texts[48], 2000L, 1);
				this.updateResultTexts();
				this.blackjackPayout = true;
				this.payOutHand(this.playerResultText);
				return;
			}

			if (this.dealerBlackjack) {
				this.handleDealerBlackjack();
				return;
			}

			this.dealerPlay();
			this.actionCursor = 0;
			this.actionRow = 0;
			this.setRoundState(2);
			this.messageCooldown = 0L;
			this.showHandResult(this.playerResultText, 0);
			break;
		case 50:
			// Hit is refused when the hand in play already totals 21.
			if (this.handValue(this.playerCards, this.playerCardCount) == 21 || this.isSplit) {
				if (this.activeHand == 0 && this.handValue(this.splitHandA, this.splitCountA) == 21 || this.activeHand != 0 || !this.isSplit) {
					if (this.activeHand == 1 && this.handValue(this.splitHandB, this.splitCountB) == 21 || this.activeHand != 1 || !this.isSplit) {
						break;
					}
				}
			}

			this.playerHit();
			this.actionCursor = 1;
			this.actionRow = 0;
			// A bust unsplit hand ends the round and pays nothing; a dealer blackjack is announced
			// first if there is one. Busting the first split hand moves play to the second hand.
			if (this.handValue(this.playerCards, this.playerCardCount) > 21) {
				if (this.dealerBlackjack) {
					this.handleDealerBlackjack();
				} else {
					this.setRoundState(2);
					this.messageCooldown = 0L;
					this.showHandResult(this.texts[49], 0);
				}

				this.actionRow = 0;
				this.actionCursor = 0;
			} else if (this.handValue(this.splitHandA, this.splitCountA) > 21 && this.activeHand == 0) {
				this.activeHand = 1;
				this.splitHandBusted = true;
				messages = new String[]{"PLAYING SECOND HAND!"};
				portraits = new int[]{0};
				this.messageCooldown = 0L;
				this.queueMessages(messages, 4000L, portraits);
			}

			// A bust second hand ends a split round. The dealer draws only if the first hand still
			// stands, and a doubled first hand gets its extra payment.
			if (this.handValue(this.splitHandB, this.splitCountB) > 21) {
				if (this.dealerBlackjack) {
					this.handleDealerBlackjack();
				} else {
					if (this.handValue(this.splitHandA, this.splitCountA) <= 21) {
						this.dealerPlay();
					}

					this.setRoundState(2);
					if (this.splitHandBusted) {
						this.messageCooldown = 0L;
						this.showSplitResult(this.texts[49], this.texts[49], 0);
					} else {
						this.messageCooldown = 0L;
						if (this.firstHandDoubled) {
							this.payOutHand(this.firstHandResultText);
						}

						this.showSplitResult(this.firstHandResultText, this.texts[49], 0);
					}
				}

				this.actionRow = 0;
				this.actionCursor = 0;
			}
			break;
		case 51:
			// The split conditions are checked again here, because digit 3 reaches this case
			// without passing the cursor checks above.
			if (!this.isSplit && this.playerCardCount == 2) {
				if (this.localBank < betAmount(this.betTier) && this.competeMode) {
					messages = new String[]{"NOT ENOUGH FUNDS!!"};
					portraits = new int[]{2};
					this.messageCooldown = 0L;
					this.queueMessages(messages, 4000L, portraits);
					return;
				}

				if (!this.isSplit) {
					if (cardValue(this.playerCards[0]) == cardValue(this.playerCards[1])) {
						this.playerSplit();
						messages = new String[]{"SPLIT!", "PLAYING FIRST HAND!"};
						portraits = new int[]{0, 0};
						this.messageCooldown = 0L;
						this.queueMessages(messages, 4000L, portraits);
						this.actionRow = 0;
						this.actionCursor = 0;
					}

					return;
				}
			}
			break;
		case 52:
			if (this.handValue(this.playerCards, this.playerCardCount) == 21 || this.isSplit) {
				if (this.activeHand == 0 && this.handValue(this.splitHandA, this.splitCountA) == 21 || this.activeHand != 0 || !this.isSplit) {
					if (this.activeHand == 1 && this.handValue(this.splitHandB, this.splitCountB) == 21 || this.activeHand != 1 || !this.isSplit) {
						break;
					}
				}
			}

			if (this.isSplit) {
				// Doubling the first split hand takes the second stake, draws one card and moves
				// play to the second hand; the bet shown counts three stakes.
				if (this.splitCountA == 2 && this.activeHand == 0) {
					if (this.localBank < betAmount(this.betTier) && this.competeMode) {
						messages = new String[]{"NOT ENOUGH FUNDS!!"};
						portraits = new int[]{2};
						this.messageCooldown = 0L;
						this.queueMessages(messages, 4000L, portraits);
						return;
					}

					this.playerDoubleDown();
					this.playerDoubled = true;
					this.activeHand = 1;
					this.firstHandDoubled = true;
					this.actionCursor = 0;
					this.actionRow = 0;
					messages = new String[]{"DOUBLE DOWN!", "THE BET IS NOW $" + betAmount(this.betTier) * 3 + ".", "PLAYING SECOND HAND!"};
					portraits = new int[]{0, 0, 0};
					this.messageCooldown = 0L;
					this.queueMessages(messages, 4000L, portraits);
					return;
				}

				if (this.splitCountB != 2 || this.activeHand != 1) {
					break;
				}

				if (this.localBank < betAmount(this.betTier) && this.competeMode) {
					messages = new String[]{"NOT ENOUGH FUNDS!!"};
					portraits = new int[]{2};
					this.messageCooldown = 0L;
					this.queueMessages(messages, 4000L, portraits);
					return;
				}

				if (this.dealerBlackjack) {
					this.handleDealerBlackjack();
					return;
				}

				// Doubling the second hand ends the round. A doubled hand is paid once here and
				// again in showSplitResult, so each doubled hand gets two payments.
				this.playerDoubleDown();
				this.secondHandDoubled = true;
				if (this.firstHandDoubled) {
					this.payOutHand(this.firstHandResultText);
				}

				this.payOutHand(this.secondHandResultText);
				this.messageCooldown = 0L;
				this.firstHandDoubled = false;
				this.setRoundState(2);
				this.showSplitResult(this.firstHandResultText, this.secondHandResultText, 1);
			} else {
				// Unsplit double: this payOutHand and the one inside showHandResult together pay
				// both stakes. On a bust the lines are queued directly, since a lost hand is paid
				// nothing.
				if (this.localBank >= betAmount(this.betTier) || !this.competeMode) {
					if (this.playerCardCount == 2) {
						this.playerDoubleDown();
						this.playerDoubled = true;
						this.payOutHand(this.playerResultText);
						if (this.dealerBlackjack) {
							this.handleDealerBlackjack();
							return;
						}

						this.setRoundState(2);
						if (this.handValue(this.playerCards, this.playerCardCount) > 21) {
							messages = new String[]{"DOUBLE DOWN!", "THE BET IS NOW $ " + betAmount(this.betTier) * 2 + ".", this.texts[49] + "! YOU LOSE THE BET."};
							portraits = new int[]{0, 0, 2};
							this.messageCooldown = 0L;
							this.queueMessages(messages, 4000L, portraits);
							return;
						}

						this.messageCooldown = 0L;
						this.showHandResult(this.playerResultText, 1);
					}

					return;
				}

				messages = new String[]{"NOT ENOUGH FUNDS!!"};
				portraits = new int[]{2};
				this.messageCooldown = 0L;
				this.queueMessages(messages, 4000L, portraits);
			}
			break;
		default:
			return;
		}

	}

	// key 7 deals, key 9 opens the bet menu, key 0 the test keys
	private void startRound() {
		// After more than 20 launches without an account, the connect offer (state 34) is shown
		// once before the first deal of this run.
		if (this.appRunCount > 20 && !this.connectPromptShown && this.serverSession.userToken.equals("")) {
			this.setState(34);
			return;
		}

		int optionCount;
		// The entries are deal and, when a $50 bet is affordable or in practice mode, the bet
		// menu.
		if (betAmount(0) <= this.localBank || !this.competeMode) {
			optionCount = 2;
		} else {
			optionCount = 1;
		}

		this.actionCursor = this.cycleCursor(optionCount, this.actionCursor, 1);
		if (keyCode != GameCanvas.keySoftLeft && keyCode != GameCanvas.keyFire && keyCode != 42) {
			if (keyCode == GameCanvas.keySoftRight) {
				this.actionCursor = 0;
				this.returnState = this.subState;
				this.subState = 5;
			}
		} else if (this.actionCursor == 0) {
			this.actionRow = 0;
			this.dealInitialCards();
		} else {
			this.actionCursor = 0;
			this.returnState = this.subState;
			this.subState = 7;
		}

		switch (keyCode) {
		case 35:
			this.actionCursor = 0;
			this.returnState = this.subState;
			this.subState = 5;
			break;
		case 48:
			this.subState = 8;
			break;
		case 55:
			this.dealInitialCards();
			break;
		case 57:
			if (betAmount(0) > this.localBank && this.competeMode) {
				break;
			} else if (!this.competeMode) {
				this.actionCursor = 0;
				this.returnState = this.subState;
				this.subState = 7;
				break;
			} else {
				this.actionCursor = 0;
				this.returnState = this.subState;
				this.subState = 7;
			}
		}

	}

	/**
	 * Refuses to deal when compete mode cannot cover the bet or when localBank has reached
	 * 1,000,000. Otherwise the stake leaves localBank first, and the deck is reshuffled and dealt.
	 * In compete mode the lowered bank is stored at once and the hand and wager counts are raised;
	 * in practice mode the balance is mirrored into practiceBank.
	 */
	private void dealInitialCards() {
		if (betAmount(this.betTier) > this.localBank && this.competeMode) {
			String[] messages = new String[]{"NOT ENOUGH FUNDS!!", "WITHDRAW MONEY OR PLAY", "PRACTICE MODE."};
			int[] portraits = new int[]{2, 2, 2};
			this.queueMessages(messages, 6000L, portraits);
		} else if (this.localBank >= 1000000) {
			int[] portraits = new int[]{2, 2, 2};
			String[] messages = new String[]{"YOU REACHED THE BANK LIMIT OF", "1 MILLION! DEPOSIT MONEY", "BEFORE PLAYING AGAIN."};
			if (!this.competeMode) {
				messages = new String[]{"YOU REACHED THE BANK LIMIT OF", "1 MILLION! TRY PLAYING", "COMPETE MODE."};
				portraits = new int[]{2, 2, 2};
			}

			this.queueMessages(messages, 6000L, portraits);
		} else {
			this.actionCursor = 0;
			this.localBank -= betAmount(this.betTier);
			this.resetRound();
			this.saveStats();
			this.shuffleDeck();
			this.messageCooldown = 0L;
			this.queueMessage(this.texts[37] + betAmount(this.betTier) + ".", 4000L, 1);
			this.roundStarted = true;
			this.dealCards();
			if (this.competeMode) {
				this.saveLocalBank();
				++this.handCount;
				this.betWagered += betAmount(this.betTier);
				this.saveContinueFlag();
			} else {
				this.practiceBank = this.localBank;
			}
		}

	}

	/**
	 * Player and dealer get alternate cards. The test flags override them: card 10 has rank 10 and
	 * card 0 is an ace, so the dealer or the player gets 21, while cards 0 and 13 are both aces, a
	 * pair worth 12. The blackjack flags are then set from the two-card totals, and a push when
	 * both are set.
	 */
	private void dealCards() {
		this.playerCards[0] = this.drawCard();
		this.dealerCards[0] = this.drawCard();
		this.playerCards[1] = this.drawCard();
		this.dealerCards[1] = this.drawCard();
		this.dealerCardCount = 2;
		this.playerCardCount = 2;
		if (this.cheatDealerTen) {
			this.dealerCards[0] = 10;
			this.dealerCards[1] = 0;
			this.cheatDealerTen = false;
		}

		if (this.cheatPlayerTen) {
			this.playerCards[0] = 10;
			this.playerCards[1] = 0;
			this.cheatPlayerTen = false;
		}

		if (this.cheatPlayerAce) {
			this.playerCards[0] = 0;
			this.playerCards[1] = 13;
			this.cheatPlayerAce = false;
		}

		this.dealerBlackjack = false;
		this.pushRound = false;
		this.playerBlackjack = false;
		if (this.handValue(this.dealerCards, this.dealerCardCount) == 21) {
			this.dealerBlackjack = true;
		}

		if (this.handValue(this.playerCards, this.playerCardCount) == 21) {
			this.playerBlackjack = true;
		}

		if (this.dealerBlackjack == this.playerBlackjack && this.dealerBlackjack && this.playerBlackjack) {
			this.pushRound = true;
		}

		this.setRoundState(1);
	}

	/**
	 * Changes the round phase. Ending a round (2) starts the dealer reveal: the first card is
	 * shown at once, the second after 6 ticks and each further card 12 ticks after the one before
	 * it.
	 */
	private void setRoundState(int roundState) {
		switch (roundState) {
		case 0:
			this.actionCursor = 0;
			break;
		case 2:
			this.cardsAnimating = true;
			this.cardAnimOffsets[0] = 0;
			this.cardAnimOffsets[1] = 6;

			for (int index = 2; index < this.dealerCardCount; ++index) {
				this.cardAnimOffsets[index] = 12;
			}

			this.actionCursor = 0;
			break;
		default:
			break;
		}

		this.subState = roundState;
	}

	/**
	 * Per-tick table work: counts down the hit highlight, swings pulseValue through 0, 1, 2, 3, 4,
	 * then back down to -1, and runs the round animations. A dealer card's countdown moves only
	 * once the card before it has reached 0, so with three dealer cards the second shows after 6
	 * ticks and the third 12 ticks later. When nothing is left to count, a pending message is
	 * released.
	 */
	private void animateTick() {
		if (this.blinkTicks > 0) {
			--this.blinkTicks;
		}

		this.pulseValue += this.pulseStep;
		if (this.pulseValue < 0) {
			this.pulseStep = 1;
		}

		if (this.pulseValue > 3) {
			this.pulseStep = -1;
		}

		switch (this.subState) {
		case 1:
			if (this.introAnimating) {
				if (this.blinkCounter > 0) {
					--this.blinkCounter;
					return;
				}

				this.introAnimating = false;
			}
			break;
		case 2:
			if (this.cardsAnimating) {
				this.cardsAnimating = false;

				for (int index = 1; index < this.dealerCardCount; ++index) {
					if (this.cardAnimOffsets[index] > 0) {
						if (this.cardAnimOffsets[index - 1] == 0) {
							--this.cardAnimOffsets[index];
						}

						this.cardsAnimating = true;
					} else if (index == this.dealerCardCount - 1) {
						if (this.messagePending) {
							this.clearMessageFlag();
						}
					}
				}

				return;
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Ends the round against a dealer blackjack. No payOutHand call follows, so the stake taken at
	 * the deal is lost.
	 */
	private void handleDealerBlackjack() {
		String[] messages = new String[]{this.texts[33], "YOU LOSE!"};
		int[] portraits = new int[]{2, 2};
		this.messageCooldown = 0L;
		this.setRoundState(2);
		this.queueMessages(messages, 4000L, portraits);
	}

	static {
		// inputText starts empty, so the first keypad call can read its length.
		inputText = "";
	}
}
