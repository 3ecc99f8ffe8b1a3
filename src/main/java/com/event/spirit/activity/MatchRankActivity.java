/*
 * Shows league standings, either one football table or the NBA east and west tables, picked by the
 * IS_Football extra. initView creates the three lists and their adapters up front and starts the
 * first request. Each HttpEngine callback posts its raw response to the main-thread handler with a
 * what code, and the update methods refill the matching list. For basketball the requests run in
 * sequence: the west request is only sent after the east response has been handled. The loading
 * dialog comes from the first request and closes once its response is handled.
 */
package com.event.spirit.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.event.spirit.R;
import com.event.spirit.adpter.BasketRankAdapter;
import com.event.spirit.adpter.FootballRankAdapter;
import com.event.spirit.comm.Apis;
import com.event.spirit.comm.Popups;
import com.event.spirit.customview.CustomListView;
import com.event.spirit.net.HttpCallback;
import com.event.spirit.net.HttpEngine;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MatchRankActivity extends BaseActivity {
	private Button backBtn;
	private LinearLayout footballLayout;
	private ScrollView basketLayout;
	private ListView footballListView;
	private CustomListView eastListView,westListView;
	/**
	 * Backing lists held by the adapters below. The update methods clear and refill them in place,
	 * so the adapters must keep these same instances.
	 */
	private ArrayList<JSONObject> footballRankArray,eastRankArray,westRankArray;
	private FootballRankAdapter footballRankAdapter;
	private BasketRankAdapter eastRankAdapter,westRankAdapter;
	private String leagueTye=null;
	private String league=null;
	private String leagueName=null;
	private TextView footballTitle,titleTextView;
	private boolean isFootball;
	/**
	 * What codes for the handler. Each response is routed by the code its own request set.
	 */
	private static final int finish_football_rank = 1;
	private static final int finish_basketball_rank = 2;
	private static final int finish_nba_east_rank = 3;
	private static final int finish_nba_west_rank = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_match_rank);
		initView();
	}

	private void initView() {
		// Without extras, isFootball stays false, so the basketball branch runs with a null
		// league.
		if(this.getIntent()!=null&&this.getIntent().getExtras()!=null){
			league=this.getIntent().getExtras().getString("League");
			isFootball=this.getIntent().getExtras().getBoolean("IS_Football");
			leagueName=this.getIntent().getExtras().getString("LeagueNAME");
		}
		backBtn=(Button)findViewById(R.id.backBtn);
		footballLayout=(LinearLayout)findViewById(R.id.footballLayout);
		basketLayout=(ScrollView)findViewById(R.id.nbaScrollView);
		footballTitle=(TextView)findViewById(R.id.leagueName);
		titleTextView=(TextView)findViewById(R.id.rankTitle);
		footballListView=(ListView)findViewById(R.id.footballLV);
		eastListView=(CustomListView)findViewById(R.id.eastballLV);
		westListView=(CustomListView)findViewById(R.id.westballLV);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		footballRankArray=new ArrayList<JSONObject>();
		eastRankArray=new ArrayList<JSONObject>();
		westRankArray=new ArrayList<JSONObject>();
		// Adapters are attached before any request starts, so an update only has to change its
		// list and notify.
		footballRankAdapter=new FootballRankAdapter(MatchRankActivity.this,footballRankArray);
		eastRankAdapter=new BasketRankAdapter(MatchRankActivity.this,eastRankArray);
		westRankAdapter=new BasketRankAdapter(MatchRankActivity.this,westRankArray);
		footballListView.setAdapter(footballRankAdapter);
		eastListView.setAdapter(eastRankAdapter);
		westListView.setAdapter(westRankAdapter);
		// Only one of the two layouts is visible. The football branch also shows the league name
		// that was passed in.
		if(isFootball){
			footballLayout.setVisibility(View.VISIBLE);
			basketLayout.setVisibility(View.GONE);
			titleTextView.setText("足球排名");
			footballTitle.setText(leagueName);
			footballRank(league);
		}else{
			footballLayout.setVisibility(View.GONE);
			basketLayout.setVisibility(View.VISIBLE);
			titleTextView.setText("篮球排名");
			NBAEastRank(league);
		}
		
	}


	/**
	 * 获取足球排名
	 * */
	private void footballRank(String leagueENAlias){
		Popups.showLoadDialog(MatchRankActivity.this);
		HttpEngine mEngine =new HttpEngine(new HttpCallback() {
			@Override
			public void httpFinished(String rst) {
				Message message=handler.obtainMessage();
				message.what = finish_football_rank;
				message.obj = rst;
				handler.sendMessage(message);
			}
		});
		mEngine.getHtmlBytes(Apis.getFootballRankURL(leagueENAlias), null, false, "utf-8");
	}
	
	/**
	 * 获取篮球排名
	 * */
	private void NBAEastRank(String leagueID){
		Popups.showLoadDialog(MatchRankActivity.this);
		HttpEngine mEngine =new HttpEngine(new HttpCallback() {
			@Override
			public void httpFinished(String rst) {
				Message message=handler.obtainMessage();
				message.what = finish_nba_east_rank;
				message.obj = rst;
				handler.sendMessage(message);
			}
		});
		mEngine.getHtmlBytes(Apis.NBAEastRankURL(leagueID), null, false, "utf-8");
	}
	/**
	 * Sent from updateEastRank and opens no loading dialog. The dialog from the east request
	 * closes right after updateEastRank returns, so the west table fills in with no dialog
	 * showing.
	 */
	private void NBAWestRank(String leagueID){
		HttpEngine mEngine =new HttpEngine(new HttpCallback() {
			@Override
			public void httpFinished(String rst) {
				Message message=handler.obtainMessage();
				message.what = finish_nba_west_rank;
				message.obj = rst;
				handler.sendMessage(message);
			}
		});
		mEngine.getHtmlBytes(Apis.NBAWestRankURL(leagueID), null, false, "utf-8");
	}
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case finish_football_rank:
				updateFootballRank((String)msg.obj);
				Popups.dissLoadDialog();
				break;
			case finish_nba_east_rank:
				updateEastRank((String)msg.obj);
				Popups.dissLoadDialog();
				break;
			// No dialog to close here, since the west request never opened one.
			case finish_nba_west_rank:
				updateWestRank((String)msg.obj);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * A response that isn't a JSON array throws before clear, leaving the previous rows in place.
	 * The east and west updates behave the same way.
	 */
	private void updateFootballRank(String json){
		try {
			JSONArray ja = new JSONArray(json);
			footballRankArray.clear();
			for (int i = 0; i < ja.length(); i++) {
				footballRankArray.add(ja.getJSONObject(i));
			}
			footballRankAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void updateEastRank(String json){
		try {
			JSONArray ja = new JSONArray(json);
			eastRankArray.clear();
			for (int i = 0; i < ja.length(); i++) {
				eastRankArray.add(ja.getJSONObject(i));
			}
			eastRankAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Outside the try, so the west request is sent even when the east response fails to parse.
		NBAWestRank(league);
	}
	private void updateWestRank(String json){
		try {
			JSONArray ja = new JSONArray(json);
			westRankArray.clear();
			for (int i = 0; i < ja.length(); i++) {
				westRankArray.add(ja.getJSONObject(i));
			}
			westRankAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
