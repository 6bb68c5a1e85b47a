package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the phone starts: it creates the game once, shows its canvas and starts its loop.
 */
public final class BlackjackMIDlet extends MIDlet {
	public BlackjackGame game;

	protected void startApp() 
	{
		if (this.game == null) 
		{
			ServerSession.serverUrl = this.getAppProperty("Server-URL");
			this.game = new BlackjackGame(this);
			new Thread(this.game).start();
		}

		Display.getDisplay(this).setCurrent(this.game.canvas);
	}

	protected void pauseApp() 
	{
	}

	protected void destroyApp(boolean unconditional) 
	{
		this.game.stopSound();
		this.game.running = false;
	}
}
