package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

/**
 * Client of the game's server over HTTP. A request call builds a request and send() performs it.
 *
 * Wire format, plain UTF-8 text: each request is a POST to serverUrl + "/" + command whose body
 * holds its fields one per line; each answer is the status on its first line, then the fields
 * that land in response[0], response[1], ...
 *
 *   command      request fields                 answer fields
 *   account      (none: the phone signs in)     screen name, user token
 *   login        screen name, password          screen name, user token
 *   balance      token                          online balance
 *   transaction  token, w or d, amount          W or D, transaction id
 *   command      token, q / c / x, id or ""     id, amount, W or D of the pending transaction
 *                                               (q queries it, c commits it, x cancels it)
 *   ad           token, width, height, views    address of a PNG of that size (fetched by GET)
 *   stats        token, stats string            (none)
 *
 * Status 0 is ok, 4 says that a prior transaction is still pending, and any other status is a
 * failure with its reason in response[0]. serverUrl comes from the JAD attribute Server-URL.
 */
public final class ServerSession {
	public static String serverUrl;
	public String userToken;
	public int status;
	public String[] response;
	public byte[] imageData;
	public int imageLength;
	private String command;
	private String body;

	public ServerSession() 
	{
		this.userToken = "";
		this.response = new String[]{""};
	}

	public void requestAccount() 
	{
		this.prepare("account", "");
	}

	public void requestLogin(String name, String password) 
	{
		this.prepare("login", name + "\n" + password);
	}

	public void requestBalance() 
	{
		this.prepare("balance", this.userToken);
	}

	public void requestTransaction(char type, int amount) 
	{
		this.prepare("transaction", this.userToken + "\n" + type + "\n" + amount);
	}

	public void sendTransactionCommand(char type, String id) 
	{
		this.prepare("command", this.userToken + "\n" + type + "\n" + (id == null ? "" : id));
	}

	public void requestAd(int width, int height, int views) 
	{
		this.prepare("ad", this.userToken + "\n" + width + "\n" + height + "\n" + views);
	}

	public void sendStats(String stats) 
	{
		this.prepare("stats", this.userToken + "\n" + stats);
		this.send();
	}

	private void prepare(String command, String body) 
	{
		this.command = command;
		this.body = body;
	}

	// performs the last request; a failure of any kind comes back as a status and its message
	public void send() 
	{
		try 
		{
			String answer = new String(fetch(serverUrl + "/" + this.command, this.body), "UTF-8");
			Vector lines = new Vector();
			int start = 0;

			for (int index = answer.indexOf('\n'); index != -1; index = answer.indexOf('\n', start)) 
			{
				lines.addElement(answer.substring(start, index));
				start = index + 1;
			}

			lines.addElement(answer.substring(start));
			this.status = Integer.parseInt(((String) lines.elementAt(0)).trim());
			this.response = new String[Math.max(1, lines.size() - 1)];
			this.response[0] = "";

			for (int index = 1; index < lines.size(); ++index) 
			{
				this.response[index - 1] = (String) lines.elementAt(index);
			}
		} 
		catch (Exception e) 
		{
			this.status = -1;
			this.response = new String[]{"COULD NOT CONNECT TO THE SERVER. PLEASE TRY AGAIN LATER."};
		}
	}

	public Image downloadImage(String url) throws IOException 
	{
		this.imageData = fetch(url, null);
		this.imageLength = this.imageData.length;
		return Image.createImage(this.imageData, 0, this.imageLength);
	}

	// a POST of body, or a GET when body is null; the answer's bytes
	private static byte[] fetch(String url, String body) throws IOException 
	{
		HttpConnection connection = (HttpConnection) Connector.open(url);

		try 
		{
			if (body != null) 
			{
				byte[] bytes = body.getBytes("UTF-8");
				connection.setRequestMethod(HttpConnection.POST);
				connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
				OutputStream out = connection.openOutputStream();
				out.write(bytes);
				out.close();
			}

			if (connection.getResponseCode() != HttpConnection.HTTP_OK) 
			{
				throw new IOException("HTTP " + connection.getResponseCode());
			}

			InputStream in = connection.openInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];

			for (int count = in.read(buffer); count != -1; count = in.read(buffer)) 
			{
				bytes.write(buffer, 0, count);
			}

			in.close();
			return bytes.toByteArray();
		} 
		finally 
		{
			connection.close();
		}
	}
}
