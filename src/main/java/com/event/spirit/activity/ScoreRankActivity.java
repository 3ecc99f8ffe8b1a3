/*
 * Shows a paged score ranking list: it loads a first page, prepends earlier ranks on pull-down and
 * appends later ranks on pull-up. Each request goes through scoreRank(), which shows a loading
 * dialog, stops the list's pull indicators when the HTTP callback returns, and posts the raw
 * response to handler. Handler then calls update() and closes the dialog. The fields rank and type
 * are shared between the request side and update(): type decides whether the parsed JSON array
 * replaces, prepends to or appends to rankArray, and update() reads it when the response is
 * handled. Requests send the stored user ID, or "-1" when none is stored or it is empty.
 */
package com.event.spirit.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.event.spirit.R;
import com.event.spirit.adpter.ScoreRankListAdapter;
import com.event.spirit.comm.Apis;
import com.event.spirit.comm.Popups;
import com.event.spirit.customview.XListView;
import com.event.spirit.net.HttpCallback;
import com.event.spirit.net.HttpEngine;
import com.event.spirit.user.UserAccount;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分排名界面
 */
public class ScoreRankActivity extends BaseActivity implements XListView.IXListViewListener{
	private Button backBtn;
	private XListView rankListView;
	
	private ArrayList<JSONObject> rankArray;
	private ScoreRankListAdapter rankListAdapter;
	
	/**
	 * Start rank sent with a request: "0" for the first page, and later the ranknum of the first
	 * or last row.
	 */
	private String rank="0";
	private String type="0";//0-初始，1-下拉刷新，2-上拉加载
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_rank);
		backBtn=(Button)findViewById(R.id.backBtn);
		rankListView=(XListView)findViewById(R.id.attentionList);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// update() edits this one list in place with clear/addAll and then calls
		// notifyDataSetChanged on the adapter built with it, so the list object is never replaced.
		rankArray=new ArrayList<JSONObject>();
		rankListAdapter=new ScoreRankListAdapter(ScoreRankActivity.this, rankArray);
		rankListView.setAdapter(rankListAdapter);
		rankListView.setPullLoadEnable(true);
		rankListView.setXListViewListener(this);
		
		// A null and an empty stored user ID both fall back to "-1", the value the request sends
		// for a user who is not logged in.
		if(UserAccount.getUserInfoByKey(ScoreRankActivity.this, UserAccount.Key_userID)!=null){
			if(!UserAccount.getUserInfoByKey(ScoreRankActivity.this, UserAccount.Key_userID).equals("")){
				scoreRank(UserAccount.getUserInfoByKey(ScoreRankActivity.this, UserAccount.Key_userID), rank, type);
			}else{
				scoreRank("-1", rank, type);
			}
		}else{
			scoreRank("-1", rank, type);
		}
	}
	/**积分排名数据
	 * @param memberId -用户ID，未登录为-1
	 * @param rank -起始名次
	 * @param type -0初始，1下拉刷新，2上拉加载
	 *  **/
	private static final int scoreRank=1;
	/**
	 * Sends memberId, rank and type to the ranking API. The result returns through handler as a
	 * message whose what is the constant scoreRank, which shares its name with this method.
	 */
	public void scoreRank(String memberId,String rank,String type) {
		Popups.showLoadDialog(ScoreRankActivity.this);
		HttpEngine loader = new HttpEngine(new HttpCallback() {
			@Override
			public void httpFinished(String rst) {
				onLoad();
				Message message = handler.obtainMessage();
				message.what = scoreRank;
				message.obj = rst;
				handler.sendMessage(message);
			}
		});
		loader.getHtmlBytes(Apis.ScoreRank(memberId,rank,type),null, false,"utf-8");
	}
	@Override
	public void onRefresh() {
		type="1";
		// With an empty list, nothing is requested and the pull indicator is stopped.
		if(rankArray.size()>0){
			try {
				// The first row's ranknum bounds a pull-down. If it is "1", the top of the ranking
				// is already shown, so no request is made. Otherwise, with "21" as the first row
				// for example, the request carries rank "21" and type "1".
				rank=rankArray.get(0).getString("ranknum");
				if(!rank.equals("1")){
					if(UserAccount.getUserInfoByKey(ScoreRankActivity.this, UserAccount.Key_userID)!=null){
						if(!UserAccount.getUserInfoByKey(ScoreRankActivity.this, UserAccount.Key_userID).equals("")){
							scoreRank(UserAccount.getUserInfoByKey(ScoreRankActivity.this, UserAccount.Key_userID), rank, type);
						}else{
							scoreRank("-1", rank, type);
						}
					}else{
						scoreRank("-1", rank, type);
					}
				}else{
					onLoad();
					Toast.makeText(ScoreRankActivity.this, "无数据", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			onLoad();
		}
	}

	@Override
	public void onLoadMore() {
		type="2";
		if(rankArray.size()>0){
			try {
				// Pull-up uses the last row's ranknum as the start rank for the next page, for
				// example "40" when rows 21 to 40 are shown.
				rank=rankArray.get(rankArray.size()-1).getString("ranknum");
				if(UserAccount.getUserInfoByKey(ScoreRankActivity.this, UserAccount.Key_userID)!=null){
					if(!UserAccount.getUserInfoByKey(ScoreRankActivity.this, UserAccount.Key_userID).equals("")){
						scoreRank(UserAccount.getUserInfoByKey(ScoreRankActivity.this, UserAccount.Key_userID), rank, type);
					}else{
						scoreRank("-1", rank, type);
					}
				}else{
					scoreRank("-1", rank, type);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			onLoad();
		}
	}
	private void onLoad() {
		rankListView.stopRefresh();
		rankListView.stopLoadMore();
	}
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case scoreRank:
				update((String)msg.obj);
				// The dialog opened in scoreRank() is closed after the update, even when parsing
				// fails, because update() catches its own parse errors.
				Popups.dissLoadDialog();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Parses the response as a JSON array of row objects. Type "0" clears and refills the list,
	 * type "1" puts the new rows above the existing ones, and type "2" adds them at the end. For
	 * types "1" and "2", rankArray changes only after every item has parsed, so a bad response
	 * leaves it as it was. A toast appears when the response brings no rows.
	 */
	private void update(String json){
		if(type.equals("0")){
			try {
				rankArray.clear();
				JSONArray ja=new JSONArray(json);
				for(int i=0;i<ja.length();i++){
					rankArray.add(ja.getJSONObject(i));
				}
				rankListAdapter.notifyDataSetChanged();
				if(rankArray.size()<=0){
					Toast.makeText(ScoreRankActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(type.equals("1")){
			ArrayList<JSONObject> tmpArry=new ArrayList<JSONObject>();
			ArrayList<JSONObject> tmpArryAll=new ArrayList<JSONObject>();
			try {
				JSONArray ja=new JSONArray(json);
				for(int i=0;i<ja.length();i++){
					tmpArry.add(ja.getJSONObject(i));
				}
				// New rows go first and existing rows after them; for example, rows 21-40 plus a
				// response of 1-20 become 1-40. The combined list is then copied back into
				// rankArray so the adapter's list keeps its identity.
				tmpArryAll.addAll(tmpArry);
				tmpArryAll.addAll(rankArray);
				rankArray.clear();
				rankArray.addAll(tmpArryAll);
				rankListAdapter.notifyDataSetChanged();
				if(tmpArry.size()<=0){
					Toast.makeText(ScoreRankActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(type.equals("2")){
			ArrayList<JSONObject> tmpArry=new ArrayList<JSONObject>();
			try {
				JSONArray ja=new JSONArray(json);
				for(int i=0;i<ja.length();i++){
					tmpArry.add(ja.getJSONObject(i));
				}
				rankArray.addAll(tmpArry);
				rankListAdapter.notifyDataSetChanged();
				if(tmpArry.size()<=0){
					Toast.makeText(ScoreRankActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
