/*
 * Shows a schedule of matches to guess on, under a header with the user's avatar, nickname, level
 * bar and experience total. onCreate requests the schedule. When it arrives, the entries go into
 * guessShecdleArrayHash, and if a user id is stored the user's guesses are fetched and matched
 * onto those entries before the list is refreshed. Each resume with a stored third-party openId
 * re-registers that account, and the saved response redraws the header. Every HTTP callback posts
 * a Message to one Handler, so parsing and view updates run in handleMessage on the handler's
 * thread.
 */
package com.event.spirit.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.event.spirit.R;
import com.event.spirit.SpiritApplication;
import com.event.spirit.adpter.WCUPGuessAdapter;
import com.event.spirit.comm.Apis;
import com.event.spirit.comm.Popups;
import com.event.spirit.comm.SerializeJson;
import com.event.spirit.comm.Utils;
import com.event.spirit.net.HttpCallback;
import com.event.spirit.net.HttpEngine;
import com.event.spirit.user.UserAccount;
import com.event.spirit.user.UserScore;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 竞猜
 *
 */
public class WCUPGuessActivity extends BaseActivity {
	private ArrayList<JSONObject> guessShecdleArry;
	/**
	 * Schedule entries, one map per match. The adapter holds this same list instance, and
	 * updateUserGuessList writes a "userJoin" key into these maps to mark the user's own guesses.
	 */
	private ArrayList<HashMap<String,Object> >  guessShecdleArrayHash;
	/**
	 * The user's guess records from the guess-list response, matched against the schedule by
	 * scheduleId.
	 */
	private ArrayList<HashMap<String,Object> >  userGuessListArrayHash;
	
	private Button backBtn;
	private ImageView headerImageView;
	private TextView userNameTextView,levelTextView,scoreTextView;
	private ProgressBar lvPb;
	private TextView lvTextView;
	private LinearLayout userLayout;
	private ListView listView;
	private WCUPGuessAdapter wcupGuessAdapter;
	
	
	private DisplayImageOptions options;
	/**
	 * Shared by every avatar load so that a given image URI fades in only on its first display.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	/**
	 * Stays false until the first schedule response is handled, so the onResume that follows
	 * onCreate does not request guesses that updateWCUPGuessList will request itself.
	 */
	private boolean isResume = false;;
	

	private static final int HANDLER_WCUP_GUESS_FINISH = 1;
	private static final int HANDLER_WCUP_GUESS_LIST = 2;
	private static final int handler_finish_register = 3;



	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wcup_guess);
		initDisplayImageOptions();
		initView();
		WcupGuessList();
		// onResume runs right after this, while isResume is still false, so only the third-party
		// register request can start there.
		isResume = false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A non-empty third-party openId triggers a fresh register call on every resume. Its
		// response lands in handler_finish_register, which saves it and redraws the header.
		if (UserAccount.getUserInfoByKey(this, UserAccount.Key_third_openId) != null && !UserAccount.getUserInfoByKey(this, UserAccount.Key_third_openId).equals("")) {
			Register(UserAccount.getUserInfoByKey(this, UserAccount.Key_third_type), 
					UserAccount.getUserInfoByKey(this, UserAccount.Key_third_openId), 
					Utils.codeUTF8(UserAccount.getUserInfoByKey(this, UserAccount.Key_third_nick)), 
					UserAccount.getUserInfoByKey(this, UserAccount.Key_third_headUrl));
		}
		// After the schedule has loaded, returning to this screen re-fetches the user's guesses,
		// for example after logging in from ThirdDialogActivity.
		if (isResume) {
			if (UserAccount.getUserInfoByKey(this, UserAccount.Key_userID) != null && !UserAccount.getUserInfoByKey(this, UserAccount.Key_userID).equals("")) {
				UserWcupGuessList(UserAccount.getUserInfoByKey(this, UserAccount.Key_userID));
			}
		}
	}

	private void initView() {
		backBtn = (Button)findViewById(R.id.backBtn);
		userLayout = (LinearLayout)findViewById(R.id.info_layout);
		lvPb = (ProgressBar)findViewById(R.id.lvPb);
		lvTextView = (TextView)findViewById(R.id.lvTextView);
		headerImageView = (ImageView)findViewById(R.id.photo);
		userNameTextView = (TextView)findViewById(R.id.userName);
		levelTextView = (TextView)findViewById(R.id.lv);
		scoreTextView = (TextView)findViewById(R.id.score);
		listView = (ListView)findViewById(R.id.wcupList);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		userLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the login dialog when the user id is null or empty. With an id present, a
				// tap does nothing.
				if (UserAccount.getUserInfoByKey(WCUPGuessActivity.this, UserAccount.Key_userID) != null) {
					if (UserAccount.getUserInfoByKey(WCUPGuessActivity.this, UserAccount.Key_userID).equals("")) {
						startActivity(new Intent(WCUPGuessActivity.this,ThirdDialogActivity.class));
					}
				} else {
					startActivity(new Intent(WCUPGuessActivity.this,ThirdDialogActivity.class));
				}
			}
		});
		
		guessShecdleArry = new ArrayList<JSONObject>();
		guessShecdleArrayHash = new ArrayList<HashMap<String,Object>>();
		userGuessListArrayHash = new ArrayList<HashMap<String,Object>>();
		// The adapter is given the very list that the parse methods fill, so later updates only
		// need setDataChange and notifyDataSetChanged.
		wcupGuessAdapter = new WCUPGuessAdapter(this,guessShecdleArrayHash);
		listView.setAdapter(wcupGuessAdapter);
	}
	
	private void initDisplayImageOptions() {
		// Loading, empty-URI and failure cases all show photo_default. Images are cached in memory
		// and on disk and drawn with a rounded corner radius of 50.
		options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.showImageOnLoading(R.drawable.photo_default)
				.showImageForEmptyUri(R.drawable.photo_default)
				.showImageOnFail(R.drawable.photo_default) // resource or drawable
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(50)).build();
	}
	
	/**
	 * Fills the header from stored account values. A stored value that is null, empty or the text
	 * "null" is treated as missing and gets a fallback such as "请登陆" or "0".
	 */
	private void updateUserInfo() {
		if (UserAccount.getUserInfoByKey(SpiritApplication.getInstance(), UserAccount.Key_headUrl) != null) {
			if (!UserAccount.getUserInfoByKey(SpiritApplication.getInstance(), UserAccount.Key_headUrl).equals("")
					&& !UserAccount.getUserInfoByKey(SpiritApplication.getInstance(), UserAccount.Key_headUrl).equals("null")) {
				SpiritApplication.getInstance().imageLoader.displayImage( UserAccount.getUserInfoByKey(SpiritApplication.getInstance(), UserAccount.Key_headUrl), headerImageView, options, animateFirstListener);
			} else {
				// Passing an empty URI makes the loader show the showImageForEmptyUri placeholder,
				// photo_default.
				SpiritApplication.getInstance().imageLoader.displayImage("", headerImageView, options, animateFirstListener);
			}
		} else {
			SpiritApplication.getInstance().imageLoader.displayImage("", headerImageView, options, animateFirstListener);
		}
		
		if (UserAccount.getUserInfoByKey(SpiritApplication.getInstance(), UserAccount.Key_nickName) != null) {
			if (!UserAccount.getUserInfoByKey(SpiritApplication.getInstance(), UserAccount.Key_nickName).equals("")
					&& !UserAccount.getUserInfoByKey(SpiritApplication.getInstance(), UserAccount.Key_nickName).equals("null")) {
				userNameTextView.setText(UserAccount.getUserInfoByKey(SpiritApplication.getInstance(), UserAccount.Key_nickName));
			} else {
				userNameTextView.setText("请登陆");
			}
		} else {
			userNameTextView.setText("请登陆");
		}
		
		if (UserAccount.getUserInfoByKey(SpiritApplication.getInstance(), UserAccount.Key_level) != null) {
			if (!UserAccount.getUserInfoByKey(SpiritApplication.getInstance(), UserAccount.Key_level).equals("")
					&& !UserAccount.getUserInfoByKey(SpiritApplication.getInstance(), UserAccount.Key_level).equals("null")) {
				levelTextView.setText("LV:" + UserAccount.getUserInfoByKey(SpiritApplication.getInstance(), UserAccount.Key_level));
				// Bar progress and the "x/y" label both come from total experience and level. The
				// label's second part is UserScore.level for the current level. A missing, empty
				// or "null" total counts as 0, as the score below shows it.
				String total = UserAccount.getUserInfoByKey(this, UserAccount.Key_experienceTotal);
				int experience = total == null || total.equals("") || total.equals("null") ? 0 : Integer.valueOf(total);
				// The stored level must be numeric text here. Otherwise Integer.valueOf throws
				// NumberFormatException, and the label and score below are not set.
				lvPb.setProgress(UserScore.ScoreConversion(experience ,
						Integer.valueOf(UserAccount.getUserInfoByKey(this, UserAccount.Key_level)).intValue()));
				lvTextView.setText(UserScore.ScoreConversion(experience ,
						Integer.valueOf(UserAccount.getUserInfoByKey(this, UserAccount.Key_level)).intValue()) + "/" + UserScore.level(Integer.valueOf(UserAccount.getUserInfoByKey(this, UserAccount.Key_level)).intValue()));
			} else {
				levelTextView.setText("LV:" + "0");
				lvPb.setProgress(0);
				lvTextView.setText("0/0");
			}
		} else {
			levelTextView.setText("LV:" + "0");
		}
		if (UserAccount.getUserInfoByKey(SpiritApplication.getInstance(), UserAccount.Key_experienceTotal) != null) {
			if (!UserAccount.getUserInfoByKey(SpiritApplication.getInstance(), UserAccount.Key_experienceTotal).equals("")
					&& !UserAccount.getUserInfoByKey(SpiritApplication.getInstance(), UserAccount.Key_experienceTotal).equals("null")) {
				scoreTextView.setText(UserAccount.getUserInfoByKey(SpiritApplication.getInstance(), UserAccount.Key_experienceTotal));
			} else {
				scoreTextView.setText("0");
			}
		} else {
			scoreTextView.setText("0");
		}
	}
	
	
	/**
	 * Shows the loading dialog, which the handler dismisses once the schedule response has been
	 * processed, whether or not parsing succeeded.
	 */
	private void WcupGuessList() {
		Popups.showLoadDialog(this);
		HttpEngine engine = new HttpEngine(new HttpCallback() {
			@Override
			public void httpFinished(String rst) {
				
				Message msg = handler.obtainMessage();
				msg.what = HANDLER_WCUP_GUESS_FINISH;
				msg.obj = rst;
				handler.sendMessage(msg);
			}
		});
		engine.getHtmlBytes(Apis.getWCUPGuessScheduleURL(),null,false,"utf-8");
	}
	
	private void UserWcupGuessList(String userID) {
		HttpEngine engine = new HttpEngine(new HttpCallback() {
			@Override
			public void httpFinished(String rst) {
				
				Message msg = handler.obtainMessage();
				msg.what = HANDLER_WCUP_GUESS_LIST;
				msg.obj = rst;
				handler.sendMessage(msg);
			}
		});
		engine.getHtmlBytes(Apis.UserGuessList(userID),null,false,"utf-8");
	}
	
	//第三方登录
	private void Register(String type,String blogID,String nick,String headerUrl) {
		HttpEngine engine = new HttpEngine(new HttpCallback() {
			@Override
			public void httpFinished(String rst) {
				Message msg = handler.obtainMessage();
				msg.what = handler_finish_register;
				msg.obj = rst;
				handler.sendMessage(msg);
			}
		});
		engine.getHtmlBytes(Apis.RegisterURL(type,blogID,nick,headerUrl), null,false,"utf-8");
	}
	
	
	/**
	 * Receives every HTTP response as a Message and chooses the update step by its what code.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_WCUP_GUESS_FINISH:
				updateWCUPGuessList((String)msg.obj);
				Popups.dissLoadDialog();
				break;
			case HANDLER_WCUP_GUESS_LIST:
				updateUserGuessList((String)msg.obj);
				break;
			case handler_finish_register:
				// The register response is stored as the user's account info before updateUserInfo
				// reads those keys back.
				UserAccount.saveUserInfo(WCUPGuessActivity.this, (String)msg.obj);
				updateUserInfo();
				break;
			}
		}
	};
	
	private void updateWCUPGuessList(String json) {
		// Set before parsing, so even a schedule response that fails to parse lets later resumes
		// request the user's guesses.
		isResume = true;
		try {
			JSONArray ja = new JSONArray(json);
			// parseCollection turns the JSON array into a collection of HashMaps, which are
			// appended to the list the adapter already holds.
			List<Object> al = Arrays.asList(SerializeJson.parseCollection(ja, ArrayList.class, HashMap.class).toArray());
			for (int i = 0;i<al.size();i++) {
				
				guessShecdleArrayHash.add((HashMap<String,Object>) al.get(i));
			}
			// With a logged-in user the list refresh waits for the guess response, where
			// updateUserGuessList redraws it with marks; otherwise the plain schedule is shown
			// now.
			if (UserAccount.getUserInfoByKey(this, UserAccount.Key_userID) != null) {
				if (!UserAccount.getUserInfoByKey(this, UserAccount.Key_userID).equals("")) {
					UserWcupGuessList(UserAccount.getUserInfoByKey(this, UserAccount.Key_userID));
				} else {
					wcupGuessAdapter.setDataChange(guessShecdleArrayHash);
					wcupGuessAdapter.notifyDataSetChanged();
				}
			} else {
				wcupGuessAdapter.setDataChange(guessShecdleArrayHash);
				wcupGuessAdapter.notifyDataSetChanged();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void updateUserGuessList(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			// The response must be an object whose "guessResultList" is an array; anything else
			// falls to the catch below.
			JSONArray ja = jsonObject.getJSONArray("guessResultList");
			List<Object> listObject = Arrays.asList(SerializeJson.parseCollection(ja, ArrayList.class,HashMap.class).toArray());
			for (int i = 0;i<listObject.size();i++) {
				userGuessListArrayHash.add((HashMap<String,Object>) listObject.get(i));
			}
			if (guessShecdleArrayHash != null) {
				if (guessShecdleArrayHash.size() > 0) {
					// Each guess is compared with each schedule entry, schedule "ScheduleID"
					// against guess "scheduleId" as strings. For example, a guess with scheduleId
					// 12 and winOrfail "1" marks the entry whose ScheduleID is "12" as joinAndWin.
					// A value of "0" gives joinAndLose, any other non-null value such as "2" gives
					// joinAndNotFinish, and null leaves the entry unmarked. An entry missing
					// either id key makes toString throw, and that is caught below.
					for (int i = 0;i<userGuessListArrayHash.size();i++) {
						for (int j = 0;j<guessShecdleArrayHash.size();j++) {
							if (guessShecdleArrayHash.get(j).get("ScheduleID").toString().equals(userGuessListArrayHash.get(i).get("scheduleId").toString())) {
								if (userGuessListArrayHash.get(i).get("winOrfail") != null) {
									if (userGuessListArrayHash.get(i).get("winOrfail").toString().equals("1")) {
										guessShecdleArrayHash.get(j).put("userJoin", "joinAndWin");
									} else if (userGuessListArrayHash.get(i).get("winOrfail").toString().equals("0")) {
										guessShecdleArrayHash.get(j).put("userJoin", "joinAndLose");
									} else {
										guessShecdleArrayHash.get(j).put("userJoin", "joinAndNotFinish");
									}
								} 
							}
						}
					}
				}
				// Runs even when the schedule is empty, so the adapter is always told about the
				// current list.
				wcupGuessAdapter.setDataChange(guessShecdleArrayHash);
				wcupGuessAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Without the user's guesses the schedule is still shown, unmarked.
			wcupGuessAdapter.setDataChange(guessShecdleArrayHash);
		}
	}
	
	
	 /**
	  * Fades each avatar in on its first successful load. The static list remembers displayed URIs
	  * across all instances for the life of the process, so a reloaded URI appears without the
	  * animation.
	  */
	 private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		 static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		 @Override
		 public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			 if (loadedImage != null) {
				 ImageView imageView = (ImageView) view;
				 // contains followed by add is not atomic, so two simultaneous first loads of one
				 // URI may both fade in.
				 boolean firstDisplay = !displayedImages.contains(imageUri);
				 if (firstDisplay) {
					 // The fade lasts 500 milliseconds and only happens when a bitmap actually
					 // loaded.
					 FadeInBitmapDisplayer.animate(imageView, 500);
					 displayedImages.add(imageUri);
				 }
			 }
		 }
	 }

}
