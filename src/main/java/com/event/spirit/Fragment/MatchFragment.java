/*
 * Loads match schedules over HTTP and shows them in one of two ListViews: football or basketball.
 * onCreateView binds each adapter to its backing list, wires the two buttons and starts a monthly
 * football fetch. Each fetch calls showLoad and hands a URL to HttpEngine, whose callback posts
 * the reply string to the Handler under a message code. The Handler parses the reply into the
 * matching list and calls missLoad. Other code sets league, alias, round, month, day, league type
 * and the football flag, then calls refreshMatchUI through the static instance to reload.
 */
package com.event.spirit.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.event.spirit.R;
import com.event.spirit.activity.HomeActivity;
import com.event.spirit.activity.MatchRankActivity;
import com.event.spirit.adpter.MatchBasketListAdapter;
import com.event.spirit.adpter.MatchListAdapter;
import com.event.spirit.comm.Apis;
import com.event.spirit.comm.DateFormatUtils;
import com.event.spirit.comm.SerializeJson;
import com.event.spirit.net.HttpCallback;
import com.event.spirit.net.HttpEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MatchFragment extends BaseFragment{
	private View iView;
	
	/**联赛ID*/
	private String league="NATL_WCUP";
	
	private String leagueName="世界杯";
	
	/**
	 * Static, so every instance shares it; refreshMatchUI treats "0" as a league (rank button
	 * shown, "league" fetch) and any other value as a cup.
	 */
	private static String leagueType="1";
	
	/**联赛别名*/
	private String iLeagueAlias;
	
	/**联赛轮次*/
	private String iRound;
	
	/**月份*/
	private String iMonth;
	
	/**日期*/
	private String iDay;
	
	/**
	 * Set in onCreateView and null before that, so getInstance callers must wait until the view
	 * has been created.
	 */
	public static MatchFragment instance;
	
	/**true=足球 false=篮球*/
	private static boolean isFootball=true;
	
	
	/**
	 * Codes that the fetch methods put in msg.what; the Handler switches on them to pick a parser.
	 */
	private final static int Football_Schedule_For_Month=1;
	private final static int Basket_Schedule_For_Day=2;
	private final static int Football_Schedule_For_Week=3;
	
	private final static int HANDLER_Show_Loading=5;
	private final static int HANDLER_Dismiss_Loading=6;
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the fragment, so
	 * parsing and adapter updates run there rather than on HttpEngine's callback thread.
	 */
	Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Month and week replies both carry a "ScheduleList" array, so they share
			// updateMatchList.
			switch (msg.what) {
			case Football_Schedule_For_Month:
				updateMatchList((String)msg.obj);
				missLoad();
				break;
			case Basket_Schedule_For_Day:
				updateBasketSecheduleByDay((String)msg.obj);
				missLoad();
				break;
			case Football_Schedule_For_Week:
				updateMatchList((String) msg.obj);
				missLoad();
				break;
			
			default:
				break;
			}
		}
		
	};
	

	//足球赛事列表
	private ArrayList<HashMap<String, Object>> matchArray;
	private MatchListAdapter matchListAdapter;
	private ListView matchListView;
	
	//篮球赛程列表
	private ArrayList<JSONObject> basketArray;
	private MatchBasketListAdapter matchBasketListAdapter;
	private ListView basketListView;

	private Button eventBtn;
	private Button rankBtn;
	
	public  String getiLeagueAlias() {
		return iLeagueAlias;
	}

	public  void setiLeagueAlias(String iLeagueAlias) {
		this.iLeagueAlias = iLeagueAlias;
	}

	public String getiRound() {
		return iRound;
	}

	public void setiRound(String iRound) {
		this.iRound = iRound;
	}


	public  String getiMonth() {
		return iMonth;
	}

	public void setiMonth(String iMonth) {
		this.iMonth = iMonth;
	}


	public  String getiDay() {
		return iDay;
	}

	public void setiDay(String iDay) {
		this.iDay = iDay;
	}
	
	public static String getLeagueType(){
		return leagueType;
	}

	public void setLeagueType(String league_Type) {
		leagueType = league_Type;
	}
	
	public String getLeagueName(){
		return leagueName;
	}
	public void setLeagueName(String league_Name){
		leagueName = league_Name;
	}
	
	public static MatchFragment getInstance(){
		return instance;
	}
	
	/**联赛ID*/
	public  void setLeague(String leagueId){
		league=leagueId;
	}
	/**联赛ID*/
	public  String getLeague(){
		return league;
	}
	
	
	public void setIsFootball(boolean is){
		isFootball=is;
	}
	
	public static boolean getIsFootball(){
		return isFootball;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		iView=inflater.inflate(R.layout.fragment_match, container,false);
		// Published before the fetch so that outside code can reach refreshMatchUI through
		// getInstance.
		instance=this;
		
		matchListView=(ListView)iView.findViewById(R.id.matchList);
		basketListView=(ListView)iView.findViewById(R.id.basketList);
		eventBtn=(Button)iView.findViewById(R.id.enventBtn);
		rankBtn=(Button)iView.findViewById(R.id.rankBtn);
		
		eventBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				HomeActivity.getInstance().menu.showMenu();
			}
		});
		rankBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// MatchRankActivity reads the sport flag, league id and league name from these
				// extras.
				Intent intent=new Intent(getActivity(),MatchRankActivity.class);
				intent.putExtra("IS_Football", isFootball);
				intent.putExtra("League",league);
				intent.putExtra("LeagueNAME", leagueName);
				getActivity().startActivity(intent);
			}
		});
		
		// The update methods clear and refill these same list objects, so they must not be
		// replaced after the adapters are built.
		matchArray=new ArrayList<HashMap<String, Object>>();
		matchListAdapter=new MatchListAdapter(getActivity(), matchArray);
		matchListView.setAdapter(matchListAdapter);
		
		basketArray=new ArrayList<JSONObject>();
		matchBasketListAdapter=new MatchBasketListAdapter(getActivity(), basketArray);
		basketListView.setAdapter(matchBasketListAdapter);
		
		// Uses the literal alias rather than the league field; if getCurrentMonth returns 6, the
		// month sent is "6".
		FootballScheduleForMonthList("NATL_WCUP", DateFormatUtils.getCurrentMonth()+"");
		return iView;
	}
	
	private void FootballScheduleForMonthList(String leagueENAlias,String month){
		showLoad();
		new HttpEngine(new HttpCallback() {
			@Override
			public void httpFinished(final String rst) {
				// The callback runs wherever HttpEngine invokes it, so the raw reply is passed to
				// the Handler instead of touching views here.
				Message msg = handler.obtainMessage();
				msg.what = Football_Schedule_For_Month;
				msg.obj = rst;
				handler.sendMessage(msg);
			}
		}).getHtmlBytes(Apis.getFootballScheduleForMonthURL(leagueENAlias,month), null,
				false, "utf-8");
	}
	
	/**
	 * Takes the same path as the football fetch, but its reply goes to updateBasketSecheduleByDay.
	 */
	private void BasketScheduleForDay(String leagueID,String month,String day){
		showLoad();
		new HttpEngine(new HttpCallback() {
			@Override
			public void httpFinished(final String rst) {
				Message msg = handler.obtainMessage();
				msg.what = Basket_Schedule_For_Day;
				msg.obj = rst;
				handler.sendMessage(msg);
			}
		}).getHtmlBytes(Apis.BasketScheduleByDay(leagueID, month, day), null,
				false, "utf-8");
		}
	
	/**
	 * The type argument is "league" or "cup", as chosen in refreshMatchUI.
	 */
	private void FootballScheduleForWeek(String leagueAlias,String round,String type){
		showLoad();
		new HttpEngine(new HttpCallback() {
			@Override
			public void httpFinished(final String rst) {
				Message msg = handler.obtainMessage();
				msg.what = Football_Schedule_For_Week;
				msg.obj = rst;
				handler.sendMessage(msg);
			}
		}).getHtmlBytes(Apis.FootballScheduleByWeek(leagueAlias, round, type), null,
				false, "utf-8");
	}
	
	private void updateMatchList(String json){
		// Runs before parsing, so a reply that fails to parse leaves the list shown empty.
		matchArray.clear();
		try {
			JSONObject jo=new JSONObject(json);
			// Throws if the key is missing; the catch below then shows the emptied list.
			JSONArray ja=jo.getJSONArray("ScheduleList");
			ArrayList<Object> al = SerializeJson.parseCollection(ja, ArrayList.class, HashMap.class);
			List<Object> a2= Arrays.asList(al.toArray());
			for(int i=0;i<a2.size();i++){
				// An element that is not a HashMap throws ClassCastException, which the catch
				// handles like a parse failure.
				matchArray.add((HashMap<String, Object>) a2.get(i));
			}
			
			// a date header is shown on the first match of each day
			for(int i=0;i<matchArray.size();i++){
				// MatchGTM8Time is parsed as a long and compared by calendar day; for three
				// matches where the first two share a day, the flags come out "true", "false",
				// "true". A missing time throws, so the adapter is notified without setDataChange.
				if(i==0)
					matchArray.get(i).put("showHeader", "true");
				else if(!DateFormatUtils.formatDate(
						Long.valueOf(matchArray.get(i).get("MatchGTM8Time").toString()),"yyyy-MM-dd")
						.equals(DateFormatUtils.formatDate(
								Long.valueOf(matchArray.get(i-1).get("MatchGTM8Time").toString()),"yyyy-MM-dd")))
					matchArray.get(i).put("showHeader", "true");
				else
					matchArray.get(i).put("showHeader", "false");
			}
	
			matchListAdapter.setDataChange(matchArray);		
			matchListAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			// Notifies anyway, so the list shows whatever was loaded before the failure.
			e.printStackTrace();
			matchListAdapter.notifyDataSetChanged();
		}
	}
	

	private void updateBasketSecheduleByDay(String json){
		try {
			// Cleared inside the try, before parsing; a bad element partway through leaves the
			// rows added before it on screen.
			basketArray.clear();
			JSONObject jsonObj = new JSONObject(json);
			JSONArray ja=jsonObj.getJSONArray("DateScheduleList");
			for (int i = 0; i < ja.length(); i++) {
				basketArray.add(ja.getJSONObject(i));
			}
			matchBasketListAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
			matchBasketListAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Needs onCreateView to have run, because it uses the views and buttons. A null leagueType
	 * makes equals throw.
	 */
	public void refreshMatchUI(){
		if(getIsFootball()){
			matchListView.setVisibility(View.VISIBLE);
			basketListView.setVisibility(View.GONE);
			// The rank button stays visible only for league-type football; cups hide it.
			if(getLeagueType().equals("0")){
				rankBtn.setVisibility(View.VISIBLE);
				FootballScheduleForWeek(getiLeagueAlias(), getiRound(), "league");
			}else{
				rankBtn.setVisibility(View.GONE);
				FootballScheduleForWeek(getiLeagueAlias(), getiRound(), "cup");
			}
		}else{
			// Basketball always shows the rank button and fetches one day by league id, month and
			// day.
			rankBtn.setVisibility(View.VISIBLE);
			matchListView.setVisibility(View.GONE);
			basketListView.setVisibility(View.VISIBLE);
			BasketScheduleForDay(getLeague(), getiMonth(), getiDay());
		}
	}	
}
