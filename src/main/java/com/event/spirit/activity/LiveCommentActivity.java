/*
 * Lists every comment for one schedule and lets a logged-in user post a new one. The schedule ID
 * comes from the launching intent. Loading and posting both show a loading dialog and send an HTTP
 * request; the callback posts the raw response to a Handler, which dismisses the dialog and
 * updates the views. A post answered with a positive number clears the input and reloads the list,
 * and each resume reloads it as well.
 */
package com.event.spirit.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.event.spirit.R;
import com.event.spirit.adpter.LiveCommentListAdapter;
import com.event.spirit.comm.Apis;
import com.event.spirit.comm.Popups;
import com.event.spirit.comm.Utils;
import com.event.spirit.net.HttpCallback;
import com.event.spirit.net.HttpEngine;
import com.event.spirit.user.UserAccount;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveCommentActivity extends BaseActivity {

	// Control
	private Button backBtn;
	private ListView commentlListView;
	private EditText commentEditText;
	private Button publishBtn;

	public String scheduleID;
	private LiveCommentListAdapter liveCommentListAdapter;
	/**
	 * Shared with the adapter; updateCommentList changes it in place and then notifies, so this
	 * list must stay the same object the adapter got.
	 */
	private ArrayList<JSONObject> commentListArray;

	// Message
	private static final int handler_finish_comentlist = 1;
	private static final int handler_finish_publish = 2;

	/**
	 * For a list result it refreshes rows before dismissing the dialog; for a publish result it
	 * dismisses first, then checks the reply and hides the keyboard.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case handler_finish_comentlist:
				updateCommentList((String) msg.obj);
				Popups.dissLoadDialog();
				break;
			case handler_finish_publish:
				Popups.dissLoadDialog();
				updatePublish((String) msg.obj);
				// 隐藏输入法
				hideInput(LiveCommentActivity.this, commentEditText);
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_comment);
		// Published through getInstance so other code can reach the current comment screen.
		instance = this;
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// scheduleID was set by initView in onCreate, which always runs before the first onResume.
		CommentList(scheduleID);
	}

	public static LiveCommentActivity instance;

	public static LiveCommentActivity getInstance() {
		return instance;
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		// Expects extras carrying Schedule_ID, as LiveActivity supplies.
		scheduleID = getIntent().getExtras().getString("Schedule_ID");

		backBtn = (Button) findViewById(R.id.backBtn);
		commentlListView = (ListView) findViewById(R.id.commentList);
		commentEditText = (EditText) findViewById(R.id.eidt);
		publishBtn = (Button) findViewById(R.id.sendBtn);

		commentListArray = new ArrayList<JSONObject>();
		liveCommentListAdapter = new LiveCommentListAdapter(this,
				commentListArray);
		commentlListView.setAdapter(liveCommentListAdapter);

		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 返回LiveActivity
				LiveCommentActivity.this.finish();
			}
		});

		/**
		 * 评论内容：
		 * 点击发送按钮后，如果评论内容为空，提示用户‘请输入内容’；
		 * 如果没有登录，提示‘请登录’；否则用登录用户ID将内容发送至服务端。
		 */

		publishBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Posting needs trimmed text that is not empty and a stored user ID that is
				// neither null nor empty; otherwise a toast asks for content or login.
				if (!commentEditText.getText().toString().trim().equals("")) {

					if (UserAccount.getUserInfoByKey(LiveCommentActivity.this,
							UserAccount.Key_userID) != null) {
						if (!UserAccount.getUserInfoByKey(
								LiveCommentActivity.this,
								UserAccount.Key_userID).equals("")) {
							// 立即发送到服务端
							publishComment(
									scheduleID,
									Utils.codeUTF8(commentEditText.getText()
											.toString().trim()),
									UserAccount
											.getUserInfoByKey(
													LiveCommentActivity.this,
													UserAccount.Key_userID),
									"-1");
							// 如果Success，重新更新评论列表
						} else {
							Toast.makeText(LiveCommentActivity.this, "请登录",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(LiveCommentActivity.this, "请登录",
								Toast.LENGTH_SHORT).show();
					} // UserAccount.userID == null
				} else { // editText = null，提示用户：请输入内容
					Toast.makeText(LiveCommentActivity.this, "请输入内容",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	// 获取赛事的评论列表
	public void CommentList(String scheduleId) {
		// Each call opens the loading dialog; the handler closes it when the list response
		// arrives.
		Popups.showLoadDialog(this);
		HttpEngine task = new HttpEngine(new HttpCallback() {
			@Override
			public void httpFinished(String rst) {
				Message message = handler.obtainMessage();
				message.what = handler_finish_comentlist;
				message.obj = rst;
				handler.sendMessage(message);
			}
		});

		task.getHtmlBytes(Apis.ScheduleComment(scheduleId), null, false,
				"utf-8");
	}

	/**
	 * 发表评论请求
	 * 
	 * @param scheduleId
	 * @param content
	 * @param userId
	 * 
	 * @param publishIp
	 *            评论用户IP地址
	 */
	public void publishComment(String scheduleId, String content,
			String userId, String publishIp) {
		Popups.showLoadDialog(this);
		HttpEngine task = new HttpEngine(new HttpCallback() {
			@Override
			public void httpFinished(String rst) {
				Message message = handler.obtainMessage();
				message.what = handler_finish_publish;
				message.obj = rst;
				handler.sendMessage(message);
			}
		});
		task.getHtmlBytes(Apis.PublishComment(scheduleId, Utils
				.codeUTF8(content), userId, publishIp), null, false, "utf-8");
	}

	// 赛事评论列表更新
	private void updateCommentList(String json) {
		try {
			// Clearing comes before parsing, so a response that fails to parse leaves the list
			// empty; notifying in the catch too makes the view show that empty list. Example: five
			// rows shown, bad JSON arrives, and zero rows remain.
			commentListArray.clear();
			JSONArray ja = new JSONArray(json);
			for (int i = 0; i < ja.length(); i++) {
				commentListArray.add(ja.getJSONObject(i));
			}
			liveCommentListAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
			liveCommentListAdapter.notifyDataSetChanged();
		}
	}

	// 评论发表后处理
	private void updatePublish(String json) {
		if (json != null) {
			// The reply must be an integer string. Above zero means success: the input is cleared
			// and CommentList reloads, which shows the dialog again. Zero or less shows a failure
			// toast. A null reply does nothing.
			if (Integer.valueOf(json) > 0) {
				commentEditText.setText("");
				CommentList(scheduleID);
			} else {
				Toast.makeText(this, "发表评论失败，请重试", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** 隐藏输入法 */
	public void hideInput(Context context, EditText et) {
		// The keyboard is hidden using the window token of the given EditText, with flags 0.
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
	}
}
