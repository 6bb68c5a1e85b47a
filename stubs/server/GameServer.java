package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the game's server, the phone sign-in it does and the ads it hands out: a plain
 * Java SE program, not the real service. It speaks the wire format documented in
 * src/main/java/unnamed/ServerSession.java and keeps its accounts, pending transactions, ads and
 * stats in memory while it runs.
 *
 * java stubs/server/GameServer.java [--port 8080] [--phone NAME] NAME:PASSWORD:BALANCE ...
 *
 * --phone names the account the phone signs in as; without it the phone's sign-in is refused.
 */
public final class GameServer {
	private static final class Account {
		String name;
		String password;
		int balance;
		Transaction pending;
	}

	private static final class Transaction {
		String id;
		int amount;
		String type;
	}

	private final Map<String, Account> accounts = new HashMap<>();
	private final Map<String, Account> tokens = new HashMap<>();
	private final Map<String, byte[]> ads = new java.util.concurrent.ConcurrentHashMap<>();
	private final SecureRandom random = new SecureRandom();
	private final String phoneAccount;
	private int transactions;
	private HttpServer http;
	public final List<String> stats = new ArrayList<>();

	public GameServer(String phoneAccount, String... accounts) {
		this.phoneAccount = phoneAccount;
		for (String entry : accounts) {
			String[] fields = entry.split(":");
			Account account = new Account();
			account.name = fields[0];
			account.password = fields[1];
			account.balance = Integer.parseInt(fields[2]);
			this.accounts.put(account.name, account);
		}
	}

	/** Serves on the port (0 for a free one) of localhost and returns the port. */
	public int start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		http.createContext("/", this::handle);
		http.start();
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public synchronized int balance(String name) {
		return accounts.get(name).balance;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] answer;
		String type = "text/plain; charset=utf-8";
		if (path.startsWith("/ads/")) {
			answer = ads.get(path);
			type = "image/png";
		} else {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
			answer = answer(path.substring(1), body.split("\n", -1), base).getBytes(StandardCharsets.UTF_8);
			System.out.println(path + " " + body.replace('\n', ' ') + " -> " + new String(answer, StandardCharsets.UTF_8).replace('\n', ' '));
		}
		if (answer == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	private synchronized String answer(String command, String[] fields, String base) throws IOException {
		if (command.equals("account")) {
			if (phoneAccount == null) {
				return "1\nTHIS PHONE HAS NO ACCOUNT. PLEASE LOG-IN.";
			}
			return logIn(accounts.get(phoneAccount));
		}
		if (command.equals("login")) {
			Account account = accounts.get(fields[0]);
			if (account == null || fields.length < 2 || !account.password.equals(fields[1])) {
				return "2\nWRONG SCREEN NAME OR PASSWORD.";
			}
			return logIn(account);
		}
		Account account = tokens.get(fields[0]);
		if (account == null) {
			return "3\nPLEASE LOG-IN AGAIN.";
		}
		switch (command) {
		case "balance":
			return "0\n" + account.balance;
		case "transaction":
			return request(account, fields[1], Integer.parseInt(fields[2]));
		case "command":
			return settle(account, fields[1], fields[2]);
		case "ad":
			return "0\n" + base + makeAd(Integer.parseInt(fields[1]), Integer.parseInt(fields[2]));
		case "stats":
			stats.add(account.name + " " + fields[1]);
			System.out.println("stats of " + account.name + ": " + fields[1]);
			return "0";
		default:
			return "9\nUNKNOWN REQUEST.";
		}
	}

	private String logIn(Account account) {
		String token = Long.toHexString(random.nextLong());
		tokens.put(token, account);
		return "0\n" + account.name + "\n" + token;
	}

	private String request(Account account, String type, int amount) {
		if (account.pending != null) {
			return "4\nA PRIOR TRANSACTION IS PENDING.";
		}
		if (amount <= 0) {
			return "5\nTHE AMOUNT MUST BE MORE THAN $0.";
		}
		if (type.equals("w") && amount > account.balance) {
			return "5\nMONEY SHOULD BE LESS THAN OR EQUAL TO THE ONLINE BANK.";
		}
		Transaction transaction = new Transaction();
		transaction.id = "T" + (++transactions);
		transaction.amount = amount;
		transaction.type = type.toUpperCase();
		account.pending = transaction;
		return "0\n" + transaction.type + "\n" + transaction.id;
	}

	private String settle(Account account, String action, String id) {
		Transaction transaction = account.pending;
		if (transaction == null || !id.isEmpty() && !id.equals(transaction.id)) {
			return "6\nNO SUCH TRANSACTION IS PENDING.";
		}
		if (action.equals("c")) {
			if (transaction.type.equals("W") && transaction.amount > account.balance) {
				return "5\nMONEY SHOULD BE LESS THAN OR EQUAL TO THE ONLINE BANK.";
			}
			account.balance += transaction.type.equals("W") ? -transaction.amount : transaction.amount;
			account.pending = null;
		} else if (action.equals("x")) {
			account.pending = null;
		}
		return "0\n" + transaction.id + "\n" + transaction.amount + "\n" + transaction.type;
	}

	// a flat PNG of the asked size, a new colour for each ad
	private String makeAd(int width, int height) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setColor(Color.getHSBColor((ads.size() * 0.15f) % 1, 0.6f, 0.9f));
		graphics.fillRect(0, 0, width, height);
		graphics.setColor(Color.BLACK);
		graphics.drawRect(0, 0, width - 1, height - 1);
		graphics.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		String path = "/ads/" + (ads.size() + 1) + ".png";
		ads.put(path, png.toByteArray());
		return path;
	}

	public static void main(String[] args) throws IOException {
		int port = 8080;
		String phone = null;
		List<String> accounts = new ArrayList<>();
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("--port")) {
				port = Integer.parseInt(args[++i]);
			} else if (args[i].equals("--phone")) {
				phone = args[++i];
			} else {
				accounts.add(args[i]);
			}
		}
		System.setProperty("java.awt.headless", "true");
		GameServer server = new GameServer(phone, accounts.toArray(new String[0]));
		System.out.println("game server stand-in on http://localhost:" + server.start(port));
	}
}
