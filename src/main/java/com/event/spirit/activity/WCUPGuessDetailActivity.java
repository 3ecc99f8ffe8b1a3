/*
 * Shows one match's details for guessing its result and lets the user submit or change a guess.
 * onCreate reads the schedule id from the intent, wires the views and starts a detail request.
 * Each HTTP response is posted as a Message to the handler, which either fills the views from the
 * JSON or toasts the guess outcome. After any guess response the detail is requested again, so the
 * highlighted choice, counts and percentages come from the server rather than from the tap. Team
 * logos load through the application's image loader and fade in only the first time each URL is
 * shown.
 */
package com.event.spirit.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.event.spirit.R;
import com.event.spirit.SpiritApplication;
import com.event.spirit.comm.Apis;
import com.event.spirit.comm.DateFormatUtils;
import com.event.spirit.comm.Popups;
import com.event.spirit.comm.Utils;
import com.event.spirit.net.HttpCallback;
import com.event.spirit.net.HttpEngine;
import com.event.spirit.user.UserAccount;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;

public class WCUPGuessDetailActivity extends BaseActivity{
	/**
	 * Message codes that tell handleMessage which request finished: 1 for the detail load, 2 for a
	 * submitted guess.
	 */
	private static final int finish_detail = 1;
	private static final int finish_bigin_guess = 2;
	private ImageButton closeBtn;
	private RelativeLayout winLayout,pingLayout,loseLayout;
	private TextView winTextView,pingTextView,loseTextView;
	private TextView date,court,homeTeam,visitTeam,num,jia;
	private ImageView homeTeamIcon,visitTeamIcon;
	
	/**
	 * Starts empty, and initView replaces it with the intent extra. That extra is null when extras
	 * exist but lack the key, and then no detail request is sent.
	 */
	private String scheduleId = "";
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private DisplayImageOptions options;
	
	/**
	 * Set in onCreate, so getInstance returns null until the first onCreate and afterwards returns
	 * the most recently created activity.
	 */
	public static WCUPGuessDetailActivity instance;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wcup_guess_detail);
		instance = this;
		initView();
	}
	public static WCUPGuessDetailActivity getInstance() {
		return instance;
	}
	/**
	 * The detail request starts before initDisplayImage builds options. This works because the
	 * response only reaches updateDetail through the handler's message queue, which runs after
	 * onCreate returns.
	 */
	private void initView() {
		if (null != getIntent() &&null != getIntent().getExtras()){
    		scheduleId = getIntent().getExtras().getString("Schedule_ID");
    	}
		closeBtn = (ImageButton) findViewById(R.id.close);
		winLayout = (RelativeLayout) findViewById(R.id.winLayout);
		pingLayout = (RelativeLayout) findViewById(R.id.pingLayout);
		loseLayout = (RelativeLayout) findViewById(R.id.loseLayout);
		winTextView = (TextView) findViewById(R.id.win);
		pingTextView = (TextView) findViewById(R.id.ping);
		loseTextView = (TextView) findViewById(R.id.lose);
		date = (TextView) findViewById(R.id.date);
		court = (TextView) findViewById(R.id.changdi);
		homeTeam = (TextView) findViewById(R.id.homeTeam);
		visitTeam = (TextView) findViewById(R.id.visitTeam);
		num = (TextView) findViewById(R.id.num);
		jia = (TextView) findViewById(R.id.jia);
		homeTeamIcon = (ImageView) findViewById(R.id.homeIcon);
		visitTeamIcon = (ImageView) findViewById(R.id.visitIcon);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// guess options: "1" home win, "0" draw, "2" visitor win
		winLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The user id is read again on each tap, so a guess is sent for whoever is signed
				// in at that moment.
				Beginguess(UserAccount.getUserInfoByKey(WCUPGuessDetailActivity.this, UserAccount.Key_userID), scheduleId, "1");
			}
		});
		pingLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Beginguess(UserAccount.getUserInfoByKey(WCUPGuessDetailActivity.this, UserAccount.Key_userID), scheduleId, "0");
			}
		});
		loseLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Beginguess(UserAccount.getUserInfoByKey(WCUPGuessDetailActivity.this, UserAccount.Key_userID), scheduleId, "2");
			}
		});
		if(scheduleId != null){
			guessDetail(scheduleId);
		}
	    initDisplayImage();
	}
	/**
	 * Builds the options shared by both logo loads. The same placeholder is used while loading,
	 * for an empty URI and on failure, and images are stretched to fit and cached in memory and on
	 * disk.
	 */
	private void initDisplayImage(){
		options = new DisplayImageOptions.Builder()
	   	    	.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.showImageOnLoading(R.drawable.wcup_guess_team_icon_bg)
				.showImageForEmptyUri(R.drawable.wcup_guess_team_icon_bg)
				.showImageOnFail(R.drawable.wcup_guess_team_icon_bg) 
				.cacheInMemory(true) 
				.cacheOnDisc(true) 
				.considerExifParams(true) 
				.build();
	}
	/**
	 * Shows the load dialog, then requests the detail for the current user and schedule. The
	 * result string reaches the handler as finish_detail, where the dialog is dismissed.
	 */
	private void guessDetail(String  schedule_id){
		Popups.showLoadDialog(this);
		new HttpEngine(new HttpCallback() {
			
			@Override
			public void httpFinished(String rst) {
				// The callback only posts a message and does not touch views; view updates happen
				// in handleMessage on the handler's thread.
				Message message = handler.obtainMessage();
				message.what = finish_detail;
				message.obj = rst;
				handler.sendMessage(message);
			}
		}).getHtmlBytes(Apis.getWCUPGuessDetailURL( UserAccount.getUserInfoByKey(this, UserAccount.Key_userID),schedule_id), null, false, "utf-8");
	}
	/**
	 * Submits the chosen option for this schedule. The response is routed to the handler as
	 * finish_bigin_guess.
	 */
	private void Beginguess(String userID,String scheduleId,String guessOption){
		Popups.showLoadDialog(this);
		new HttpEngine(new HttpCallback() {
			
			@Override
			public void httpFinished(String rst) {
				Message message = handler.obtainMessage();
				message.what = finish_bigin_guess;
				message.obj = rst;
				handler.sendMessage(message);
			}
		}).getHtmlBytes(Apis.GuessCheck(userID, scheduleId, guessOption), null, false, "utf-8");
	}
	/**
	 * The handler is created while the activity is constructed, so it binds to the main thread's
	 * looper and can update views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case finish_detail:
				updateDetail((String) msg.obj);
				Popups.dissLoadDialog();
				break;
			case finish_bigin_guess:
				updateBeiginGuess((String)msg.obj);
				Popups.dissLoadDialog();
				// The detail is reloaded after every guess result, success or not, so the
				// highlight and percentages reflect the server. guessDetail shows the load dialog
				// again.
				if(scheduleId != null){
					guessDetail(scheduleId);
				}
				break;
			}
		}
	};

	/**
	 * Reads only the first object of the response array. Any parse failure or missing key throws
	 * into the catch, which prints the trace and leaves whatever views were already set.
	 */
	private void updateDetail(String json){
		try {
			JSONArray jsonArray = new JSONArray(json);
			// The time field is text that is parsed as a long and formatted as a year-month-day
			// date.
			date.setText(DateFormatUtils.formatDate(Long.valueOf(jsonArray.getJSONObject(0).getString("MatchGTM8Time")),"yyyy-MM-dd"));
			homeTeam.setText(jsonArray.getJSONObject(0).getString("HomeCNAlias"));
			visitTeam.setText(jsonArray.getJSONObject(0).getString("VisitCNAlias"));
			court.setText(jsonArray.getJSONObject(0).getString("StadiumName"));
			num.setText(jsonArray.getJSONObject(0).getString("counts"));
			jia.setText("+"+jsonArray.getJSONObject(0).getString("increase"));
			// org.json returns the text "null" for a JSON null, meaning no guess yet, so the
			// options keep their layout backgrounds. Otherwise the chosen option gets its _click
			// background and white text, and the other two are reset. For example, switching from
			// "1" to "2" clears the win highlight.
			if(jsonArray.getJSONObject(0).getString("guessOption") != null && !jsonArray.getJSONObject(0).getString("guessOption").equals("null")){
				if(jsonArray.getJSONObject(0).getString("guessOption").equals("1")){
					winLayout.setBackgroundResource(R.drawable.wcup_guess_win_click);
					winTextView.setTextColor(getResources().getColorStateList(R.color.white));
					pingLayout.setBackgroundResource(R.drawable.wcup_guess_ping);
					pingTextView.setTextColor(getResources().getColorStateList(R.color.black));
					loseLayout.setBackgroundResource(R.drawable.wcup_guess_lose);
					loseTextView.setTextColor(getResources().getColorStateList(R.color.blue));
				}else if(jsonArray.getJSONObject(0).getString("guessOption").equals("0")){
					winLayout.setBackgroundResource(R.drawable.wcup_guess_win);
					winTextView.setTextColor(getResources().getColorStateList(R.color.pink));
					pingLayout.setBackgroundResource(R.drawable.wcup_guess_ping_click);
					pingTextView.setTextColor(getResources().getColorStateList(R.color.white));
					loseLayout.setBackgroundResource(R.drawable.wcup_guess_lose);
					loseTextView.setTextColor(getResources().getColorStateList(R.color.blue));
				}else if(jsonArray.getJSONObject(0).getString("guessOption").equals("2")){
					winLayout.setBackgroundResource(R.drawable.wcup_guess_win);
					winTextView.setTextColor(getResources().getColorStateList(R.color.pink));
					pingLayout.setBackgroundResource(R.drawable.wcup_guess_ping);
					pingTextView.setTextColor(getResources().getColorStateList(R.color.black));
					loseLayout.setBackgroundResource(R.drawable.wcup_guess_lose_click);
					loseTextView.setTextColor(getResources().getColorStateList(R.color.white));
				}
			}
			// Each share follows the same rule. An empty or "null" value shows the bare label;
			// otherwise it shows the label, a space and Utils.getPercentage of the value.
			if(jsonArray.getJSONObject(0).getString("homeWinScale") != null){
				if(jsonArray.getJSONObject(0).getString("homeWinScale").equals("")|| jsonArray.getJSONObject(0).getString("homeWinScale").equals("null")){
					winTextView.setText("胜");
				}else{
					winTextView.setText("胜"+" "+Utils.getPercentage(jsonArray.getJSONObject(0).getString("homeWinScale")));
				}
			}else{
				winTextView.setText("胜");
			}
			if(jsonArray.getJSONObject(0).getString("Draw") != null){
				if(jsonArray.getJSONObject(0).getString("Draw").equals("")|| jsonArray.getJSONObject(0).getString("Draw").equals("null")){
					pingTextView.setText("平");
				}else{
					pingTextView.setText("平"+" "+Utils.getPercentage(jsonArray.getJSONObject(0).getString("Draw")));
				}
			}else{
				pingTextView.setText("平");
			}
			if(jsonArray.getJSONObject(0).getString("visitWinScale") != null){
				if(jsonArray.getJSONObject(0).getString("visitWinScale").equals("")|| jsonArray.getJSONObject(0).getString("visitWinScale").equals("null")){
					loseTextView.setText("负");
				}else{
					loseTextView.setText("负"+" "+Utils.getPercentage(jsonArray.getJSONObject(0).getString("visitWinScale")));
				}
			}else{
				loseTextView.setText("负");
			}
			// Logo file names are appended to a fixed image path. A missing name throws before
			// either image is requested.
			String homeImgUrl = "http://img.sports.example/soccer/TeamImages/"+ jsonArray.getJSONObject(0).getString("HomeLogo");
			String visitImgUrl = "http://img.sports.example/soccer/TeamImages/"+ jsonArray.getJSONObject(0).getString("VisitLogo");
			// Both views share options and animateFirstListener, so each shows the placeholder
			// while loading and on failure.
			SpiritApplication.getInstance().imageLoader.displayImage(homeImgUrl, homeTeamIcon, options, animateFirstListener);
			SpiritApplication.getInstance().imageLoader.displayImage(visitImgUrl, visitTeamIcon, options, animateFirstListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Tests the raw response for the digits 0, 1, 2, 3 and 4 in that order and toasts only the
	 * first match. A response with none of them shows nothing. For example, a body of "3" toasts
	 * the changed-guess message and "4" the match-started message.
	 */
	private void updateBeiginGuess(String json){
		if(json.contains("0")){
			Toast.makeText(this, "竞猜失败", Toast.LENGTH_SHORT).show();
		}else if(json.contains("1")){
			Toast.makeText(this, "竞猜成功", Toast.LENGTH_SHORT).show();
		}else if(json.contains("2")){
			Toast.makeText(this, "已经竞猜", Toast.LENGTH_SHORT).show();
		}else if(json.contains("3")){
			Toast.makeText(this, "修改竞猜成功", Toast.LENGTH_SHORT).show();
		}else if(json.contains("4")){
			Toast.makeText(this, "比赛已经开始不能参与竞猜", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Fades a logo in over 500 ms only the first time its URI loads. The static list is shared by
	 * all activities and entries are never removed, so later loads of the same URI show without
	 * animation.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// Null bitmaps are skipped, so a failed load keeps the placeholder and does not record
			// the URI.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
