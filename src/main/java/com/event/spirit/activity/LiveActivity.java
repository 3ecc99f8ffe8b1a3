/*
 * Shows a live page for one schedule in a JavaScript-enabled WebView and scrolls the newest
 * comment in a marquee view. Schedule ID, type and league come from intent extras; type picks
 * which URL to load. Each resume fetches the schedule's comments over HTTP and posts the result
 * through a Handler so the view is updated from it. The comment button opens LiveCommentActivity
 * with the same schedule ID.
 */
package com.event.spirit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.event.spirit.R;
import com.event.spirit.comm.Apis;
import com.event.spirit.customview.MarqueeTextView;
import com.event.spirit.customview.ProgressWebView;
import com.event.spirit.net.HttpCallback;
import com.event.spirit.net.HttpEngine;

import org.json.JSONArray;

public class LiveActivity extends BaseActivity {

	private ProgressWebView webView;// 网页
	private Button backBtn;
	private Button commBtn;// 跳转到评论页面
	private MarqueeTextView mtv;// 展示滚动评论

	/**
	 * These stay empty strings when the intent carries no extras.
	 */
	private String scheduleId = "";
	private String type = "";
	private String leagueENString = "";

	private String lastComment;// 保存最新一条评论

	// Message
	private static final int handler_finish_comentlist = 1;

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and can touch mtv.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case handler_finish_comentlist:
				updateCommentList((String) msg.obj);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 增加进度条
		getWindow().requestFeature(Window.FEATURE_PROGRESS);

		setContentView(R.layout.activity_live);
		if (getIntent() != null && getIntent().getExtras() != null) {
			scheduleId = getIntent().getExtras().getString("Schedule_ID");
			type = getIntent().getExtras().getString("type");
			leagueENString = getIntent().getExtras().getString("leagueEN");
		}

		initView();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching on every resume refreshes the marquee after returning from the comment page.
		CommentList(scheduleId);
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		backBtn = (Button) findViewById(R.id.backBtn);
		commBtn = (Button) findViewById(R.id.commBtn);

		webView = (ProgressWebView) findViewById(R.id.liveWebView);
		mtv = (MarqueeTextView) findViewById(R.id.lastCommentTextView);

		webView.getSettings().setJavaScriptEnabled(true);

		// Type "1" loads the gamecast page by schedule ID; any other type loads the football page,
		// which also needs the league.
		if (type.equals("1")) {
			webView.loadUrl(getLiveUrl(scheduleId));
		} else {
			webView.loadUrl(getFootballLiveUrl(leagueENString, scheduleId));
		}

		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LiveActivity.this.finish();
			}
		});

		commBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 进入评论页面
				Intent intent = new Intent(LiveActivity.this,
						LiveCommentActivity.class);
				intent.putExtra("Schedule_ID", scheduleId);
				startActivity(intent);
			}
		});
	}

	// 获得直播网址
	private String getLiveUrl(String scheduleID) {
		return "http://data.sports.example/gamecast/" + scheduleID
				+ ".html";
	}

	// 获得足球直播网址
	private String getFootballLiveUrl(String leagueEN, String scheduleID) {
		return "http://sports.example/2014/wap/zhibo.html?id="
				+ scheduleID + "&leagueEN=" + leagueEN;
	}

	// 获取赛事的评论列表
	private void CommentList(String scheduleId) {
		HttpEngine task = new HttpEngine(new HttpCallback() {

			@Override
			public void httpFinished(String rst) {
				// The result is passed to the handler instead of updating views here, so
				// updateCommentList runs on the handler's thread.
				Message message = handler.obtainMessage();
				message.what = handler_finish_comentlist;
				message.obj = rst;
				handler.sendMessage(message);
			}
		});

		task.getHtmlBytes(Apis.ScheduleComment(scheduleId), null, false,
				"utf-8");
	}

	private void updateCommentList(String json) {
		try {
			// The array's last element is treated as the newest comment. For a three-element
			// array, index 2 gives "NickName: content". An empty array leaves the previous text,
			// and parse errors are printed and ignored.
			JSONArray ja = new JSONArray(json);
			if (ja.length() > 0) {
				// 评论，最新一条
				lastComment = ja.getJSONObject(ja.length() - 1).getString(
						"NickName")
						+ ": "
						+ ja.getJSONObject(ja.length() - 1).getString(
								"content");
				mtv.setText(lastComment);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
