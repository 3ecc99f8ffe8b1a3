// Backend replacement: serves the app's HTTP endpoints from seed data and kept state; not the real servers.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Runs on a free loopback port and becomes the JVM's HTTP proxy (http.proxyHost/http.proxyPort), so the
 * app's absolute URLs reach it; it routes on host + path. Times go out as epoch ms minus 8 hours, because
 * the app adds 8 hours before formatting (DateFormatUtils.formatDate). StatusID: 4 finished, 2 live, 1 not started.
 */
public class Backend {
	static final long H8 = 8 * 3600 * 1000L;
	static final int PAGE = 10;
	static final String FINISHED = "4", LIVE = "2", NOT_STARTED = "1";

	static class League { String leagueId, ENAlias, CNAlias, type, leagueType, logo; Map<String, String> rounds = new HashMap<>(); }
	static class Team { String id, league, name, logo, conf = ""; }
	static class Match { String id, league, round = "", home, visit, at, stadium = ""; int day; int[] score, live; transient long t; }
	static class Member { String id, type, blogId, nickName = "", headUrl = "", device; int exp; long created; }
	static class Comment { String id, member, match, pid, content; int ago, agree; transient long time; }
	static class Guess { String member, match, option; Boolean won; }
	static class Follow { String user, leagueId, teamId, type, en; }
	static class Data {
		Map<String, String> version;
		int guessPoints;
		List<League> leagues = new ArrayList<>();
		List<Team> teams = new ArrayList<>();
		List<Match> matches = new ArrayList<>();
		Map<String, List<Map<String, String>>> carousels = new HashMap<>();
		List<Member> members = new ArrayList<>();
		List<Guess> guesses = new ArrayList<>();
		List<Comment> comments = new ArrayList<>();
		List<Follow> follows = new ArrayList<>();
	}

	private final HttpServer server;
	private final List<String> log = Collections.synchronizedList(new ArrayList<>());
	private final Data d;
	private final LocalDate today = LocalDate.now(); // match days are resolved against the start day
	private final Map<String, String> sessions = new HashMap<>(); // session id -> device id (initSession)
	private volatile Pattern failing; // requests whose URL this finds get an error reply

	/** Loads the seed data, starts the server and points the JVM's http proxy at it. */
	public static Backend start() {
		try {
			Backend b = new Backend();
			System.setProperty("http.proxyHost", b.server.getAddress().getAddress().getHostAddress());
			System.setProperty("http.proxyPort", String.valueOf(b.server.getAddress().getPort()));
			return b;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** From now on, requests whose URL the pattern finds get an error reply (404), as from a failing server. */
	public void fail(String urlPattern) {
		failing = Pattern.compile(urlPattern);
	}

	/** One entry per request: "METHOD absolute-url cookie=<Cookie header or empty>". */
	public List<String> requests() {
		synchronized (log) {
			return new ArrayList<>(log);
		}
	}

	private Backend() throws IOException {
		String file = System.getProperty("backend.data", "stubs/backend/data.json");
		d = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8), Data.class);
		long now = System.currentTimeMillis();
		for (Match m : d.matches) {
			m.t = today.plusDays(m.day).atTime(LocalTime.parse(m.at)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
		}
		d.matches.sort(Comparator.comparingLong(m -> m.t));
		for (int i = 0; i < d.members.size(); i++) {
			d.members.get(i).id = String.valueOf(i + 1);
			d.members.get(i).created = now;
		}
		for (int i = 0; i < d.comments.size(); i++) {
			d.comments.get(i).id = String.valueOf(i + 1);
			d.comments.get(i).time = now - d.comments.get(i).ago * 60000L;
		}
		settle();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	private void handle(HttpExchange ex) throws IOException {
		URI u = ex.getRequestURI();
		String host = u.getHost();
		if (host == null) {
			host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
		}
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		log.add(ex.getRequestMethod() + " http://" + host + u.getRawPath() + (u.getRawQuery() == null ? "" : "?" + u.getRawQuery())
				+ " cookie=" + (cookie == null ? "" : cookie));
		Object reply;
		try {
			synchronized (this) {
				reply = failing != null && failing.matcher(host + u.getRawPath() + "?" + u.getRawQuery()).find() ? null
						: route(host, u.getPath(), query(u.getRawQuery()), ex);
			}
		} catch (RuntimeException e) {
			reply = null;
		}
		Charset cs = host.equals("www.sportsapp.example") ? Charset.forName("GBK") : StandardCharsets.UTF_8;
		byte[] body = reply == null ? new byte[0] : reply.toString().getBytes(cs);
		ex.getResponseHeaders().set("Content-Type", (reply instanceof JsonElement ? "application/json" : "text/plain") + "; charset=" + cs.name());
		ex.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(body);
		}
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String p : raw.split("&")) {
				int i = p.indexOf('=');
				if (i > 0) {
					q.put(p.substring(0, i), URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}

	/** JSON string, element or null for a Java reply; null means 404. */
	private Object route(String host, String path, Map<String, String> q, HttpExchange ex) {
		settle();
		switch (host) {
		case "data.sportsapp.example":
			return path.startsWith("/spirit/app/") ? data(path.substring(12).split("/")) : null;
		case "passport.sportsapp.example":
			return passport(path, q, ex);
		case "nba.scoresfeed.example":
			if (!path.endsWith("/GetDateScheduleList")) return null;
			int month = Integer.parseInt(q.get("month")), day = Integer.parseInt(q.get("day"));
			return obj("DateScheduleList", rows(m -> m.league.equals(league(q.get("leagueID")).leagueId)
					&& date(m).getMonthValue() == month && date(m).getDayOfMonth() == day));
		case "soccer.scoresfeed.example":
			if (!path.endsWith("/GetLeagueRoundSchedules")) return null;
			League l = league(q.get("leagueAlias"));
			return obj("ScheduleList", rows(m -> m.league.equals(l.leagueId) && m.round.equals(q.get("round"))));
		case "www.sportsapp.example": // sent in GBK
			return d.carousels.containsKey(path) ? new Gson().toJsonTree(d.carousels.get(path)) : null;
		case "www.scoresfeed.example":
			if (!path.equals("/api/index.php") || !"Version".equals(q.get("c")) || !"getNew".equals(q.get("a"))) return null;
			return obj("plat", arr(new Gson().toJsonTree(d.version)));
		default:
			return null;
		}
	}

	private Object data(String[] s) {
		switch (s[s.length - 1]) {
		case "gettodayschedule.json":
			return rows(m -> date(m).equals(today));
		case "getleaguelist.json": {
			JsonArray a = new JsonArray();
			for (League l : d.leagues) {
				a.add(obj("leagueId", l.leagueId, "ENAlias", l.ENAlias, "CNAlias", l.CNAlias, "type", l.type, "leagueType", l.leagueType));
			}
			return obj("leagueList", a);
		}
		case "getbasketballscheduledatelist.json": {
			League l = league(s[1]);
			JsonArray a = new JsonArray();
			d.matches.stream().filter(m -> m.league.equals(l.leagueId)).map(m -> date(m).toString()).distinct()
					.forEach(t -> a.add(obj("MatchGTM8Time", t)));
			return obj("ScheduleDateList", a);
		}
		case "getsoccermatchweekoftime.json": {
			League l = league(s[1]);
			Map<String, List<Match>> rounds = d.matches.stream().filter(m -> m.league.equals(l.leagueId))
					.collect(Collectors.groupingBy(m -> m.round));
			JsonArray a = new JsonArray();
			rounds.keySet().stream().sorted(Comparator.comparingInt(Integer::parseInt)).forEach(r -> a.add(obj(
					"MatchTypeID", r, "MatchWeek", r, "MatchTypeMemo", l.rounds.getOrDefault(r, "第" + r + "轮"),
					"minTime", rounds.get(r).get(0).t - H8, "maxTime", rounds.get(r).get(rounds.get(r).size() - 1).t - H8)));
			return a;
		}
		case "getsoccermonthschedulelist.json": {
			League l = league(s[1]);
			return obj("ScheduleList", rows(m -> m.league.equals(l.leagueId) && date(m).getMonthValue() == Integer.parseInt(s[2])));
		}
		case "getschedules.json":
			return rows(m -> m.league.equals(league("NATL_WCUP").leagueId));
		case "getsoccerteamstandings.json":
			return footballTable(league(s[1]));
		case "getnbateamstandings.json":
			return nbaStandings(league(s[1]), s[2]);
		case "getleagueteamlist.json": {
			JsonObject o = new JsonObject();
			for (League l : d.leagues) {
				JsonArray a = new JsonArray();
				for (Team t : d.teams) {
					if (t.league.equals(l.leagueId)) {
						a.add(obj("TeamName", t.name, "TeamID", t.id, l.type.equals("1") ? "SmallLogo" : "SLogoUrl", t.logo));
					}
				}
				o.add(l.leagueId + "-" + l.ENAlias + "-" + l.CNAlias + "-" + l.logo + "-" + l.type, obj("data", a));
			}
			return o;
		}
		case "getsoccerteammonthschedulelist.json":
		case "getbasketballteammonthschedulelist.json": {
			League l = league(s[1]);
			JsonArray a = rows(m -> m.league.equals(l.leagueId) && (m.home.equals(s[2]) || m.visit.equals(s[2]))
					&& date(m).getMonthValue() == Integer.parseInt(s[3]));
			return obj(s[4].startsWith("getsoccer") ? "ScheduleList" : "MonthScheduleList", a);
		}
		default:
			return null;
		}
	}

	private Object passport(String path, Map<String, String> q, HttpExchange ex) {
		String[] s = path.startsWith("/AppSportSpirit/") ? path.substring(16).split("/") : new String[] {path};
		Member me = member(q.containsKey("userId") ? q.get("userId") : q.get("memberId"));
		switch (s[0]) {
		case "/getCookie": {
			String sid = UUID.randomUUID().toString().replace("-", "");
			sessions.put(sid, null);
			ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sid + "; Path=/");
			return obj("session", sid);
		}
		case "/SportSpiritUser/initSession": {
			String sid = sid(ex);
			if (sid == null || !sessions.containsKey(sid) || q.get("id") == null) return "0";
			sessions.put(sid, q.get("id"));
			return "1";
		}
		case "/SportSpiritUser/miniBlogLogin": {
			String type = q.get("type"), blogId = q.get("blogId");
			if (type == null || blogId == null || blogId.isEmpty()) return "0";
			Member u = d.members.stream().filter(m -> m.type.equals(type) && m.blogId.equals(blogId)).findFirst().orElse(null);
			if (u == null) {
				u = new Member();
				u.id = String.valueOf(d.members.size() + 1);
				u.type = type;
				u.blogId = blogId;
				u.created = System.currentTimeMillis();
				d.members.add(u);
			}
			if (q.get("nickName") != null) u.nickName = q.get("nickName");
			if (q.get("headPic") != null) u.headUrl = q.get("headPic");
			if (sid(ex) != null && sessions.get(sid(ex)) != null) u.device = sessions.get(sid(ex));
			return obj("member", obj("id", u.id, "level", level(u), "email", null, "phone", null, "headUrl", u.headUrl,
					"miniBlogType", u.type, "registerMacheID", u.device, "sex", null, "birthday", null, "province", null,
					"city", null, "county", null, "profession", null, "boundState", "0", "experience", u.exp % 500,
					"experienceTotal", u.exp, "createTime", u.created, "miniBlogID", u.blogId, "nickName", u.nickName, "password", null));
		}
		case "/SportSpirit/saveGuess": { // 1 first guess, 3 changed, 2 same again, 4 started, 0 failure
			Match m = match(q.get("scheduleId"));
			String opt = q.get("guessOption");
			if (me == null || m == null || opt == null || !opt.matches("[012]")) return "0";
			if (!status(m).equals(NOT_STARTED)) return "4";
			Guess g = guess(me.id, m.id);
			if (g == null) {
				g = new Guess();
				g.member = me.id;
				g.match = m.id;
				g.option = opt;
				d.guesses.add(g);
				return "1";
			}
			if (g.option.equals(opt)) return "2";
			g.option = opt;
			return "3";
		}
		case "getGuessResultList": {
			JsonArray a = new JsonArray();
			for (Guess g : d.guesses) {
				if (me != null && g.member.equals(me.id)) a.add(obj("scheduleId", g.match, "guessOption", g.option, "winOrfail", winOrfail(g)));
			}
			return obj("guessResultList", a);
		}
		case "getScheduleGuessDetail": {
			Match m = match(q.get("scheduleId"));
			if (m == null) return new JsonArray();
			Guess g = me == null ? null : guess(me.id, m.id);
			List<Guess> all = d.guesses.stream().filter(x -> x.match.equals(m.id)).collect(Collectors.toList());
			JsonObject r = row(m);
			r.addProperty("counts", String.valueOf(all.size()));
			r.addProperty("increase", String.valueOf(d.guessPoints));
			put(r, "guessOption", g == null ? null : g.option);
			put(r, "winOrfail", winOrfail(g));
			put(r, "points", g != null && Boolean.TRUE.equals(g.won) ? String.valueOf(d.guessPoints) : null);
			if (m.score == null) {
				put(r, "HomeScore", null);
				put(r, "VisitingScore", null);
			}
			r.addProperty("homeWinScale", share(all, "1"));
			r.addProperty("Draw", share(all, "0"));
			r.addProperty("visitWinScale", share(all, "2"));
			return arr(r);
		}
		case "getHotTeamListDetail": {
			JsonArray a = new JsonArray();
			for (Follow f : d.follows) {
				Team t = team(f.teamId);
				if (me != null && f.user.equals(me.id) && t != null) {
					a.add(obj("type", f.type, "SLogoUrl", t.logo, "TeamCNAlias", t.name, "LeagueID", f.leagueId, "TeamID", f.teamId, "LeagueENAlias", f.en));
				}
			}
			return obj("focusTeam", a);
		}
		case "saveHotTeamRelUser": { // 1 followed, 2 already, 0 failure
			if (me == null || team(q.get("teamId")) == null || q.get("leagueId") == null) return "0";
			if (follow(me.id, q.get("leagueId"), q.get("teamId")) != null) return "2";
			Follow f = new Follow();
			f.user = me.id;
			f.leagueId = q.get("leagueId");
			f.teamId = q.get("teamId");
			f.type = q.get("type");
			f.en = q.get("leagueENAlias");
			d.follows.add(f);
			return "1";
		}
		case "removeAttentionTeam": { // -1 failure
			Follow f = me == null ? null : follow(me.id, q.get("leagueId"), q.get("teamId"));
			return f != null && d.follows.remove(f) ? "1" : "-1";
		}
		case "getMyComment":
			return comments(c -> c.pid == null && c.member.equals(s[1]));
		case "getCommentList":
			return comments(c -> c.pid == null && c.match.equals(s[1]));
		case "getCommentReplyList":
			return comments(c -> s[2].equals(c.pid) && c.match.equals(s[1]));
		case "saveComment": // new id, 0 failure
			return me == null || match(q.get("scheduleId")) == null ? "0" : addComment(me, q.get("scheduleId"), null, q.get("content"), "0");
		case "saveCommentReply": { // new id, -1 failure
			Comment p = comment(q.get("pid"));
			return me == null || p == null || p.pid != null ? "-1" : addComment(me, p.match, p.id, q.get("content"), "-1");
		}
		case "agreeComment": { // new count, 0 failure
			Comment c = comment(q.get("id"));
			if (c == null) return "0";
			return String.valueOf(++c.agree);
		}
		case "getMemberPointRank": {
			List<Member> ranked = new ArrayList<>(d.members);
			ranked.sort(Comparator.comparingInt((Member m) -> -m.exp).thenComparingInt(m -> Integer.parseInt(m.id)));
			int rank = Integer.parseInt(q.getOrDefault("rank", "0")), from, to;
			switch (q.getOrDefault("type", "0")) {
			case "1": from = Math.max(0, rank - 1 - PAGE); to = Math.max(0, rank - 1); break;
			case "2": from = rank; to = rank + PAGE; break;
			default: from = me == null ? 0 : ranked.indexOf(me) / PAGE * PAGE; to = from + PAGE;
			}
			JsonArray a = new JsonArray();
			for (int i = from; i < Math.min(to, ranked.size()); i++) {
				Member m = ranked.get(i);
				a.add(obj("ranknum", i + 1, "memberId", m.id, "nickName", m.nickName, "level", level(m), "points", m.exp, "headUrl", m.headUrl));
			}
			return a;
		}
		default:
			return null;
		}
	}

	private String addComment(Member me, String match, String pid, String content, String fail) {
		if (content == null || content.trim().isEmpty()) return fail;
		Comment c = new Comment();
		c.id = String.valueOf(d.comments.size() + 1);
		c.member = me.id;
		c.match = match;
		c.pid = pid;
		c.content = content;
		c.time = System.currentTimeMillis();
		d.comments.add(c);
		return c.id;
	}

	private JsonArray comments(Predicate<Comment> p) {
		JsonArray a = new JsonArray();
		for (Comment c : d.comments) {
			if (!p.test(c)) continue;
			Member m = member(c.member);
			long replies = d.comments.stream().filter(x -> c.id.equals(x.pid)).count();
			a.add(obj("id", c.id, "scheduleId", c.match, "content", c.content, "publicDate", c.time - H8, "NickName", m.nickName,
					"HeadUrl", m.headUrl, "agreeCount", c.agree, "replyCount", replies));
		}
		return a;
	}

	/** Settles guesses on finished matches once: a right guess adds guessPoints to the member's total. */
	private void settle() {
		for (Guess g : d.guesses) {
			Match m = match(g.match);
			if (g.won != null || m == null || !status(m).equals(FINISHED)) continue;
			g.won = g.option.equals(m.score[0] > m.score[1] ? "1" : m.score[0] == m.score[1] ? "0" : "2");
			if (g.won && member(g.member) != null) member(g.member).exp += d.guessPoints;
		}
	}

	private JsonArray footballTable(League l) {
		Map<String, int[]> st = new HashMap<>(); // wins, ties, losses, goals for, goals against, points
		d.teams.stream().filter(t -> t.league.equals(l.leagueId)).forEach(t -> st.put(t.id, new int[6]));
		for (Match m : d.matches) {
			if (!m.league.equals(l.leagueId) || !status(m).equals(FINISHED)) continue;
			for (int side = 0; side < 2; side++) {
				int[] r = st.get(side == 0 ? m.home : m.visit);
				int f = m.score[side], a = m.score[1 - side];
				r[f > a ? 0 : f == a ? 1 : 2]++;
				r[3] += f;
				r[4] += a;
				r[5] += f > a ? 3 : f == a ? 1 : 0;
			}
		}
		List<String> ids = new ArrayList<>(st.keySet());
		ids.sort(Comparator.comparingInt((String id) -> -st.get(id)[5]).thenComparingInt(id -> st.get(id)[4] - st.get(id)[3])
				.thenComparingInt(id -> -st.get(id)[3]).thenComparing(id -> id));
		JsonArray a = new JsonArray();
		for (int i = 0; i < ids.size(); i++) {
			int[] r = st.get(ids.get(i));
			a.add(obj("Place", i + 1, "TeamID", ids.get(i), "CNAlias", team(ids.get(i)).name, "Wins", r[0], "Ties", r[1], "Losses", r[2],
					"GoalsFor", r[3], "GoalsAgainst", r[4], "Points", r[5]));
		}
		return a;
	}

	private JsonArray nbaStandings(League l, String conf) {
		Map<String, int[]> st = new HashMap<>(); // wins, losses
		d.teams.stream().filter(t -> t.league.equals(l.leagueId) && t.conf.equals(conf)).forEach(t -> st.put(t.id, new int[2]));
		for (Match m : d.matches) {
			if (!m.league.equals(l.leagueId) || !status(m).equals(FINISHED)) continue;
			boolean homeWon = m.score[0] > m.score[1];
			if (st.containsKey(m.home)) st.get(m.home)[homeWon ? 0 : 1]++;
			if (st.containsKey(m.visit)) st.get(m.visit)[homeWon ? 1 : 0]++;
		}
		List<String> ids = new ArrayList<>(st.keySet());
		ids.sort(Comparator.comparingDouble((String id) -> -pct(st.get(id))).thenComparingInt(id -> -st.get(id)[0]).thenComparing(id -> id));
		JsonArray a = new JsonArray();
		for (int i = 0; i < ids.size(); i++) {
			int[] r = st.get(ids.get(i)), top = st.get(ids.get(0));
			a.add(obj("ConferenceSeed", i + 1, "TeamID", ids.get(i), "TeamCNAlias", team(ids.get(i)).name, "Wins", r[0], "Losses", r[1],
					"WinningPercentage", String.format(Locale.ROOT, "%.3f", pct(r)), "ConferenceGamesBack", dec(((top[0] - r[0]) + (r[1] - top[1])) / 2.0, 1)));
		}
		return a;
	}

	static double pct(int[] r) {
		return r[0] + r[1] == 0 ? 0 : (double) r[0] / (r[0] + r[1]);
	}

	static String dec(double v, int places) {
		return BigDecimal.valueOf(v).setScale(places, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	/** Fraction 0..1 of the guesses on one option, or "" when nobody guessed. */
	static String share(List<Guess> all, String option) {
		return all.isEmpty() ? "" : dec(all.stream().filter(g -> g.option.equals(option)).count() / (double) all.size(), 4);
	}

	/** "1" won, "0" lost, "2" not settled yet, null no guess. */
	static String winOrfail(Guess g) {
		return g == null ? null : g.won == null ? "2" : g.won ? "1" : "0";
	}

	static int level(Member m) {
		return 1 + m.exp / 500;
	}

	/** One schedule row carrying every key the feeds use (they name the same things differently). */
	private JsonObject row(Match m) {
		League l = league(m.league);
		Team h = team(m.home), v = team(m.visit);
		String st = status(m), hs = m.score == null ? "" : String.valueOf(m.score[0]), vs = m.score == null ? "" : String.valueOf(m.score[1]);
		return obj("ScheduleID", m.id, "type", l.type, "LeagueID", l.leagueId, "LeagueENAlias", l.ENAlias, "MatchGTM8Time", m.t - H8,
				"HomeTeamID", h.id, "VisitTeamID", v.id, "HomeCNAlias", h.name, "VisitCNAlias", v.name, "VisitingCNAlias", v.name,
				"HomeSLogo", h.logo, "VisitSLogo", v.logo, "HomeLogo", h.logo, "VisitLogo", v.logo, "HomeSmallLogo", h.logo, "VisitingSmallLogo", v.logo,
				"HomeScore", hs, "VisitingScore", vs, "HomeOutcomeScore", hs, "VisitOutcomeScore", vs, "HomeTeamScore", hs, "VisitingTeamScore", vs,
				"StatusID", st, "Status", st.equals(FINISHED) ? "完场" : st.equals(LIVE) ? "进行中" : "未开始",
				"StatusCNName", st.equals(FINISHED) ? "已完赛" : st.equals(LIVE) ? "进行中" : "未开始",
				"Quarter", m.live == null ? "" : m.live[0], "Minutes", m.live == null ? "" : m.live[1], "Seconds", m.live == null ? "" : m.live[2],
				"StadiumName", m.stadium, "MatchTypeID", m.round, "MatchWeek", m.round, "MatchTypeMemo", l.rounds.getOrDefault(m.round, ""));
	}

	private JsonArray rows(Predicate<Match> p) {
		JsonArray a = new JsonArray();
		d.matches.stream().filter(p).forEach(m -> a.add(row(m)));
		return a;
	}

	static String status(Match m) {
		return m.live != null ? LIVE : m.score != null ? FINISHED : NOT_STARTED;
	}

	static LocalDate date(Match m) {
		return Instant.ofEpochMilli(m.t).atZone(ZoneId.systemDefault()).toLocalDate();
	}

	/** A league by its id or its ENAlias (football URLs use the alias, basketball ones the id). */
	private League league(String key) {
		return d.leagues.stream().filter(l -> l.leagueId.equals(key) || l.ENAlias.equals(key)).findFirst().orElseThrow();
	}

	private Team team(String id) {
		return d.teams.stream().filter(t -> t.id.equals(id)).findFirst().orElse(null);
	}

	private Match match(String id) {
		return d.matches.stream().filter(m -> m.id.equals(id)).findFirst().orElse(null);
	}

	private Member member(String id) {
		return d.members.stream().filter(m -> m.id.equals(id)).findFirst().orElse(null);
	}

	private Comment comment(String id) {
		return d.comments.stream().filter(c -> c.id.equals(id)).findFirst().orElse(null);
	}

	private Guess guess(String member, String match) {
		return d.guesses.stream().filter(g -> g.member.equals(member) && g.match.equals(match)).findFirst().orElse(null);
	}

	private Follow follow(String user, String leagueId, String teamId) {
		return d.follows.stream().filter(f -> f.user.equals(user) && f.leagueId.equals(leagueId) && f.teamId.equals(teamId)).findFirst().orElse(null);
	}

	private static String sid(HttpExchange ex) {
		String c = ex.getRequestHeaders().getFirst("Cookie");
		if (c != null) {
			for (String p : c.split(";\\s*")) {
				if (p.startsWith("JSESSIONID=")) return p.substring(11);
			}
		}
		return null;
	}

	/** Key/value pairs to an object; every scalar goes out as a JSON string, null as JSON null. */
	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v == null ? JsonNull.INSTANCE : new JsonPrimitive(String.valueOf(v)));
		}
		return o;
	}

	static void put(JsonObject o, String k, String v) {
		o.add(k, v == null ? JsonNull.INSTANCE : new JsonPrimitive(v));
	}

	static JsonArray arr(JsonElement e) {
		JsonArray a = new JsonArray();
		a.add(e);
		return a;
	}
}
