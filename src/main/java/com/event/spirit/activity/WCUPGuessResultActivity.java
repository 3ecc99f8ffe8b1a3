/*
 * Shows the outcome of one match prediction for the logged-in user. The activity reads a schedule
 * id from its intent extras and requests the prediction detail for that user and schedule over
 * HTTP. The response text is passed through a Handler to updateDetail, which fills the date,
 * teams, venue, score, chosen option, outcome and percentage labels from the first element of a
 * JSON array. A loading dialog brackets the request. Team logos come from the shared image loader
 * using the options built in initDisplayImage, and a static listener fades each logo in the first
 * time its URI appears.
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

public class WCUPGuessResultActivity extends BaseActivity {
	/**
	 * Stays null when the intent has no extras; then no request is made and every view keeps its
	 * layout contents.
	 */
	private String scheduleId = null;
	private String GuessState = null;
	
	private ImageButton closeBtn;
	private RelativeLayout winLayout, pingLayout, loseLayout;
	private TextView winTextView, pingTextView, loseTextView;
	private TextView winOrLose, vs, date, court, homeTeam, visitTeam, num, jia;
	private ImageView homeTeamIcon, visitTeamIcon;
	
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wcup_guess_result);
		initView();
	}
	
	private void initView(){
		if(this.getIntent()!=null&&this.getIntent().getExtras()!=null){
			scheduleId = this.getIntent().getExtras().getString("Schedule_ID");
			GuessState = this.getIntent().getExtras().getString("GuessState");
		}
		
		winLayout = (RelativeLayout)findViewById(R.id.winLayout);
		pingLayout = (RelativeLayout)findViewById(R.id.pingLayout);
		loseLayout = (RelativeLayout)findViewById(R.id.loseLayout);
		
		closeBtn = (ImageButton)findViewById(R.id.close);
		winTextView = (TextView)findViewById(R.id.win);
		pingTextView = (TextView)findViewById(R.id.ping);
		loseTextView = (TextView)findViewById(R.id.lose);
		
		winOrLose = (TextView)findViewById(R.id.winOrLose);
		vs = (TextView)findViewById(R.id.vs);
		date = (TextView)findViewById(R.id.date);
		court = (TextView)findViewById(R.id.changdi);
		homeTeam = (TextView)findViewById(R.id.homeTeam);
		visitTeam = (TextView)findViewById(R.id.visitTeam);
		num = (TextView)findViewById(R.id.num);
		jia = (TextView)findViewById(R.id.jia);
		
		homeTeamIcon = (ImageView)findViewById(R.id.homeIcon);
		visitTeamIcon = (ImageView)findViewById(R.id.visitIcon);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WCUPGuessResultActivity.this.finish();
			}
		});
		// Starting the request before initDisplayImage is still fine: the result arrives as a
		// queued Handler message, which is handled only after onCreate returns, so options is set
		// before updateDetail passes it to the image loader.
		if(scheduleId!=null){
			guessDetailResult(scheduleId);
		}
		initDisplayImage();
	}
	
	private void guessDetailResult(String schedule_id){
		// Shown here and dismissed only in the Handler, after updateDetail has run.
		Popups.showLoadDialog(this);
		HttpCallback callback = new HttpCallback() {
			@Override
			public void httpFinished(String result) {
				// The callback does not touch views itself; it posts the raw response with what =
				// 1 so updateDetail runs on the thread that owns the Handler.
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};
		HttpEngine httpEngine = new HttpEngine(callback);
		httpEngine.getHtmlBytes(Apis.getWCUPGuessDetailURL(UserAccount.getUserInfoByKey(this,UserAccount.Key_userID), schedule_id), null, false,"utf-8");
	}
	
	/**
	 * Created as a field while the activity is constructed, so it is bound to that thread's
	 * looper; only what = 1 is acted on.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				updateDetail((String)msg.obj);
				// updateDetail catches its own exceptions, so the dialog is dismissed even when
				// the response cannot be parsed.
				Popups.dissLoadDialog();
				break;
			default:
				break;
			}
		}
	};
	
	private void updateDetail(String response){
		try {
			// Only element 0 is read; an empty array or a missing key throws and is caught below.
			JSONArray jsonArray = new JSONArray(response);
			// The time field is parsed as a long and formatted as yyyy-MM-dd by DateFormatUtils;
			// text that is not a number throws and ends the update here.
			date.setText(DateFormatUtils.formatDate(Long.valueOf(jsonArray.getJSONObject(0).getString("MatchGTM8Time")), "yyyy-MM-dd"));
			homeTeam.setText(jsonArray.getJSONObject(0).getString("HomeCNAlias"));
			visitTeam.setText(jsonArray.getJSONObject(0).getString("VisitCNAlias"));
			court.setText(jsonArray.getJSONObject(0).getString("StadiumName"));
			
//			guessOption (1:主队胜  0:平  2:客队胜)
			if(jsonArray.getJSONObject(0).getString("guessOption")!=null){
				// The chosen option gets the highlighted drawable and white text, while the other
				// two are reset to their plain drawable and own colour. A value other than 1, 0 or
				// 2 leaves all three as the layout set them.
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
			if(jsonArray.getJSONObject(0).getString("winOrfail")!=null){
				if(jsonArray.getJSONObject(0).getString("winOrfail").equals("1")){
					winOrLose.setText("恭喜您竞猜获胜");
					if(jsonArray.getJSONObject(0).getString("points")!=null){
						// A JSON null comes back as the text null, so it is compared as a string;
						// for example points "30" puts 30 into the success message, while null
						// gives the message without points.
						if(!jsonArray.getJSONObject(0).getString("points").equals("null")){
							num.setText("本场竞猜成功, 您获到了"+jsonArray.getJSONObject(0).getString("points")+"积分");
						}else{
							num.setText("本场竞猜成功");
						}
					}
				}else if(jsonArray.getJSONObject(0).getString("winOrfail").equals("0")){
					winOrLose.setText("竞猜失败");
					num.setText("本场竞猜失败");
				}else{
					winOrLose.setText("竞猜结果");
					num.setText("您未参与本场竞猜");
				}
			}else{
				winOrLose.setText("竞猜结果");
				num.setText("您未参与本场竞猜");
			}
			
			// Both scores must be present; for example HomeScore 2 and VisitingScore 1 show "2:1",
			// otherwise vs keeps its layout text.
			if(!jsonArray.getJSONObject(0).getString("HomeScore").equals("null")&&!jsonArray.getJSONObject(0).getString("VisitingScore").equals("null")){
				vs.setText(jsonArray.getJSONObject(0).getString("HomeScore")+":"+jsonArray.getJSONObject(0).getString("VisitingScore"));
			}
			
			if(jsonArray.getJSONObject(0).getString("homeWinScale")!=null){
				// Each share label shows its word followed by Utils.getPercentage of the value, or
				// the word alone when the value is empty or the text null. Draw and visitWinScale
				// below follow the same rule.
				if(!jsonArray.getJSONObject(0).getString("homeWinScale").equals("")&&!jsonArray.getJSONObject(0).getString("homeWinScale").equals("null")){
					winTextView.setText("胜 "+Utils.getPercentage(jsonArray.getJSONObject(0).getString("homeWinScale")));
				}else{
					winTextView.setText("胜");
				}
			}else{
				winTextView.setText("胜");
			}
			
			if(jsonArray.getJSONObject(0).getString("Draw")!=null){
				if(!jsonArray.getJSONObject(0).getString("Draw").equals("")&&!jsonArray.getJSONObject(0).getString("Draw").equals("null")){
					pingTextView.setText("平 "+Utils.getPercentage(jsonArray.getJSONObject(0).getString("Draw")));
				}else{
					pingTextView.setText("平");
				}
			}else{
				pingTextView.setText("平");
			}
			
			if(jsonArray.getJSONObject(0).getString("visitWinScale")!=null){
				if(!jsonArray.getJSONObject(0).getString("visitWinScale").equals("")&&!jsonArray.getJSONObject(0).getString("visitWinScale").equals("null")){
					loseTextView.setText("负 "+Utils.getPercentage(jsonArray.getJSONObject(0).getString("visitWinScale")));
				}else{
					loseTextView.setText("负");
				}
			}else{
				loseTextView.setText("负");
			}
			
			// The logo field is appended to a fixed base path, so it must be a file name relative
			// to that path.
			String homeImgUrl = "http://sports.img.example/soccer/TeamImages/"+jsonArray.getJSONObject(0).getString("HomeLogo");
			String visitImgUrl = "http://sports.img.example/soccer/TeamImages/"+jsonArray.getJSONObject(0).getString("VisitLogo");
			SpiritApplication.getInstance().imageLoader
					.displayImage(homeImgUrl, homeTeamIcon,
							options, animateFirstListener);
			SpiritApplication.getInstance().imageLoader
					.displayImage(visitImgUrl, visitTeamIcon,
							options, animateFirstListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The same placeholder is shown while loading, for an empty URI and on failure; images are
	 * cached in memory and on disc.
	 */
	private void initDisplayImage(){
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.showImageOnLoading(R.drawable.wcup_guess_team_icon_bg)
				.showImageForEmptyUri(R.drawable.wcup_guess_team_icon_bg)
				.showImageOnFail(R.drawable.wcup_guess_team_icon_bg).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.build();
	}
	
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		/**
		 * Static, so it is shared by every instance and lives for the whole process. A URI fades
		 * in only once, even across separate openings of this screen.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Only successful loads are recorded, so a failed URI still fades in when it later
				// loads.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
