package unnamed;

import com.anino.framework.GameModel;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas of a game: hands key presses to the game and paints its screens with the
 * game's bitmap font.
 */
public abstract class GameCanvas extends Canvas {
	// the device's key codes for the arrows, fire and the two soft keys
	public static int keyUp = -1;
	public static int keyDown = -2;
	public static int keyLeft = -3;
	public static int keyRight = -4;
	public static int keyFire = -5;
	public static int keySoftLeft = -6;
	public static int keySoftRight = -7;
	public GameModel canvasGame;

	public GameCanvas(GameModel game) 
	{
		this.canvasGame = game;
		this.setFullScreenMode(true);
	}

	protected void keyPressed(int code) 
	{
		synchronized (this.canvasGame) 
		{
			this.canvasGame.keyCode = code;
			this.canvasGame.dispatchPendingState();
		}

		this.repaint();
	}

	protected void paint(Graphics graphics) 
	{
		this.paintScreen(graphics);
	}

	public abstract void paintScreen(Graphics graphics);

	// paints now, so that a screen shows while the caller blocks
	public void refresh() 
	{
		this.repaint();
		this.serviceRepaints();
	}

	public abstract void drawText(Graphics graphics, Image[] font, String text, int x, int y, int charSpacing, int anchor);

	public void drawTextBox(Graphics graphics, Image[] font, String text, int firstLine, int x, int y, int width, int height, int charSpacing, int lineSpacing, int anchor) 
	{
		Vector lines = wrapText(font, text, width, charSpacing);
		int lineHeight = font[0].getHeight() + lineSpacing;
		int row = 0;

		for (int index = firstLine; index < lines.size() && row * lineHeight + font[0].getHeight() <= height; ++index) 
		{
			if (lines.elementAt(index) != null) 
			{
				this.drawLine(graphics, font, (String) lines.elementAt(index), x, y + row * lineHeight, width, charSpacing, anchor);
				++row;
			}
		}
	}

	// shows page scrollOffset of the text: a page ends where the height is full or at '\r'
	public void drawParagraph(Graphics graphics, Image[] font, String text, int x, int y, int width, int height, int charSpacing, int lineSpacing, int anchor) 
	{
		if (font == null) 
		{
			font = this.canvasGame.fontImages;
		}

		Vector lines = wrapText(font, text, width, charSpacing);
		int lineHeight = font[0].getHeight() + lineSpacing;
		int rows = (height - font[0].getHeight()) / lineHeight + 1;
		int page = 0;
		int row = 0;

		for (int index = 0; index < lines.size(); ++index) 
		{
			if (lines.elementAt(index) == null || row == rows) 
			{
				if (row > 0) 
				{
					++page;
					row = 0;
				}

				if (lines.elementAt(index) == null) 
				{
					continue;
				}
			}

			if (page == this.canvasGame.scrollOffset) 
			{
				this.drawLine(graphics, font, (String) lines.elementAt(index), x, y + row * lineHeight, width, charSpacing, anchor);
			}

			++row;
		}

		this.canvasGame.scrollAtEnd = this.canvasGame.scrollOffset >= (row > 0 ? page : page - 1);
	}

	public void drawImageAt(Graphics graphics, Image image, int x, int y, int anchor) 
	{
		if (image != null) 
		{
			graphics.drawImage(image, x, y, anchor);
		}
	}

	private void drawLine(Graphics graphics, Image[] font, String line, int x, int y, int width, int charSpacing, int anchor) 
	{
		this.drawText(graphics, font, line, (anchor & Graphics.HCENTER) != 0 ? x + (width >> 1) : x, y, charSpacing, anchor);
	}

	// lines of at most width pixels, broken at '\n' and '\r' and wrapped at spaces; a null line stands for '\r'
	private static Vector wrapText(Image[] font, String text, int width, int charSpacing) 
	{
		int columns = (width + charSpacing) / (font[0].getWidth() / 16 + charSpacing);
		Vector lines = new Vector();
		int start = 0;
		int space = -1;

		for (int index = 0; index <= text.length(); ++index) 
		{
			char c = index < text.length() ? text.charAt(index) : '\n';

			if (c == '\n' || c == '\r') 
			{
				lines.addElement(text.substring(start, index));

				if (c == '\r') 
				{
					lines.addElement(null);
				}

				start = index + 1;
				space = -1;
				continue;
			}

			if (c == ' ') 
			{
				space = index;
			}

			if (index - start + 1 > columns) 
			{
				if (space >= start) 
				{
					lines.addElement(text.substring(start, space));
					start = space + 1;
				} 
				else 
				{
					lines.addElement(text.substring(start, index));
					start = index;
				}

				space = -1;
			}
		}

		return lines;
	}
}
