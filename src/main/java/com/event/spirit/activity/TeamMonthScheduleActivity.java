/*
 * Loads and shows one team's schedule for a month, picking the basketball or football list from
 * the "leagueType" extra. onCreate builds both lists with their adapters, reads the "league",
 * "leagueType" and "teamID" extras, shows the matching list and starts one request for the month
 * from Utils.getMonth(). The HTTP callback posts the raw response to handler with a code for the
 * sport. Handler parses the response into the matching array, refreshes that array's adapter and
 * closes the loading dialog the request opened.
 */
package com.event.spirit.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.event.spirit.R;
import com.event.spirit.adpter.TeamMonthScheduleBasketAdapter;
import com.event.spirit.adpter.TeamMonthScheduleFootballAdapter;
import com.event.spirit.comm.Apis;
import com.event.spirit.comm.Popups;
import com.event.spirit.comm.Utils;
import com.event.spirit.net.HttpCallback;
import com.event.spirit.net.HttpEngine;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 球队月赛程
 */
public class TeamMonthScheduleActivity extends BaseActivity {
	private Button backBtn;
	private ArrayList<JSONObject> footballArray;
	private ArrayList<JSONObject> basketArray;
	private ListView footballListView;
	private ListView basketballListView;
	private TeamMonthScheduleFootballAdapter footMonthScheduleFootballAdapter;
	private TeamMonthScheduleBasketAdapter basketMonthScheduleBasketAdapter;
	
	/**
	 * Passed as leagueENAlias for football and as leagueID for basketball, so what it holds
	 * depends on leagueType.
	 */
	private String League = null;
	private String leagueType =null;//1篮球，其他足球
	private String teamId=null;
 	@Override
	protected void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
 		setContentView(R.layout.activity_schedule);
 		initView();
 		League = getIntent().getExtras().getString("league");
 		leagueType = getIntent().getExtras().getString("leagueType");
 		teamId = getIntent().getExtras().getString("teamID");
 		// Only the value "1" picks basketball, and any other non-null value picks football. A null
 		// leagueType makes no request and leaves both lists' visibility as the layout sets it.
 		if(leagueType!=null){
 			if(leagueType.equals("1")){
 				footballListView.setVisibility(View.GONE);
 				basketballListView.setVisibility(View.VISIBLE);
 				baskeScheduleList(League, teamId, Utils.getMonth()+"");
 			}else{
 				footballListView.setVisibility(View.VISIBLE);
 				basketballListView.setVisibility(View.GONE);
 				footballScheduleList(League, teamId, Utils.getMonth()+"");
 			}
 		}
	} 
	
	/**
	 * Both lists get an adapter here even though only one is shown, so handler can fill either
	 * one.
	 */
	private void initView(){
		backBtn=(Button)findViewById(R.id.backBtn);
		footballListView=(ListView)findViewById(R.id.footballList);
		basketballListView=(ListView)findViewById(R.id.basketballList);
		footballArray=new ArrayList<JSONObject>();
		basketArray=new ArrayList<JSONObject>();
		footMonthScheduleFootballAdapter=new TeamMonthScheduleFootballAdapter(TeamMonthScheduleActivity.this, footballArray);
		footballListView.setAdapter(footMonthScheduleFootballAdapter);
		basketMonthScheduleBasketAdapter=new TeamMonthScheduleBasketAdapter(TeamMonthScheduleActivity.this, basketArray);
		basketballListView.setAdapter(basketMonthScheduleBasketAdapter);
		
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**球队足球赛事月信息
	 * @param leagueENAlias -赛事英文简称
	 * @param teamId -球队ID
	 * @param month -月份
	 *  **/
	private static final int football_finish=1;
	/**
	 * The response reaches updateFootballSchedule() through the message code football_finish.
	 */
	private void footballScheduleList(String leagueENAlias,String teamId,String month) {
		Popups.showLoadDialog(TeamMonthScheduleActivity.this);
		HttpEngine loader = new HttpEngine(new HttpCallback() {
			@Override
			public void httpFinished(String rst) {
				Message message = handler.obtainMessage();
				message.what = football_finish;
				message.obj = rst;
				handler.sendMessage(message);
			}
		});
		loader.getHtmlBytes(Apis.FootballScheduleByTeamAndMonth(leagueENAlias,teamId,month),null, false,"utf-8");
	}
	/**球队篮球赛事月信息
	 * @param leagueID -赛事ID
	 * @param teamId -球队ID
	 * @param month -月份
	 *  **/
	private static final int basketball_finish=2;
	/**
	 * The response reaches updateBasketSchedule() through the message code basketball_finish. The
	 * codes 1 and 2 must stay different so handler can tell the two sports apart.
	 */
	private void baskeScheduleList(String leagueID,String teamId,String month) {
		Popups.showLoadDialog(TeamMonthScheduleActivity.this);
		HttpEngine loader = new HttpEngine(new HttpCallback() {
			@Override
			public void httpFinished(String rst) {
				Message message = handler.obtainMessage();
				message.what = basketball_finish;
				message.obj = rst;
				handler.sendMessage(message);
			}
		});
		loader.getHtmlBytes(Apis.BasketScheduleByTeamAndMonth(leagueID,teamId,month),null, false,"utf-8");
	}
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case football_finish:
				updateFootballSchedule((String)msg.obj);
				// The dialog is closed even when the response fails to parse, because the update
				// methods catch their own parse errors.
				Popups.dissLoadDialog();
				break;
			case basketball_finish:
				updateBasketSchedule((String)msg.obj);
				Popups.dissLoadDialog();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Expects a JSON object whose "ScheduleList" array holds one object per entry, and appends
	 * them to footballArray. The list starts empty because onCreate sends only one request. A
	 * response that is not such an object, or that lacks the key, is logged and adds nothing.
	 */
	private void updateFootballSchedule(String json){
		try {
			JSONArray ja=new JSONObject(json).getJSONArray("ScheduleList");
			for(int i=0;i<ja.length();i++){
				footballArray.add(ja.getJSONObject(i));
			}
			footMonthScheduleFootballAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Works like the football parse, but reads the "MonthScheduleList" array into basketArray.
	 */
	private void updateBasketSchedule(String json){
		try {
			JSONArray ja=new JSONObject(json).getJSONArray("MonthScheduleList");
			for(int i=0;i<ja.length();i++){
				basketArray.add(ja.getJSONObject(i));
			}
			basketMonthScheduleBasketAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
