/*
 * Shows the teams the current user follows and lets the user switch the list into edit mode or
 * open AddAttentionActivity. onResume fetches the list again for the stored user ID, so returning
 * from the add screen reloads it. The Handler parses "focusTeam" into the static attentionArray,
 * which backs the adapter and is read by AddAttentionActivity to mark followed teams. After a
 * successful parse, the list's text form is saved through UserAttentionSql.
 */
package com.event.spirit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.event.spirit.R;
import com.event.spirit.adpter.AttentionListAdapter;
import com.event.spirit.comm.Apis;
import com.event.spirit.comm.Popups;
import com.event.spirit.net.HttpCallback;
import com.event.spirit.net.HttpEngine;
import com.event.spirit.sqlite.UserAttentionSql;
import com.event.spirit.user.UserAccount;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttentionActivity extends BaseActivity {
	// 返回按键
	private Button backBtn;
	// 编辑按键
	private Button editBtn;
	// 添加按键
	private Button addBtn;
	// 关注适配器
	private AttentionListAdapter attentionListAdapter;
	// 关注集合
	public static ArrayList<JSONObject> attentionArray;
	// 关注球队列表
	private ListView attentioListView;
	// 是否是编辑状态
	private boolean isEditOn = true;
	// 数据库操作类
	private UserAttentionSql userAttentionSql;
	private static final int finish_attention = 0x01;
	/**
	 * Set in onCreate and returned by getInstance; it holds the most recently created activity.
	 */
	public static AttentionActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attention);
		instance = this;
		initView();
	}

	public static AttentionActivity getInstance() {
		return instance;
	}

	private void initView() {
		userAttentionSql = new UserAttentionSql(getApplicationContext());
		backBtn = (Button) findViewById(R.id.backBtn);
		editBtn = (Button) findViewById(R.id.editBtn);
		addBtn = (Button) findViewById(R.id.addBtn);
		attentioListView = (ListView) findViewById(R.id.attentionList);
		// A new list is assigned on each onCreate; because the field is static,
		// AddAttentionActivity reads whichever list was assigned last.
		attentionArray = new ArrayList<JSONObject>();
		attentionListAdapter = new AttentionListAdapter(AttentionActivity.this,
				attentionArray);
		attentioListView.setAdapter(attentionListAdapter);

		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		editBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isEditOn starts true and means the next tap turns editing on: the button then
				// reads "完成", and the following tap restores "编辑".
				if (isEditOn) {
					editBtn.setText("完成");
					attentionListAdapter.setEditStatue(true);
				} else {
					editBtn.setText("编辑");
					attentionListAdapter.setEditStatue(false);
				}
				isEditOn = !isEditOn;
			}
		});

		addBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(AttentionActivity.this,
						AddAttentionActivity.class));

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and again on every return to this screen, so the list is fetched
		// each time.
		attentionList(UserAccount.getUserInfoByKey(this, UserAccount.Key_userID));
	};

	public void attentionList(String userId) {
		// Each fetch shows the dialog; the Handler dismisses it after the list is updated.
		Popups.showLoadDialog(AttentionActivity.this);
		HttpEngine httpEngine = new HttpEngine(new HttpCallback() {
			@Override
			public void httpFinished(String rst) {
				Message message = handler.obtainMessage();
				message.what = finish_attention;
				message.obj = rst;
				handler.sendMessage(message);
			}
		});
		httpEngine.getHtmlBytes(Apis.AttentionTeamList(userId), null, false,
				"utf-8");
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case finish_attention:
				// The list is updated before the dialog is dismissed.
				updateAttentionList((String) msg.obj);
				Popups.dissLoadDialog();
				break;

			}
		};

	};

	/**
	 * 更新关注集合
	 * 
	 * @param json
	 */
	private void updateAttentionList(String json) {
		// The list is cleared before parsing. If the response lacks "focusTeam", the list is
		// shown empty.
		attentionArray.clear();
		try {
			JSONObject jo = new JSONObject(json);
			JSONArray ja = jo.getJSONArray("focusTeam");
			for (int i = 0; i < ja.length(); i++) {
				attentionArray.add(ja.getJSONObject(i));
			}
			attentionListAdapter.notifyDataSetChanged();
			// Saves ArrayList.toString, which puts each object's JSON text in brackets separated
			// by commas; nothing is saved when parsing fails.
			userAttentionSql.saveAttentionFile(attentionArray.toString());
		} catch (Exception e) {
			e.printStackTrace();
			attentionListAdapter.notifyDataSetChanged();
		}
	}

}
