/*
 * Builds request URLs as plain strings; nothing here performs a request. Each method joins a fixed
 * host and path with its arguments. The .json data endpoints under BASEURL_STRING take their
 * arguments as path segments. The account, guess and comment endpoints under BASEURL_PAS_STRING
 * and a few other hosts mostly take query parameters. Only nickname, head picture and comment
 * content go through encodeParam; every other argument is concatenated verbatim, and a null
 * argument becomes the text "null" in the URL.
 */
package com.event.spirit.comm;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Apis {
	/**
	 * Root of the data endpoints: every use below appends a path ending in .json, with any
	 * arguments as path segments.
	 */
	public final static String BASEURL_STRING =  "http://data.sportsapp.example/spirit/app/";
	/**
	 * Root of the per-user endpoints: most take query parameters, while the comment-list calls put
	 * their ids in the path.
	 */
	public final static String BASEURL_PAS_STRING =  "http://passport.sportsapp.example/AppSportSpirit/";

	public static final String LEAGUE_IMG_BASE_URL = "http://img.sportsapp.example/soccer/LeagueImages/";
	public static final String TEAM_LOGO_BASE_URL = "http://img.sportsapp.example/soccer/TeamImages/";
	public static final String TEAM_BASKET_LOGO_BASE_URL = "http://img.sportsapp.example/nba/JavaTeamImages/";

	public static String getCookie() {
		return "http://passport.sportsapp.example/getCookie?format=json";
	}

	/**
	 * Percent-encodes a value as UTF-8 form data, so "a b&c" becomes "a+b%26c". Null stays null
	 * and later prints as "null" when concatenated. Every Java platform must support UTF-8, so the
	 * catch branch that returns the raw value is not expected to run.
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}


	//建议赛程
	public static String getRecommentScheduleURL() {
		return BASEURL_STRING + "recommend/gettodayschedule.json";
	}

	//取得所有联赛
	public static String getLeagueURL() {
		return BASEURL_STRING + "favoritesport/getleaguelist.json";
	}

	//取得某个联赛具有赛程的比赛日期
	public static String getBasketLeagueMatchDateURL(String leagueID) {
		return BASEURL_STRING + "match/"+leagueID+"/getbasketballscheduledatelist.json";
	}

	//取得某个联赛具有赛程的比赛日期
	public static String getFootballLeagueMatchDateURL(String leagueENAlias) {
		return BASEURL_STRING + "favoritesport/"+leagueENAlias+"/getsoccermatchweekoftime.json";
	}

	/**
	 * Both arguments become path segments, alias then month: alias "X" with month "05" gives
	 * match/X/05/getsoccermonthschedulelist.json.
	 */
	public static String getFootballScheduleForMonthURL(String leagueENAlias, String month) {
		return BASEURL_STRING + "match/"+leagueENAlias+"/"+month+"/getsoccermonthschedulelist.json";
	}

	//获取世界杯竞猜场次
	public static String getWCUPGuessScheduleURL() {
		return BASEURL_STRING + "quizwcup/getschedules.json";
	}

	public static String getWCUPGuessDetailURL(String userID, String schedlueID) {
		return BASEURL_PAS_STRING + "getScheduleGuessDetail?userId="+userID+"&scheduleId=" + schedlueID;

	}

	//获取足球积分排名
	public static String getFootballRankURL(String leagueENAlias) {
		return BASEURL_STRING + "followteam/"+leagueENAlias+"/getsoccerteamstandings.json";
	}
	//获取NBA东西区排名
	public static String NBAEastRankURL(String leagueID) {
		return BASEURL_STRING + "followteam/"+leagueID+"/east/getnbateamstandings.json";
	}
	public static String NBAWestRankURL(String leagueID) {
		return BASEURL_STRING + "followteam/"+leagueID+"/west/getnbateamstandings.json";
	}

	//绑定设备
	public static String deviceIdRegisterURL(String deviceID) {
		// Uses the SportSpiritUser path on the passport host rather than BASEURL_PAS_STRING, and
		// always reports the platform as android.
		return "http://passport.sportsapp.example/SportSpiritUser/initSession?id="+deviceID+"&type=android";
	}

	//用用户账号来注册
	public static String RegisterURL(String type,String blogID,String nick,String headerUrl) {
		return "http://passport.sportsapp.example/SportSpiritUser/miniBlogLogin?type="+type+"&blogId="+blogID+"&nickName="+encodeParam(nick)+"&headPic="+encodeParam(headerUrl);
	}
	/**
	 * RegisterBaseURL(type, blogID) followed by RegisterYpURL(nick, headerUrl) yields exactly the
	 * same string as RegisterURL with those four arguments, so the profile part can be built
	 * separately.
	 */
	public static String RegisterBaseURL(String type,String blogID) {
		return "http://passport.sportsapp.example/SportSpiritUser/miniBlogLogin?type="+type+"&blogId="+blogID;
	}
	public static String RegisterYpURL(String nick,String headerUrl) {
		// Starts with "&", so it only forms a valid URL when appended after one that already has a
		// query, such as RegisterBaseURL's.
		return "&nickName="+encodeParam(nick)+"&headPic="+encodeParam(headerUrl);
	}
	//提交竞猜数据到服务器
	public static String GuessCheck(String userID,String scheduleId,String guessOption) {
		return "http://passport.sportsapp.example/SportSpirit/saveGuess?userId="+userID+"&scheduleId="+scheduleId+"&guessOption="+guessOption;
	}

	public static String UserGuessList(String userID) {
		return BASEURL_PAS_STRING + "getGuessResultList?userId=" + userID;	
		}
		public static String AttentionTeamList(String userID) {
			return BASEURL_PAS_STRING + "getHotTeamListDetail?userId="+userID;
		}

		public static String AllLeagueAndTeam() {
			return BASEURL_STRING + "followteam/getleagueteamlist.json";
		}
		public static String FootballScheduleByTeamAndMonth(String leagueENAlias, String teamId, String month) {
			return BASEURL_STRING + "followteam/"+leagueENAlias+"/"+teamId+"/"+month+"/getsoccerteammonthschedulelist.json";
		}
		public static String BasketScheduleByTeamAndMonth(String leagueID, String teamId, String month) {
			// Same layout as the football team schedule, but keyed by league ID instead of English
			// alias.
			return BASEURL_STRING + "followteam/"+leagueID+"/"+teamId+"/"+month+"/getbasketballteammonthschedulelist.json";
		}

		public static String AddAttention(String userId,String teamId,String leagueId,String type,String leagueENAlias) {
			// Needs both leagueId and leagueENAlias for the team, while CancelAttention needs only
			// the ids.
			return BASEURL_PAS_STRING + "saveHotTeamRelUser?userId="+userId+"&teamId="+teamId+"&leagueId="+leagueId+"&type="+type+"&leagueENAlias="+leagueENAlias;
		}

		public static String CancelAttention(String userId,String leagueId,String teamId) {
			return BASEURL_PAS_STRING + "removeAttentionTeam?userId="+userId+"&leagueId="+leagueId+"&teamId="+teamId;
		}

		public static String UserCommentList(String userId) {
			return BASEURL_PAS_STRING + "getMyComment/"+userId;
		}

		public static String BasketScheduleByDay(String leagueID, String month,
				String day) {
			// Targets a separate score-feed host; format, part, partkey and random are fixed in
			// the string and only league, month and day vary.
			return "http://nba.scoresfeed.example/GlobalBasketBallCenter/DataInterface/ScheduleService/GetDateScheduleList?format=json&part=hupu&partkey=YOUR_PARTKEY&random=1&leagueID="+leagueID+"&month="+month+"&day="+day;
		}
		public static String FootballScheduleByWeek(String leagueAlias,
				String round, String type) {
			// As with BasketScheduleByDay, every parameter except leagueAlias, round and type is
			// fixed in the string.
			return "http://soccer.scoresfeed.example/SoccerDataInterface/ScheduleWebService/GetLeagueRoundSchedules?partkey=YOUR_PARTKEY&random=6798&format=json&part=cntv&leagueAlias="+leagueAlias+"&round="+round+"&type="+type;

		}
		public static String HomeCrousel() {
			return "http://www.sportsapp.example/frag/209133378/7176_209133378.inc";
		}
		
		public static String GuessCrousel() {
			return "http://www.sportsapp.example/frag/209133464/7175_209133464.inc";
		}
		
		public static String ScheduleComment(String scheduleId) {
			return BASEURL_PAS_STRING + "getCommentList/"+scheduleId;
		}
		
		public static String PublishComment(String scheduleId, String content,String userId,String publishIp) {
			// Only content is encoded; scheduleId, userId and publishIp go in raw, and the user is
			// sent under the name memberId.
			return BASEURL_PAS_STRING + "saveComment?scheduleId="+scheduleId+"&content="+encodeParam(content)+"&memberId="+userId+"&publishIp="+publishIp;
		}

		public static String ReplyCommentList(String scheduleId, String commentId) {
			return BASEURL_PAS_STRING + "getCommentReplyList/"+scheduleId + "/" + commentId;
		}

		public static String ZanComment(String commentId, String agreeStatus) {
			return BASEURL_PAS_STRING + "agreeComment?id="+commentId+"&agreeStatus="+agreeStatus;
		}

		public static String PublishReply(String scheduleId, String content, String memberId,
				String pid,String publishIp) {
			// Same fields as PublishComment plus pid, which is appended last; again only content
			// is encoded.
			return BASEURL_PAS_STRING + "saveCommentReply?scheduleId="+scheduleId+"&content="+encodeParam(content)+"&memberId="+memberId +
					"&publishIp="+publishIp +"&pid="+pid;
		}

		public static String ScoreRank(String memberId, String rank, String type) {
			return BASEURL_PAS_STRING + "getMemberPointRank?memberId="+memberId+"&rank="+rank+"&type="+type;
		}

		public static String update(){
			String PLANT=  "eventspirit";
			return "http://www.scoresfeed.example/api/index.php?c=Version&a=getNew&plat="+PLANT;
		}
}
