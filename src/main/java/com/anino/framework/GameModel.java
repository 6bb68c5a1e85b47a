/*
 * Runs a game on its own thread until running is false, then ends the MIDlet. Each tick calls
 * updateTimers under the object's lock, asks the canvas to repaint and sleeps tickInterval
 * milliseconds. GameCanvas.keyPressed sets keyCode and calls dispatchPendingState under the same
 * lock, so a key press and a tick do not interleave. setState stores the new state before
 * onScreenEnter runs. One Player plays MIDI at a time, and each RMS record holds a key and a value
 * as two UTF strings.
 */
package com.anino.framework;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Base of a game: its state, texts and images, the loop that ticks and repaints it, sounds and
 * records. The canvas hands it key presses through dispatchPendingState.
 */
public abstract class GameModel implements Runnable {
	public static boolean soundEnabled;
	/**
	 * Static, so each new model overwrites it; getAppProperty gives null when the attribute is
	 * absent.
	 */
	public static String version;
	public MIDlet midlet;
	public Canvas canvas;
	public String[] texts;
	public Image[] images;
	public Image[] fontImages;
	public String[] soundFiles;
	public boolean running;
	/**
	 * Milliseconds slept per tick; initModel leaves it at its default of 0.
	 */
	public long tickInterval;
	public int state;
	public int subState;
	/**
	 * Set by the canvas just before it calls dispatchPendingState.
	 */
	public int keyCode;
	/**
	 * The page GameCanvas.drawParagraph paints; drawParagraph sets scrollAtEnd once this reaches
	 * the last page.
	 */
	public int scrollOffset;
	public boolean scrollAtEnd;
	public boolean helpFromGame;
	public int menuTop;
	public int menuTopStep;
	public int menuBottom;
	public int menuBottomStep;
	private Player player;

	public GameModel(MIDlet midlet) 
	{
		this.midlet = midlet;
		version = midlet.getAppProperty("MIDlet-Version");
	}

	/**
	 * Must run before run(): while running is still false, the loop exits at once and the MIDlet
	 * is destroyed.
	 */
	public void initModel() 
	{
		this.texts = new String[94];
		this.images = new Image[23];
		this.state = 0;
		this.running = true;
	}

	public void setState(int newState) 
	{
		this.state = newState;
		this.onScreenEnter(newState);
	}

	public abstract void updateTimers();

	public abstract void dispatchPendingState();

	public abstract void onScreenEnter(int newState);

	// ticks and repaints until running turns false, then ends the MIDlet
	public void run() 
	{
		while (this.running) 
		{
			synchronized (this) 
			{
				this.updateTimers();
			}

			// Outside the lock, since repaint only queues a paint request.
			this.canvas.repaint();

			try 
			{
				// An interrupt is swallowed and the loop goes on.
				Thread.sleep(this.tickInterval);
			} 
			catch (InterruptedException e) 
			{
			}
		}

		this.midlet.notifyDestroyed();
	}

	public void playSound(int loops, String file) 
	{
		// Frees the current player first, so at most one plays.
		this.stopSound();

		try 
		{
			// The file is a class-path resource; a missing file or a device without MIDI support
			// ends in the catch.
			this.player = Manager.createPlayer(this.getClass().getResourceAsStream(file), "audio/midi");
			this.player.setLoopCount(loops);
			this.player.start();
		} 
		catch (Throwable e) 
		{
			// a phone without sound plays on silently
			this.player = null;
		}
	}

	public void stopSound() 
	{
		if (this.player != null) 
		{
			try 
			{
				this.player.stop();
				this.player.close();
			} 
			catch (Throwable e) 
			{
			}

			this.player = null;
		}
	}

	// each record holds a key and its value; a missing key reads as ""
	public String readRecord(String storeName, String key) 
	{
		RecordStore store = null;
		String value = "";

		try 
		{
			// true creates the store when it does not exist yet.
			store = RecordStore.openRecordStore(storeName, true);
			int id = findRecord(store, key);

			// RMS record ids start at 1, so 0 from findRecord means the key is absent.
			if (id != 0) 
			{
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
				in.readUTF();
				value = in.readUTF();
			}
		} 
		catch (Exception e) 
		{
		} 
		finally 
		{
			closeStore(store);
		}

		return value;
	}

	public void writeRecord(String storeName, String key, String value) throws Exception 
	{
		this.writeRecords(storeName, new String[]{key}, new String[]{value});
	}

	/**
	 * keys and values are parallel arrays. Unlike readRecord, errors propagate, but the store is
	 * still closed. A key given twice in keys ends up with its last value.
	 */
	public void writeRecords(String storeName, String[] keys, String[] values) throws Exception 
	{
		RecordStore store = RecordStore.openRecordStore(storeName, true);

		try 
		{
			for (int index = 0; index < keys.length; ++index) 
			{
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				DataOutputStream out = new DataOutputStream(bytes);
				out.writeUTF(keys[index]);
				out.writeUTF(values[index]);
				out.close();
				byte[] record = bytes.toByteArray();
				int id = findRecord(store, keys[index]);

				if (id != 0) 
				{
					store.setRecord(id, record, 0, record.length);
				} 
				else 
				{
					store.addRecord(record, 0, record.length);
				}
			}
		} 
		finally 
		{
			closeStore(store);
		}
	}

	/**
	 * Scans every record in no set order and returns the id of the first whose leading UTF string
	 * equals key, or 0.
	 */
	protected static int findRecord(RecordStore store, String key) throws Exception 
	{
		RecordEnumeration records = store.enumerateRecords(null, null, false);

		while (records.hasNextElement()) 
		{
			int id = records.nextRecordId();
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));

			if (in.readUTF().equals(key)) 
			{
				return id;
			}
		}

		return 0;
	}

	private static void closeStore(RecordStore store) 
	{
		try 
		{
			if (store != null) 
			{
				store.closeRecordStore();
			}
		} 
		catch (Exception e) 
		{
		}
	}
}
