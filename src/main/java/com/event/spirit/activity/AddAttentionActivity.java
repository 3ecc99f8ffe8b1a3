/*
 * Loads every league with its teams in one request and shows them in an ExpandableListView.
 * leagueArray holds the group names, and TeamsArray holds the team maps for the league at the same
 * index. After parsing, each team's "isFouce" flag is set by comparing its TeamID with
 * AttentionActivity.attentionArray, so that list must already be filled. The static instance and
 * setTeamFocusState let other code change one team's flag and refresh the list.
 */
package com.event.spirit.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.event.spirit.R;
import com.event.spirit.adpter.AddAttentionTeamAdapter;
import com.event.spirit.comm.Apis;
import com.event.spirit.comm.JsonUtils;
import com.event.spirit.comm.Popups;
import com.event.spirit.comm.SerializeJson;
import com.event.spirit.net.HttpCallback;
import com.event.spirit.net.HttpEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddAttentionActivity extends BaseActivity {
	// 完成按键
	private Button okBtn;
	// 联赛球队可扩展列表
	private ExpandableListView lv;
	// 所有联赛名称合集
	private ArrayList<String> leagueArray;
	// 所有球队信息合集
	private ArrayList<ArrayList<HashMap<String, Object>>> TeamsArray;
	// 适配器类
	private AddAttentionTeamAdapter addAttentionTeamAdapter;
	private static final int finish_league = 0x01;
	/**
	 * Set in onCreate and returned by getInstance; it holds the most recently created activity.
	 */
	public static AddAttentionActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_attention);
		instance = this;
		initView();
	}

	public static AddAttentionActivity getInstance() {
		return instance;
	}

	private void initView() {
		okBtn = (Button) findViewById(R.id.okBtn);
		lv = (ExpandableListView) findViewById(R.id.leagueTeamLV);

		leagueArray = new ArrayList<String>();
		TeamsArray = new ArrayList<ArrayList<HashMap<String, Object>>>();

		addAttentionTeamAdapter = new AddAttentionTeamAdapter(
				AddAttentionActivity.this, TeamsArray, leagueArray);
		lv.setAdapter(addAttentionTeamAdapter);

		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		leagueInfo();
	}

	/**
	 * 联赛球队
	 */
	public void leagueInfo() {
		// Dismissed by the Handler after updateLeague has run.
		Popups.showLoadDialog(AddAttentionActivity.this);
		HttpEngine httpEngine = new HttpEngine(new HttpCallback() {
			@Override
			public void httpFinished(String rst) {
				Message message = handler.obtainMessage();
				message.what = finish_league;
				message.obj = rst;
				handler.sendMessage(message);
			}
		});
		httpEngine.getHtmlBytes(Apis.AllLeagueAndTeam(), null, false, "utf-8");
	}

	/**
	 * 联赛球队更新handler
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case finish_league:
				updateLeague((String) msg.obj);
				Popups.dissLoadDialog();
				break;

			}
		};

	};

	/**
	 * 更新联赛球队
	 * 
	 * @param json
	 */
	private void updateLeague(String json) {
		// Clears both lists, so a reload replaces the groups rather than adding to them.
		TeamsArray.clear();
		leagueArray.clear();
		// Each top-level key of the response is a league name. pareJson then reads that league's
		// "data" array from the same JSON. No reply (null) reads as no leagues.
		Map<String, Object> map = json == null ? new HashMap<String, Object>() : JsonUtils.toMap(json);
		// Group order follows the iteration order of the map that JsonUtils.toMap returns.
		Iterator it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			leagueArray.add(entry.getKey().toString());
			// pareJson parses the whole response again for each league, appending one group per
			// key in step with leagueArray.
			pareJson(json, entry.getKey().toString());

		}
		// 判断球队是否已被关注
		for (int j = 0; j < TeamsArray.size(); j++) {
			for (int z = 0; z < TeamsArray.get(j).size(); z++) {
				for (int i = 0; i < AttentionActivity.attentionArray.size(); i++) {
					try {
						if (AttentionActivity.attentionArray.get(i)
								.getString("TeamID")
								.equals(TeamsArray.get(j).get(z).get("TeamID")
										.toString())) {
							TeamsArray.get(j).get(z).put("isFouce", "true");

							break;
						} else {
							TeamsArray.get(j).get(z).put("isFouce", "false");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		addAttentionTeamAdapter.notifyDataSetChanged();
	}

	/**
	 * 转化联赛josn数据
	 * 
	 * @param json
	 */
	@SuppressWarnings("unchecked")
	private void pareJson(String json, String key) {
		ArrayList<HashMap<String, Object>> TeamArray = new ArrayList<HashMap<String, Object>>();
		try {
			JSONObject jo = new JSONObject(json);
			// Expects each league key to hold an object with a "data" array of team objects.
			JSONArray ja = jo.getJSONObject(key).getJSONArray("data");
			List al = Arrays.asList(SerializeJson.parseCollection(ja,
					ArrayList.class, HashMap.class).toArray());
			for (int i = 0; i < al.size(); i++) {

				TeamArray.add((HashMap<String, Object>) al.get(i));
			}
			TeamsArray.add(TeamArray);
		} catch (JSONException e) {
			e.printStackTrace();
			// A league that fails to parse keeps an empty group, so group j still matches
			// leagueArray entry j.
			TeamsArray.add(TeamArray);
		}

	}

	/**
	 * The group and child indices must be in range, otherwise get throws. The flag is stored as a
	 * string and the list redrawn.
	 */
	public void setTeamFocusState(int group, int child, String isFocus) {
		TeamsArray.get(group).get(child).put("isFouce", isFocus);
		addAttentionTeamAdapter.notifyDataSetChanged();
	}
}
