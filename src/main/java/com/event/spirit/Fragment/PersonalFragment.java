/*
 * Shows the personal-center screen: onCreateView inflates the layout, keeps its views in static
 * fields, sets the login button text from the stored user ID and wires click listeners that open
 * the third-party login dialog when no user is logged in. On each resume, if a third-party openId
 * is stored, Register sends the stored third-party details to the server. The HTTP callback posts
 * the response to handler, which saves it through UserAccount and calls updateUserInfo.
 * updateUserInfo then redraws the avatar, nickname, level, experience bar, score and button.
 * updateUserInfo is static and reads the static views and options, so onCreateView (which also
 * builds options) must have run first.
 */
package com.event.spirit.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.event.spirit.R;
import com.event.spirit.SpiritApplication;
import com.event.spirit.activity.AttentionActivity;
import com.event.spirit.activity.CommentActivity;
import com.event.spirit.activity.DialogActivity;
import com.event.spirit.activity.PushSetActivity;
import com.event.spirit.activity.ScoreRankActivity;
import com.event.spirit.activity.ThirdDialogActivity;
import com.event.spirit.comm.Apis;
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

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 个人中心页面
 */
public class PersonalFragment extends BaseFragment {

	/**
	 * Set in onCreateView and used by the static updateUserInfo as the context for reading level
	 * and experience, since that method has no instance to call getActivity on.
	 */
	public static Activity iActivity;//Activity
	private View iView;//View
	private SwipeRefreshLayout swipeLayout;//下拉刷新布局
	/**
	 * Static so the static updateUserInfo can reach it; like the other static views it points at
	 * the view from the most recent onCreateView.
	 */
	private static ImageView headerImageView;//头像
	private LinearLayout infoLayout;//登录以后接口的个人信息
	private static Button loginBtn;//登录、退出按钮
	private RelativeLayout attentionTeamLayout;//关注的球队
	private RelativeLayout pushSetLayout;//推送设置
	private RelativeLayout jifenLayout;//兑积分
	private RelativeLayout rankLayout;//竞猜排行
	private RelativeLayout commLayout;//我的评论
	private static TextView lvTextView;//经验值进度文字
	private static TextView userNameTextView;//登录名
	private static TextView levelTextView;//等级
	private static TextView scoreTextView;//积分
	private static ProgressBar lvPb;//经验值
	/**
	 * Message code shared by the Register callback, which sends it, and handler, which acts on it.
	 */
	private static final int handler_finish_register = 0x01;//注册完成的Handler消息
	
	/**
	 * One listener shared by every display call; its displayedImages list is static as well, so
	 * fade-in history outlives any one fragment.
	 */
	private static ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();//头像加载管理类
	/**
	 * Null until initDisplayImageOptions runs at the end of onCreateView.
	 */
	private static DisplayImageOptions options;//图片加载option
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		iActivity = getActivity();
		iView = inflater.inflate(R.layout.fragment_personal, container, false);
		loginBtn = (Button) iView.findViewById(R.id.logoutBtn);
		infoLayout = (LinearLayout) iView.findViewById(R.id.info_layout);
		lvPb = (ProgressBar) iView.findViewById(R.id.lvPb);
		lvTextView =  (TextView) iView.findViewById(R.id.lvTextView);
		attentionTeamLayout = (RelativeLayout) iView.findViewById(R.id.attionTeam);
		commLayout = (RelativeLayout) iView.findViewById(R.id.comment);
		pushSetLayout = (RelativeLayout) iView.findViewById(R.id.pushSet);
		jifenLayout = (RelativeLayout) iView.findViewById(R.id.exchange);
		rankLayout = (RelativeLayout) iView.findViewById(R.id.guessRank);
		headerImageView = (ImageView) iView.findViewById(R.id.photo);
		userNameTextView = (TextView) iView.findViewById(R.id.userName);
		levelTextView = (TextView) iView.findViewById(R.id.lv);
		scoreTextView = (TextView) iView.findViewById(R.id.score);
		// A user counts as logged in only when the stored user ID is non-null and non-empty; the
		// click listeners below reuse this same two-step test.
		if(UserAccount.getUserInfoByKey(getActivity(), UserAccount.Key_userID) != null){
			if(!UserAccount.getUserInfoByKey(getActivity(), UserAccount.Key_userID).equals("")){
				loginBtn.setText("退出");
			}else{
				loginBtn.setText("登录");
			}
		}else{
			loginBtn.setText("登录");
		}
		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When logged in, the button logs out: it clears the account and third-party login
				// info, then updateUserInfo resets the views to their defaults and the button to
				// "登录". When logged out, it opens the login dialog.
				if(UserAccount.getUserInfoByKey(getActivity(), UserAccount.Key_userID) != null){
					if(!UserAccount.getUserInfoByKey(getActivity(), UserAccount.Key_userID).equals("")){
						UserAccount.clearUserInfo(getActivity());
						UserAccount.clearThirdLoginInfo(getActivity());
						updateUserInfo();
					}else{
						startActivity(new Intent(getActivity(), ThirdDialogActivity.class));
					}
				}else{
					startActivity(new Intent(getActivity(), ThirdDialogActivity.class));
				}
			}
		});
		// The followed-teams screen, like the comments screen below, opens only for a logged-in
		// user; otherwise the login dialog opens instead.
		attentionTeamLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(UserAccount.getUserInfoByKey(getActivity(), UserAccount.Key_userID) != null){
					if(!UserAccount.getUserInfoByKey(getActivity(), UserAccount.Key_userID).equals("")){
						getActivity().startActivity(new Intent(getActivity(), AttentionActivity.class));
					}else{
						startActivity(new Intent(getActivity(), ThirdDialogActivity.class));
					}
				}else{
					startActivity(new Intent(getActivity(), ThirdDialogActivity.class));
				}
			}
		});
		commLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(UserAccount.getUserInfoByKey(getActivity(), UserAccount.Key_userID) != null){
					if(!UserAccount.getUserInfoByKey(getActivity(), UserAccount.Key_userID).equals("")){
						getActivity().startActivity(new Intent(getActivity(), CommentActivity.class));
					}else{
						startActivity(new Intent(getActivity(), ThirdDialogActivity.class));
					}
				}else{
					startActivity(new Intent(getActivity(), ThirdDialogActivity.class));
				}
			}
		});
		// Acts only when logged out, by opening the login dialog; a tap while logged in does
		// nothing.
		infoLayout.setOnClickListener(new View.OnClickListener() {//个人信息点击区域
			@Override
			public void onClick(View v) {
				if(UserAccount.getUserInfoByKey(getActivity(), UserAccount.Key_userID) != null){
					if(UserAccount.getUserInfoByKey(getActivity(), UserAccount.Key_userID).equals("")){
						startActivity(new Intent(getActivity(), ThirdDialogActivity.class));
					}
				}else{
					startActivity(new Intent(getActivity(), ThirdDialogActivity.class));
				}
			}
		});
		// Push settings, score exchange and ranking open with no login check.
		pushSetLayout.setOnClickListener(new View.OnClickListener() {//推送设置按钮
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), PushSetActivity.class));
			}
		});
		jifenLayout.setOnClickListener(new View.OnClickListener() {//兑换积分按钮
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), DialogActivity.class));
			}
		});
		rankLayout.setOnClickListener(new View.OnClickListener() {//竞猜排行按钮
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), ScoreRankActivity.class));
			}
		});
		// Must run before updateUserInfo uses options; the views themselves are first filled in
		// only after Register's response reaches handler.
		initDisplayImageOptions();
		return iView;
	}

	private void initSwipeLayout(View view){
	}

	@Override
	public void onResume() {//重新连接页面
		super.onResume();
		// Re-registers on every resume while a non-empty openId is stored. The nickname goes
		// through Utils.codeUTF8 before Register passes it to Apis.RegisterURL.
		if(UserAccount.getUserInfoByKey(getActivity(), UserAccount.Key_third_openId) != null
				&& !UserAccount.getUserInfoByKey(getActivity(), UserAccount.Key_third_openId).equals("")){
			Register(UserAccount.getUserInfoByKey(getActivity(), UserAccount.Key_third_type),
					UserAccount.getUserInfoByKey(getActivity(), UserAccount.Key_third_openId),
					Utils.codeUTF8(UserAccount.getUserInfoByKey(getActivity(), UserAccount.Key_third_nick)),
					UserAccount.getUserInfoByKey(getActivity(), UserAccount.Key_third_headUrl));
		}
	}
	/**
	 * A no-argument Handler binds to the looper of the thread that constructs the fragment.
	 * Posting through it makes the view updates in updateUserInfo run on that thread rather than
	 * inside the HTTP callback.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case handler_finish_register://异步获取登录信息
				// The raw response string is saved first so that updateUserInfo, which reads only
				// from UserAccount, sees the new values.
				UserAccount.saveUserInfo(getActivity(), (String)msg.obj);
				updateUserInfo();//设置个人信息
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 根据保存的用户信息刷新头像、昵称、等级、积分和登录按钮
	 */
	private static void updateUserInfo(){
		// A non-empty headUrl that is not the text "null" is loaded. Otherwise an empty URI is
		// passed, and showImageForEmptyUri makes the loader show photo_default.
		if(UserAccount.getUserInfoByKey(SpiritApplication.getInstance(), UserAccount.Key_headUrl) != null){
			if(!UserAccount.getUserInfoByKey(SpiritApplication.getInstance(), UserAccount.Key_headUrl).equals("")
					&& !UserAccount.getUserInfoByKey(SpiritApplication.getInstance(), UserAccount.Key_headUrl).equals("null")){
				SpiritApplication.getInstance().imageLoader.displayImage(
						UserAccount.getUserInfoByKey(SpiritApplication.getInstance(), UserAccount.Key_headUrl), 
						headerImageView, options, animateFirstListener);
			}else{
				SpiritApplication.getInstance().imageLoader.displayImage("", 
						headerImageView, options, animateFirstListener);
			}
		}else{
			SpiritApplication.getInstance().imageLoader.displayImage("", 
					headerImageView, options, animateFirstListener);
		}
		// Nickname follows the same rule: null, empty or "null" shows "请登陆".
		if(UserAccount.getUserInfoByKey(SpiritApplication.getInstance(),
				UserAccount.Key_nickName) != null){
			if(!UserAccount.getUserInfoByKey(SpiritApplication.getInstance(),
					UserAccount.Key_nickName).equals("")
					&& !UserAccount.getUserInfoByKey(SpiritApplication.getInstance(), UserAccount.Key_nickName).equals("null")){
				userNameTextView.setText(UserAccount.getUserInfoByKey(SpiritApplication.getInstance(), UserAccount.Key_nickName));
			}else{
				userNameTextView.setText("请登陆");
			}
		}else{
			userNameTextView.setText("请登陆");
		}
		if(UserAccount.getUserInfoByKey(SpiritApplication.getInstance(),
				UserAccount.Key_level) != null){
			if(!UserAccount.getUserInfoByKey(SpiritApplication.getInstance(),
					UserAccount.Key_level).equals("")
					&& !UserAccount.getUserInfoByKey(SpiritApplication.getInstance(), UserAccount.Key_level).equals("null")){
				// The label is "LV:" plus the stored level, e.g. "3" gives "LV:3". The bar's
				// progress and the text's first number both come from
				// UserScore.ScoreConversion(experience, level), and the second number comes from
				// UserScore.level(level).
				levelTextView.setText("LV:"
				+ UserAccount.getUserInfoByKey(SpiritApplication.getInstance(), UserAccount.Key_level));
				// A missing, empty or "null" experienceTotal counts as 0, as the score below shows it.
				String total = UserAccount.getUserInfoByKey(iActivity, UserAccount.Key_experienceTotal);
				int experience = total == null || total.equals("") || total.equals("null") ? 0 : Integer.valueOf(total);
				lvPb.setProgress(UserScore.ScoreConversion(experience,
						Integer.valueOf(UserAccount.getUserInfoByKey(iActivity, UserAccount.Key_level))));
				lvTextView.setText(UserScore.ScoreConversion(
						experience,
						Integer.valueOf(UserAccount.getUserInfoByKey(iActivity, UserAccount.Key_level)))
						+ "/" +
						UserScore.level(Integer.valueOf(UserAccount.getUserInfoByKey(iActivity, UserAccount.Key_level)))
						);
			}else{
				levelTextView.setText("LV:0");
				lvPb.setProgress(0);
				lvTextView.setText("0/0");
			}
		}else{
			// A null level only resets the label; the bar and its text keep whatever they last
			// showed, unlike the empty or "null" case above.
			levelTextView.setText("LV:0");
		}
		// The score shows the stored experienceTotal string as-is, e.g. "120" shows "120"; null,
		// empty or "null" shows "0".
		if(UserAccount.getUserInfoByKey(SpiritApplication.getInstance(),
				UserAccount.Key_experienceTotal) != null){
			if(!UserAccount.getUserInfoByKey(SpiritApplication.getInstance(),
					UserAccount.Key_experienceTotal).equals("")
					&& !UserAccount.getUserInfoByKey(SpiritApplication.getInstance(),
							UserAccount.Key_experienceTotal).equals("null")){
				scoreTextView.setText(UserAccount.getUserInfoByKey(SpiritApplication.getInstance(),
						UserAccount.Key_experienceTotal));
			}else{
				scoreTextView.setText("0");
			}
		}else{
			scoreTextView.setText("0");
		}
		// Button text is recomputed with the same user-ID test as in onCreateView, so after a
		// logout the cleared ID turns it back to "登录".
		if(UserAccount.getUserInfoByKey(SpiritApplication.getInstance(), UserAccount.Key_userID) != null){
			if(!UserAccount.getUserInfoByKey(SpiritApplication.getInstance(), UserAccount.Key_userID).equals("")){
				loginBtn.setText("退出");
			}else{
				loginBtn.setText("登录");
			}
		}else{
			loginBtn.setText("登录");
		}
	}
	/**
	 * 图片加载管理
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * URIs that have already faded in, shared across all listeners and thread-safe through the
		 * synchronized wrapper. It grows by one entry per new URI and is never cleared here.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Fades in over 500 ms only the first time a URI loads successfully; later
					// loads of the same URI appear without animation.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	/**
	 * 图片加载管理设置
	 */
	private void initDisplayImageOptions(){
		// Stretches the image to the view and shows photo_default while loading, for an empty URI
		// and on failure. It caches in memory and on disc, honours EXIF orientation and rounds
		// corners with radius 50.
		options = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.showImageOnLoading(R.drawable.photo_default)
		.showImageForEmptyUri(R.drawable.photo_default)
		.showImageOnFail(R.drawable.photo_default)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(50))
		.build();
	}
	/**
	 * 登陆获取个人信息
	 * @param type 第三方登录的类型
	 * @param blogID 第三方登录的ID
	 * @param nick 第三方登录的昵称
	 * @param headerUrl 第三方登录的头像
	 */
	private void Register(String type, String blogID, String nick,
			String headerUrl) {
		// The callback only wraps the response string in a handler_finish_register message; all
		// saving and view work happens in handler.
		HttpEngine he = new HttpEngine(new HttpCallback() {
			@Override
			public void httpFinished(String rst) {
				Message message = handler.obtainMessage();
				message.what = handler_finish_register;
				message.obj = rst;
				handler.sendMessage(message);
			}
		});
		// Requests the URL that Apis.RegisterURL builds from the four third-party values; the
		// response reaches this class only through httpFinished above.
		he.getHtmlBytes(Apis.RegisterURL(type, blogID, nick, headerUrl), null, false, "utf-8");// 获取数据
        
	}
}
