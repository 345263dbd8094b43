// Stand-in for the PHPWind and Discuz forum servers that app.worker.SiteWorker logs in to and
// that the downloader fetches attachments from. It is not part of the product: a small HTTP
// server on 127.0.0.1 (plain JDK com.sun.net.httpserver) with the forums and users of a data file.
//
// Start: forum.ForumServer <port> <data file>, e.g. 18080 stubs/forum/users.txt. Forum addresses
// to type in the settings are http://127.0.0.1:<port>/<forum path>, e.g. .../phpwind.
//
// Paths under a forum's address:
//   PHPWind: login.php (POST pwuser, pwpwd, customquest, answer, gdcode), ck.php (captcha image),
//            u.php (the user's page with 在线时间), job.php?action=download&aid=<file> (attachment)
//   Discuz:  logging.php?action=login (POST username, password, question, answer, seccodeverify),
//            seccode.php (captcha image), my.php (在线时间), attachment.php?aid=<file>
// Sessions are kept by the cookie "<forum path>_sid". A logged-in user's online time grows by the
// time between two of his requests, when they come within ONLINE_HOLD of each other.
package forum;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class ForumServer {
	static final long ONLINE_HOLD = 30 * 60 * 1000L;

	static class Forum {
		String path;
		boolean phpwind;
		boolean captcha;
		Map<String, User> users = new HashMap<>();
	}

	static class User {
		String name, password, question, answer;
		long onlineMillis;
	}

	static class Session {
		Forum forum;
		User user;
		String captcha;
		long lastSeen;
	}

	private final Map<String, Forum> forums = new HashMap<>();
	private final Map<String, Session> sessions = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	private File files;
	private String lastCaptcha;
	private HttpServer server;
	private ExecutorService executor;

	/**
	 * Data file lines (UTF-8, "#" starts a comment), fields split by "|":
	 * forum|path|PHPWind or Discuz|captcha yes/no
	 * user|forum path|name|password|security question|answer|online hours
	 * files|folder of attachments (relative to the data file's folder)
	 */
	public ForumServer(int port, File dataFile) throws IOException {
		List<String> lines = Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8);
		for (String line : lines) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|", -1);
			if (f[0].equals("forum")) {
				Forum forum = new Forum();
				forum.path = f[1];
				forum.phpwind = f[2].equalsIgnoreCase("PHPWind");
				forum.captcha = f[3].equalsIgnoreCase("yes");
				forums.put(forum.path, forum);
			} else if (f[0].equals("user")) {
				User user = new User();
				user.name = f[2];
				user.password = f[3];
				user.question = f[4];
				user.answer = f[5];
				user.onlineMillis = Long.parseLong(f[6].trim()) * 3600 * 1000L;
				forums.get(f[1]).users.put(user.name, user);
			} else if (f[0].equals("files")) {
				files = new File(dataFile.getAbsoluteFile().getParentFile(), f[1]);
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		for (final Forum forum : forums.values()) {
			server.createContext("/" + forum.path + "/", new HttpHandler() {
				public void handle(HttpExchange exchange) throws IOException {
					try {
						serve(forum, exchange);
					} finally {
						exchange.close();
					}
				}
			});
		}
		executor = Executors.newCachedThreadPool();
		server.setExecutor(executor);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The answer of the captcha drawn last, for tests. */
	public synchronized String lastCaptcha() {
		return lastCaptcha;
	}

	void serve(Forum forum, HttpExchange exchange) throws IOException {
		String page = exchange.getRequestURI().getPath().substring(forum.path.length() + 2);
		Map<String, String> query = parse(exchange.getRequestURI().getRawQuery(), "UTF-8");
		Session session = session(forum, exchange);
		if (page.equals(forum.phpwind ? "ck.php" : "seccode.php")) {
			sendCaptcha(session, exchange);
		} else if (page.equals(forum.phpwind ? "login.php" : "logging.php")
				&& exchange.getRequestMethod().equals("POST")) {
			sendText(exchange, 200, logIn(forum, session, readForm(exchange)));
		} else if (page.equals(forum.phpwind ? "u.php" : "my.php")) {
			sendText(exchange, 200, session.user == null ? "您还没有登录，请先登录"
					: "<html><body>用户名：" + session.user.name + "<br>在线时间："
					+ (forum.phpwind ? "" : "总计在线 ") + session.user.onlineMillis / 3600000L + " 小时</body></html>");
		} else if (page.equals(forum.phpwind ? "job.php" : "attachment.php") && query.get("aid") != null) {
			sendFile(session, query.get("aid"), exchange);
		} else {
			sendText(exchange, 404, "页面不存在");
		}
	}

	/** Finds the request's session, or starts one and sets its cookie; counts online time. */
	synchronized Session session(Forum forum, HttpExchange exchange) {
		String name = forum.path + "_sid";
		Session session = null;
		List<String> cookies = exchange.getRequestHeaders().get("Cookie");
		if (cookies != null) {
			for (String header : cookies) {
				for (String pair : header.split(";")) {
					String[] kv = pair.trim().split("=", 2);
					if (kv.length == 2 && kv[0].equals(name) && sessions.get(kv[1]) != null
							&& sessions.get(kv[1]).forum == forum) {
						session = sessions.get(kv[1]);
					}
				}
			}
		}
		long now = System.currentTimeMillis();
		if (session == null) {
			session = new Session();
			session.forum = forum;
			String sid = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
			sessions.put(sid, session);
			exchange.getResponseHeaders().add("Set-Cookie", name + "=" + sid + "; path=/" + forum.path);
		} else if (session.user != null && now - session.lastSeen <= ONLINE_HOLD) {
			session.user.onlineMillis += now - session.lastSeen;
		}
		session.lastSeen = now;
		return session;
	}

	synchronized String logIn(Forum forum, Session session, Map<String, String> form) {
		String code = form.get(forum.phpwind ? "gdcode" : "seccodeverify");
		String expected = session.captcha;
		session.captcha = null;
		if (forum.captcha && (expected == null || code == null || !expected.equalsIgnoreCase(code.trim()))) {
			return forum.phpwind ? "认证码不正确或已过期" : "验证码输入错误，请返回修改";
		}
		User user = forum.users.get(form.get(forum.phpwind ? "pwuser" : "username"));
		if (user == null || !user.password.equals(form.get(forum.phpwind ? "pwpwd" : "password"))) {
			return forum.phpwind ? "用户名或密码错误" : "登录失败，密码错误";
		}
		if (!user.question.isEmpty() && (!user.question.equals(form.get(forum.phpwind ? "customquest" : "question"))
				|| !user.answer.equals(form.get("answer")))) {
			return forum.phpwind ? "安全问题回答错误" : "登录失败，安全提问回答错误";
		}
		session.user = user;
		return forum.phpwind ? "您已经顺利登录 " + user.name : "欢迎您回来，" + user.name;
	}

	void sendCaptcha(Session session, HttpExchange exchange) throws IOException {
		String code = String.valueOf(1000 + random.nextInt(9000));
		synchronized (this) {
			session.captcha = code;
			lastCaptcha = code;
		}
		BufferedImage image = new BufferedImage(60, 24, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 60, 24);
		g.setColor(Color.LIGHT_GRAY);
		for (int i = 0; i < 6; i++) {
			g.drawLine(random.nextInt(60), random.nextInt(24), random.nextInt(60), random.nextInt(24));
		}
		g.setColor(Color.BLUE);
		g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 18));
		g.drawString(code, 6, 18);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		exchange.getResponseHeaders().set("Content-Type", "image/png");
		send(exchange, 200, out.toByteArray());
	}

	void sendFile(Session session, String name, HttpExchange exchange) throws IOException {
		File file = files == null ? null : new File(files, name);
		if (session.user == null) {
			sendText(exchange, 403, "您没有权限下载此附件，请先登录");
		} else if (file == null || !file.isFile() || !file.getParentFile().equals(files)) {
			sendText(exchange, 404, "附件不存在或已被删除");
		} else {
			exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
			exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + name + "\"");
			exchange.sendResponseHeaders(200, file.length());
			try (InputStream in = new FileInputStream(file); OutputStream out = exchange.getResponseBody()) {
				in.transferTo(out);
			}
		}
	}

	static void sendText(HttpExchange exchange, int status, String text) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
		send(exchange, status, text.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Reads a url-encoded form in the charset its Content-Type names, else UTF-8. */
	static Map<String, String> readForm(HttpExchange exchange) throws IOException {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		String charset = "UTF-8";
		if (type != null && type.toLowerCase().contains("charset=")) {
			charset = type.substring(type.toLowerCase().indexOf("charset=") + 8).split(";")[0].trim();
		}
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		return parse(body, charset);
	}

	static Map<String, String> parse(String text, String charset) throws IOException {
		Map<String, String> fields = new HashMap<>();
		if (text != null) {
			for (String pair : text.split("&")) {
				String[] kv = pair.split("=", 2);
				if (kv[0].length() > 0) {
					fields.put(URLDecoder.decode(kv[0], charset), kv.length > 1 ? URLDecoder.decode(kv[1], charset) : "");
				}
			}
		}
		return fields;
	}

	public static void main(String[] args) throws IOException {
		ForumServer server = new ForumServer(Integer.parseInt(args[0]), new File(args[1]));
		server.start();
		System.out.println("论坛模拟服务器已启动: http://127.0.0.1:" + server.getPort() + "/");
		for (String path : server.forums.keySet()) {
			Forum forum = server.forums.get(path);
			System.out.println("  " + (forum.phpwind ? "PHPWind" : "Discuz") + (forum.captcha ? " (验证码)" : "")
					+ ": http://127.0.0.1:" + server.getPort() + "/" + path);
		}
	}
}
