/*
 * Drives a two-pane league picker: the left list shows leagues, and the right side shows one of
 * three lists (basketball match dates, football cup rounds or football league weeks). The leagues
 * are fetched on creation; a left click, or the automatic pick of the entry whose CNAlias equals
 * "世界杯", sets the shared fields league, LeagueName, isFootball and leagueType and fetches the
 * matching right-hand list. Every HTTP reply reaches the Handler with its own message code, and
 * each update method clears, refills and reverses its list before notifying the adapter. A
 * right-hand click copies the shared fields and the chosen date or round into the MatchFragment
 * singleton, refreshes it and shows the home activity's content pane. The right-hand click
 * handlers therefore depend on the shared fields having been set by a left selection first.
 */
package com.event.spirit.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.event.spirit.R;
import com.event.spirit.activity.HomeActivity;
import com.event.spirit.adpter.LeftLeftAdapter;
import com.event.spirit.adpter.LeftRightBasketAdapter;
import com.event.spirit.adpter.LeftRightFootballCupAdapter;
import com.event.spirit.adpter.LeftRightFootballLeagueAdapter;
import com.event.spirit.comm.Apis;
import com.event.spirit.net.HttpCallback;
import com.event.spirit.net.HttpEngine;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeftFragment extends BaseFragment{
	private static final int HANDLER_LEFT_FINISH = 1;
	private static final int HANDLER_BASKETBALL_FINISH = 2;
	private static final int HANDLER_FOOTBALLBALL_CUP_FINISH = 3;
	private static final int HANDLER_FOOTBALLBALL_LEAGUE_FINISH = 4;
	
	private View iView;
	private ListView leftListView,rightBasketListView,rightFootballCupListView,rightFootballLeagueListView;
	
	private ArrayList<JSONObject> leftArray;
	private LeftLeftAdapter leftAdapter;
	private ArrayList<JSONObject> rightBasketArray;
	private LeftRightBasketAdapter rightBasketAdapter;
	private ArrayList<JSONObject> rightFootballCupArray;
	private LeftRightFootballCupAdapter rightFootballCupAdapter;
	private ArrayList<JSONObject> rightFootballLeagueArray;
	private LeftRightFootballLeagueAdapter rightFootballLeagueAdapter;
	
	/**
	 * Shared selection state: a left click or updateLeftList writes it, and the right-hand click
	 * handlers read it. For basketball, league holds the leagueId; for football, it holds the
	 * ENAlias.
	 */
	private String league = "";
	private String round;
	private String LeagueName;
	private String leagueDate = "";
	private boolean isFootball;
	private String leagueType = "0";
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		iView = inflater.inflate(R.layout.fragment_left, container,false);
		initView(iView);
		return iView;
	}
	
	private void initView(View view) {
		leftListView = (ListView) view.findViewById(R.id.saishi);
		rightBasketListView = (ListView) view.findViewById(R.id.dateBasket);
		rightFootballCupListView = (ListView) view.findViewById(R.id.dateFootballCup);
		rightFootballLeagueListView = (ListView) view.findViewById(R.id.dateFootballLeague);
		leftArray = new ArrayList<JSONObject>();
		leftAdapter = new LeftLeftAdapter(getActivity(),leftArray);
		leftListView.setAdapter(leftAdapter);
		
		rightBasketArray = new ArrayList<JSONObject>();
		rightBasketAdapter = new LeftRightBasketAdapter(getActivity(),rightBasketArray);
		rightBasketListView.setAdapter(rightBasketAdapter);
		
		rightFootballCupArray = new ArrayList<JSONObject>();
		rightFootballCupAdapter = new LeftRightFootballCupAdapter(getActivity(),rightFootballCupArray);
		rightFootballCupListView.setAdapter(rightFootballCupAdapter);
		
		rightFootballLeagueArray = new ArrayList<JSONObject>();
		rightFootballLeagueAdapter = new LeftRightFootballLeagueAdapter(getActivity(),rightFootballLeagueArray);
		rightFootballLeagueListView.setAdapter(rightFootballLeagueAdapter);
		
		leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// The selected row is marked and the list redrawn before the JSON is read, so the
				// highlight changes even if a field is missing later.
				leftAdapter.setSeclet(true, position);
				leftAdapter.notifyDataSetChanged();
				JSONObject jo = leftArray.get(position);
				try {
					// leagueType is stored before the type check, so it changes even for a type
					// that is neither "1" nor "0", which then shows no new right-hand list.
					leagueType = jo.getString("leagueType");
					// Type "1" is basketball: it fetches dates by leagueId and shows only the
					// basketball date list.
					if (jo.getString("type").equals("1")) {
						league = jo.getString("leagueId");
						isFootball = false;
						BasketLeagueMatchDate(jo.getString("leagueId"));
						rightBasketListView.setVisibility(View.VISIBLE);
						rightFootballCupListView.setVisibility(View.GONE);
						rightFootballLeagueListView.setVisibility(View.GONE);
					}else if(jo.getString("type").equals("0")){
						// Type "0" is football, keyed by the English alias, which is also used for
						// the round fetch below.
						league = jo.getString("ENAlias");
						isFootball = true;
						// With Android's JSONObject, a JSON null comes back from getString as the
						// text "null", so the check for "null" and the empty string falls back to
						// ENAlias; getString throws rather than returning null when the key is
						// missing.
						if (jo.getString("CNAlias") != null) {
							if (jo.getString("CNAlias").equals("") || jo.getString("CNAlias").equals("null")) {
								LeagueName = jo.getString("ENAlias");
							} else {
								LeagueName = jo.getString("CNAlias");
							}
						} else {
							LeagueName = jo.getString("ENAlias");
						}
						rightBasketListView.setVisibility(View.GONE);
						// For football, leagueType "1" selects the cup list (rounds keyed by
						// MatchTypeID); any other value selects the league list (keyed by
						// MatchWeek).
						if(jo.getString("leagueType").equals("1")){
							rightFootballCupListView.setVisibility(View.VISIBLE);
							rightFootballLeagueListView.setVisibility(View.GONE);
							FootballLeagueMatchDate(jo.getString("ENAlias"), true);
						}else{
							rightFootballCupListView.setVisibility(View.GONE);
							rightFootballLeagueListView.setVisibility(View.VISIBLE);
							FootballLeagueMatchDate(jo.getString("ENAlias"), false);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
		rightBasketListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				rightBasketAdapter.setSeclet(true, position);
				rightBasketAdapter.notifyDataSetChanged();
				try {
					// Nothing is pushed when no MatchFragment instance exists, but the content
					// pane below is still shown.
					if(MatchFragment.getInstance()!=null){
						MatchFragment.getInstance().setIsFootball(false);
						MatchFragment.getInstance().setLeague(league);
						// The later call wins, so MatchFragment ends up with this fragment's
						// isFootball value.
						MatchFragment.getInstance().setIsFootball(isFootball);
						MatchFragment.getInstance().setLeagueType(leagueType);
						MatchFragment.getInstance().setLeagueName(LeagueName);
						// Expects a date of at least three dash-separated parts; for example
						// "2014-06-12" gives month "06" and day "12". A shorter value throws an
						// index exception that the JSONException catch does not cover.
						String date = rightBasketArray.get(position).getString("MatchGTM8Time");
						String month = date.split("-")[1];
						String day = date.split("-")[2];
						MatchFragment.getInstance().setiMonth(month);
						MatchFragment.getInstance().setiDay(day);
						MatchFragment.getInstance().refreshMatchUI();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Switches the home activity's menu back to the content view after each pick.
				HomeActivity.getInstance().menu.showContent();
			}
		});
		
		rightFootballCupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				rightFootballCupAdapter.setSeclet(true, position);
				rightFootballCupAdapter.notifyDataSetChanged();
				try {
					if(MatchFragment.getInstance()!=null){
						MatchFragment.getInstance().setIsFootball(false);
						MatchFragment.getInstance().setLeague(league);
						MatchFragment.getInstance().setIsFootball(isFootball);
						MatchFragment.getInstance().setLeagueType(leagueType);
						MatchFragment.getInstance().setLeagueName(LeagueName);
						// A cup round is identified by MatchTypeID and stored in the round field
						// before being passed on as the round.
						round = rightFootballCupArray.get(position).getString("MatchTypeID");
						MatchFragment.getInstance().setiLeagueAlias(league);
						MatchFragment.getInstance().setiRound(round);
						MatchFragment.getInstance().refreshMatchUI();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HomeActivity.getInstance().menu.showContent();
			}
		});
		
		rightFootballLeagueListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				rightFootballLeagueAdapter.setSeclet(true, position);
				rightFootballLeagueAdapter.notifyDataSetChanged();
				try {
					if(MatchFragment.getInstance()!=null){
						MatchFragment.getInstance().setIsFootball(false);
						MatchFragment.getInstance().setLeague(league);
						MatchFragment.getInstance().setIsFootball(isFootball);
						MatchFragment.getInstance().setLeagueType(leagueType);
						MatchFragment.getInstance().setLeagueName(LeagueName);
						// A league round is identified by MatchWeek, while the cup list uses
						// MatchTypeID.
						round = rightFootballLeagueArray.get(position).getString("MatchWeek");
						MatchFragment.getInstance().setiLeagueAlias(league);
						MatchFragment.getInstance().setiRound(round);
						MatchFragment.getInstance().refreshMatchUI();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HomeActivity.getInstance().menu.showContent();
			}
		});
		
		// The league list is requested only after all four adapters exist, since its reply may
		// trigger a right-hand fetch.
		LeftLeagueList();
	}
	
	private void LeftLeagueList() {
		HttpEngine engine = new HttpEngine(new HttpCallback() {
			@Override
			public void httpFinished(String rst) {
				Message message = handler.obtainMessage();
				message.what = HANDLER_LEFT_FINISH;
				message.obj = rst;
				handler.sendMessage(message);
			}
		});
		engine.getHtmlBytes(Apis.getLeagueURL(), null, false,"utf-8");
	}
	
	private void BasketLeagueMatchDate(String leagueId){
		// The old dates are cleared at once, so a stale list is not shown while the new request is
		// pending.
		rightBasketArray.clear();
		rightBasketAdapter.notifyDataSetChanged();
		HttpEngine engine = new HttpEngine(new HttpCallback(){
			@Override
			public void httpFinished(String rst) {
				Message message = handler.obtainMessage();
				message.what = HANDLER_BASKETBALL_FINISH;
				message.obj = rst;
				handler.sendMessage(message);
			}
		});
		engine.getHtmlBytes(Apis.getBasketLeagueMatchDateURL(leagueId), null, false,"utf-8");
	}
	
	private void FootballLeagueMatchDate(String leagueENAlias,final boolean isCup){
		// Only the list that will be shown is cleared; the other football list keeps its contents.
		if(isCup){
			rightFootballCupArray.clear();
			rightFootballCupAdapter.notifyDataSetChanged();
		}else{
			rightFootballLeagueArray.clear();
			rightFootballLeagueAdapter.notifyDataSetChanged();
		}
		HttpEngine engine = new HttpEngine(new HttpCallback(){
			@Override
			public void httpFinished(String rst) {
				Message message = handler.obtainMessage();
				// isCup is captured as final so the reply is sent to the right update method, even
				// though both kinds use the same URL builder.
				if(isCup){
					message.what = HANDLER_FOOTBALLBALL_CUP_FINISH;
				}else{
					message.what = HANDLER_FOOTBALLBALL_LEAGUE_FINISH;
				}
				message.obj = rst;
				handler.sendMessage(message);
			}
		});
		engine.getHtmlBytes(Apis.getFootballLeagueMatchDateURL(leagueENAlias), null, false,"utf-8");
	}
	
	/**
	 * Expects an object with a "leagueList" array. Any entry without "CNAlias" throws and stops
	 * the loop, leaving leftArray partly filled and without the notify call.
	 */
	private void updateLeftList(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			JSONArray ja = jo.getJSONArray("leagueList");
			leftArray.clear();
			for (int i = 0; i < ja.length(); i++) {
				leftArray.add(ja.getJSONObject(i));
				// Auto-selects this entry just as a football cup click would: it sets the shared
				// fields, marks the row and fetches its rounds. If several entries matched, the
				// last one's values would remain.
				if(ja.getJSONObject(i).getString("CNAlias").equals("世界杯")){
					leagueType = ja.getJSONObject(i).getString("leagueType");
					league = ja.getJSONObject(i).getString("ENAlias");
					isFootball = true;
					if (ja.getJSONObject(i).getString("CNAlias") != null) {
						if (ja.getJSONObject(i).getString("CNAlias").equals("") || ja.getJSONObject(i).getString("CNAlias").equals("null")) {
							LeagueName = ja.getJSONObject(i).getString("ENAlias");
						} else {
							LeagueName = ja.getJSONObject(i).getString("CNAlias");
						}
					} else {
						LeagueName = ja.getJSONObject(i).getString("ENAlias");
					}
					// The row is marked here, and the single notify after the loop redraws both
					// the new rows and the mark.
					leftAdapter.setSeclet(true, i);
					rightBasketListView.setVisibility(View.GONE);
					rightFootballCupListView.setVisibility(View.VISIBLE);
					rightFootballLeagueListView.setVisibility(View.GONE);
					// Always requests the cup list, whatever this entry's leagueType holds,
					// matching the cup list made visible above.
					FootballLeagueMatchDate(ja.getJSONObject(i).getString("ENAlias"), true);
				}
			}
			leftAdapter.notifyDataSetChanged();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void updateBasketRightList(String json){
		try {
			JSONObject jo = new JSONObject(json);
			// Basketball dates come wrapped in a "ScheduleDateList" array, while both football
			// replies are bare arrays.
			JSONArray ja = jo.getJSONArray("ScheduleDateList");
			rightBasketArray.clear();
			for(int i=0;i<ja.length();i++){
				rightBasketArray.add(ja.getJSONObject(i));
			}
			// Reversed in place, so the rows show in the opposite order from the server; positions
			// used by the click handler refer to this reversed order.
			Collections.reverse(rightBasketArray);
			// Called with false and 0, where the click handlers pass true and the clicked
			// position, whenever a fresh list arrives.
			rightBasketAdapter.setSeclet(false, 0);
			rightBasketAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void updateFootballCupList(String json){
		try {
			// A body that is not a JSON array throws here, before clear(), so the list stays empty
			// from the earlier clear in FootballLeagueMatchDate.
			JSONArray ja = new JSONArray(json);
			rightFootballCupArray.clear();
			for(int i=0;i<ja.length();i++){
				rightFootballCupArray.add(ja.getJSONObject(i));
			}
			// The same reversal as the basketball list, so index 0 is the server's last entry.
			Collections.reverse(rightFootballCupArray);
			rightFootballCupAdapter.setSeclet(false, 0);
			rightFootballCupAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void updateFootballLeagueList(String json){
		try {
			JSONArray ja = new JSONArray(json);
			rightFootballLeagueArray.clear();
			for(int i=0;i<ja.length();i++){
				rightFootballLeagueArray.add(ja.getJSONObject(i));
			}
			Collections.reverse(rightFootballLeagueArray);
			rightFootballLeagueAdapter.setSeclet(false, 0);
			rightFootballLeagueAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends each reply to its update method by message code; all four lists and their adapters are
	 * changed only here and in the click handlers.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_LEFT_FINISH:
				updateLeftList((String)msg.obj);
				break;
			case HANDLER_BASKETBALL_FINISH:
				updateBasketRightList((String)msg.obj);
				break;
			case HANDLER_FOOTBALLBALL_CUP_FINISH:
				updateFootballCupList((String)msg.obj);
				break;
			case HANDLER_FOOTBALLBALL_LEAGUE_FINISH:
				updateFootballLeagueList((String)msg.obj);
				break;
			}
		}
	};

}
