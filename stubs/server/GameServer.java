// Stand-in for the game's online server (connection test, score ranking, cloud save/load): in memory, on the loopback address, for local runs and tests.
/*
 * Run: java stubs/server/GameServer.java PORT
 * PORT 0 takes a free port. The port in use is printed as "GameServer listening on PORT". Point the
 * game's "server" setting (PhasedGameScene.server, default https://game-server.example) at
 * http://127.0.0.1:PORT.
 *
 * Paths under the server address, as the game builds them from getServer():
 *   /soft/game/common/connection_test.json  connection test (PhasedGameScene.checkConnection). The
 *       game posts the body "null"; any non-empty line means connected.
 *   /soft/game/common/register_score.php?game_id=<appId>  register score (getRegisterScoreUrl). Body
 *       "argc=name\tpassword\tscore\tdetail[\timpression]", detail "v2,A,<stage>,<time>". The reply
 *       is the rank, 1 for first. HttpClient.setUrl drops the query, so scores are kept per stage.
 *   /soft/game/common/user.php  register user (getRegisterUserUrl, the admin page): the users with
 *       saved data.
 *   /soft/game/common/ranking.php?game_id=<appId>  ranking page (getRankingUrl). The game appends
 *       "&stage=<stage>" and "&rank=<rank>"; the page lists that stage's scores.
 *   /soft/game/common/save_load.php  cloud save and load (SaveLoadDialogActivity). Body
 *       "com=save|load\tuid=<user>\tpwd=<encoded password>\tgame_id=<appId>\tdata=<URL-encoded JSON>\tvd=null".
 *       Save replies 0; load replies the saved JSON.
 * The game reads only the last line of a reply and ignores the HTTP status.
 *
 * Error codes (HttpClient.lookupText/lookupTextKey):
 *   -1   malformed request: no argc, too few fields, score not an integer, empty name or uid,
 *        unknown com
 *   -50  load: no data saved for this user and game
 *   -51  wrong password for this user
 *   -99  save rejected: data is not a settings object
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * All state lives in these maps, in memory only, so stopping the process loses every score,
 * password and save.
 */
public class GameServer {

  /**
   * HttpServer matches a context by path prefix, so a request such as register_score.php?game_id=7
   * reaches its handler and the query plays no part in routing.
   */
  private static final String BASE = "/soft/game/common/";

  /** One registered score. */
  static class Entry {
    String name;
    int score;
    /**
     * time and impression are kept as sent, empty when the game left them out.
     */
    String time;
    String impression;
  }

  /** Scores per stage, in order of arrival. */
  private final Map<String, List<Entry>> scores = new HashMap<String, List<Entry>>();
  /** Encoded password per user id, set by the user's first save. */
  private final Map<String, String> passwords = new TreeMap<String, String>();
  /** Saved settings JSON per user id, then per game id. */
  private final Map<String, Map<String, String>> saves = new TreeMap<String, Map<String, String>>();

  public static void main(String[] args) throws IOException {
    // Play reads the port from this first output line; the server keeps running after main
    // returns.
    HttpServer server = start(Integer.parseInt(args[0]));
    System.out.println("GameServer listening on " + server.getAddress().getPort());
  }

  /** Starts a server on the loopback address, as main does; port 0 takes a free port. */
  public static HttpServer start(int port) throws IOException {
    GameServer game = new GameServer();
    // Bound to the loopback address, so only this machine can connect; backlog 0 leaves the system
    // default.
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    // With no executor set, every exchange runs on the one dispatcher thread, so the maps need no
    // locking.
    server.createContext(BASE + "connection_test.json", ex -> reply(ex, "text/plain", "ok"));
    // Each handler reads the body or query, asks this GameServer for a string and replies with
    // status 200, error codes included.
    server.createContext(BASE + "register_score.php", ex -> reply(ex, "text/plain", game.registerScore(readBody(ex))));
    server.createContext(BASE + "ranking.php", ex -> reply(ex, "text/html", game.ranking(query(ex))));
    server.createContext(BASE + "user.php", ex -> reply(ex, "text/html", game.users()));
    server.createContext(BASE + "save_load.php", ex -> reply(ex, "text/plain", game.saveLoad(readBody(ex))));
    server.start();
    return server;
  }

  /** Stores a score and answers its rank among the stage's scores, or an error code. */
  String registerScore(String body) {
    if (!body.startsWith("argc=")) {
      return "-1";
    }
    // Limit -1 keeps trailing empty fields; the fields are name, password, score, detail and an
    // optional impression, and the password is never checked here.
    String[] f = body.substring("argc=".length()).split("\t", -1);
    if (f.length < 4 || f[0].trim().isEmpty()) {
      return "-1";
    }
    Entry e = new Entry();
    e.name = f[0];
    try {
      // A score that is not an int, or overflows int, gives -1.
      e.score = Integer.parseInt(f[2].trim());
    } catch (NumberFormatException ex) {
      return "-1";
    }
    // detail is "v2,A,<stage>,<time>", or empty when the game sent none.
    String[] d = f[3].split(",", 4);
    // Limit 4 keeps commas in the time: detail v2,A,3,45.2 gives stage 3 and time 45.2; an empty
    // detail puts the score in the empty stage.
    String stage = d.length > 2 ? d[2] : "";
    e.time = d.length > 3 ? d[3] : "";
    e.impression = f.length > 4 ? f[4] : "";
    // Scores are only appended, so one name can hold several places.
    List<Entry> list = scores.computeIfAbsent(stage, k -> new ArrayList<Entry>());
    list.add(e);
    // The new entry counts against all, itself included but never higher: after 100 and 80,
    // another 80 gets rank 2.
    return "" + rankOf(list, e.score);
  }

  /** 1 plus the number of higher scores, so equal scores share a rank. */
  private static int rankOf(List<Entry> list, int score) {
    int rank = 1;
    for (Entry o : list) {
      if (o.score > score) {
        rank++;
      }
    }
    return rank;
  }

  /** A page listing one stage's scores, best first. */
  String ranking(Map<String, String> q) {
    String stage = q.getOrDefault("stage", "");
    // A copy is sorted, so the stored list keeps its arrival order.
    List<Entry> list = new ArrayList<Entry>(scores.getOrDefault(stage, new ArrayList<Entry>()));
    // Best first; List.sort is stable, so equal scores keep arrival order.
    list.sort((a, b) -> Integer.compare(b.score, a.score));
    StringBuilder sb = new StringBuilder("<html><body><h1>Ranking ");
    sb.append(esc(q.getOrDefault("game_id", ""))).append(" stage ").append(esc(stage)).append("</h1>\n<table>\n");
    sb.append("<tr><th>rank</th><th>name</th><th>score</th><th>time</th><th>impression</th></tr>\n");
    for (Entry e : list) {
      // Ties repeat a rank: scores 100, 80, 80 show 1, 2, 2.
      sb.append("<tr><td>").append(rankOf(list, e.score)).append("</td><td>").append(esc(e.name))
          .append("</td><td>").append(e.score).append("</td><td>").append(esc(e.time))
          .append("</td><td>").append(esc(e.impression)).append("</td></tr>\n");
    }
    return sb.append("</table></body></html>").toString();
  }

  /** A page listing the users with saved data and their games. */
  String users() {
    StringBuilder sb = new StringBuilder("<html><body><h1>Users</h1>\n<ul>\n");
    // saves and its inner maps are TreeMaps, so users come in uid order and their games in game id
    // order.
    for (Map.Entry<String, Map<String, String>> u : saves.entrySet()) {
      sb.append("<li>").append(esc(u.getKey())).append(": ").append(esc(String.join(", ", u.getValue().keySet())))
          .append("</li>\n");
    }
    return sb.append("</ul></body></html>").toString();
  }

  /** com=save stores data per uid and game_id and answers 0; com=load answers the saved JSON. */
  String saveLoad(String body) {
    Map<String, String> p = new HashMap<String, String>();
    // Pairs split at the first '=', so values may hold '='; a pair with no key is dropped and a
    // repeated key keeps its last value.
    for (String kv : body.split("\t")) {
      int eq = kv.indexOf('=');
      if (eq > 0) {
        p.put(kv.substring(0, eq), kv.substring(eq + 1));
      }
    }
    String com = p.getOrDefault("com", "");
    String uid = p.getOrDefault("uid", "");
    String pwd = p.getOrDefault("pwd", "");
    String gameId = p.getOrDefault("game_id", "");
    // An empty game_id is accepted and stored like any other.
    if (uid.trim().isEmpty() || !(com.equals("save") || com.equals("load"))) {
      return "-1";
    }
    // The password arrives encoded (or empty) and is compared as it came.
    String known = passwords.get(uid);
    // A uid with no stored password passes with any password, so a load for an unknown user
    // reaches -50 rather than -51.
    if (known != null && !known.equals(pwd)) {
      return "-51";
    }
    if (com.equals("load")) {
      // Load answers the JSON as stored, already decoded by save.
      String data = saves.getOrDefault(uid, new HashMap<String, String>()).get(gameId);
      return data == null ? "-50" : data;
    }
    // Percent-decoded before the check: %7B%22a%22%3A1%7D is stored as {"a":1}, and '+' becomes a
    // space.
    String data = URLDecoder.decode(p.getOrDefault("data", ""), StandardCharsets.UTF_8);
    // The game takes a load reply with '{' as settings and any other as an error code.
    if (!data.trim().startsWith("{")) {
      return "-99";
    }
    // Set only after the data passes, so a rejected first save fixes no password; an accepted save
    // stores the pwd it came with, which matched any earlier one.
    passwords.put(uid, pwd);
    // Replaces any earlier save of this game for the user.
    saves.computeIfAbsent(uid, k -> new TreeMap<String, String>()).put(gameId, data);
    return "0";
  }

  private static String esc(String s) {
    // '&' goes first so the '&' of the entities added after it is not escaped again.
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  private static String readBody(HttpExchange ex) throws IOException {
    return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
  }

  private static Map<String, String> query(HttpExchange ex) {
    Map<String, String> q = new HashMap<String, String>();
    // The raw query is split on '&' before decoding, so an encoded %26 inside a value stays in it.
    String raw = ex.getRequestURI().getRawQuery();
    if (raw != null) {
      for (String kv : raw.split("&")) {
        int eq = kv.indexOf('=');
        if (eq > 0) {
          q.put(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8),
              URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
      }
    }
    return q;
  }

  private static void reply(HttpExchange ex, String type, String text) throws IOException {
    // The length sent is the UTF-8 byte count, not the string length, so non-ASCII names arrive
    // whole; closing the body ends the exchange.
    byte[] b = (text + "\n").getBytes(StandardCharsets.UTF_8);
    ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
    ex.sendResponseHeaders(200, b.length);
    try (OutputStream os = ex.getResponseBody()) {
      os.write(b);
    }
  }
}
