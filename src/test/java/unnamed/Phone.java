package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: the game started in MicroEmulator's Headless phone, keys pressed on its canvas.
 */
public final class Phone {
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7, STAR = 42, POUND = 35;
	public static BlackjackMIDlet midlet;

	/** Starts the MIDlet once per test JVM, with the server at serverUrl (null for none). */
	public static BlackjackGame start(String serverUrl) throws Exception {
		if (midlet == null) {
			File jad = File.createTempFile("blackjack", ".jad");
			FileWriter out = new FileWriter(jad);
			out.write("MIDlet-Name: Blackjack\nMIDlet-Version: 1.0.0\nMIDlet-Vendor: Acme Games\n"
					+ (serverUrl == null ? "" : "Server-URL: " + serverUrl + "\n"));
			out.close();
			System.setProperty("java.awt.headless", "true");
			Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--resizableDevice", "240", "320",
					"unnamed.BlackjackMIDlet", "--propertiesjad", jad.getPath()});
			midlet = (BlackjackMIDlet) MIDletBridge.getCurrentMIDlet();
		}
		return midlet.game;
	}

	/** Starts the MIDlet, answers NO to the sound prompt and waits for the main menu. */
	public static BlackjackGame menu(String serverUrl) throws Exception {
		start(serverUrl);
		waitForState(26);
		press(SOFT_RIGHT);
		waitForState(2);
		return midlet.game;
	}

	/** From the main menu to BANK. */
	public static BlackjackGame bankMenu() {
		midlet.game.setState(2);
		midlet.game.menuCursor = 1;
		press(FIRE);
		return midlet.game;
	}

	/** The game as it is after the phone starts the MIDlet anew: a new game over the same records. */
	public static BlackjackGame restart() {
		midlet.game = new BlackjackGame(midlet);
		new Thread(midlet.game).start();
		Display.getDisplay(midlet).setCurrent(midlet.game.canvas);
		return midlet.game;
	}

	/** Presses each key on the phone's event thread, as the phone does, then paints the screen it leads to. */
	public static void press(int... keys) {
		for (int key : keys) {
			CountDownLatch done = new CountDownLatch(1);
			RuntimeException[] failure = {null};
			Display.getDisplay(midlet).callSerially(() -> {
				try {
					screen().keyPressed(key);
				} catch (RuntimeException e) {
					failure[0] = e;
				} finally {
					done.countDown();
				}
			});
			try {
				done.await();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			if (failure[0] != null) {
				throw failure[0];
			}
			paint();
		}
	}

	public static void paint() {
		screen().paint(Image.createImage(240, 320).getGraphics());
	}

	public static BlackjackScreen screen() {
		return (BlackjackScreen) midlet.game.canvas;
	}

	/** Waits up to five seconds for the game loop to reach the state. */
	public static void waitForState(int state) throws InterruptedException {
		for (int i = 0; i < 100 && midlet.game.state != state; i++) {
			Thread.sleep(50);
		}
	}

	/** From the main menu to the deal/bet row of the table. */
	public static BlackjackGame table() throws InterruptedException {
		if (midlet.game.state == 0 || midlet.game.state == 17) {
			waitForState(2);
		}
		midlet.game.setState(2);
		midlet.game.menuCursor = 0;
		press(FIRE);
		return midlet.game;
	}

	/** Replaces the dealt cards and the next ones of the deck, and sets the flags as a deal does. */
	public static void rig(int[] player, int[] dealer, int... next) {
		BlackjackGame game = midlet.game;
		System.arraycopy(player, 0, game.playerCards, 0, 2);
		System.arraycopy(dealer, 0, game.dealerCards, 0, 2);
		System.arraycopy(next, 0, game.deck, game.deckIndex, next.length);
		game.dealerBlackjack = game.handValue(game.dealerCards, 2) == 21;
		game.playerBlackjack = game.handValue(game.playerCards, 2) == 21;
		game.pushRound = game.dealerBlackjack && game.playerBlackjack;
	}

	/** The messages the table shows, joined. */
	public static String messages() {
		StringBuilder text = new StringBuilder();
		for (String message : midlet.game.queuedMessages) {
			text.append(message).append(' ');
		}
		return text.toString().trim();
	}
}
