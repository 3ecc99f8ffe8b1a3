/*
 * Binds guessing-game match entries, each a HashMap from string keys to objects, to list rows that
 * show team names, crest images, a match date and a guess label. getView recycles row views
 * through a ViewHolder, loads both crests with the application-wide image loader, and picks the
 * label from the userJoin entry or, without one, from the match status and scores. Tapping a row
 * checks for a stored user ID. With one, StatusID "4" opens WCUPGuessResultActivity and any other
 * status opens WCUPGuessDetailActivity; without one, startThirdLogin opens ThirdDialogActivity.
 * setDataChange swaps in a new list and redraws.
 */
package com.event.spirit.adpter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.event.spirit.R;
import com.event.spirit.SpiritApplication;
import com.event.spirit.activity.ThirdDialogActivity;
import com.event.spirit.activity.WCUPGuessDetailActivity;
import com.event.spirit.activity.WCUPGuessResultActivity;
import com.event.spirit.comm.DateFormatUtils;
import com.event.spirit.user.UserAccount;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class WCUPGuessAdapter extends BaseAdapter
{
	/**
	 * Both constructors cast the given Context, so it must be an Activity; rows start activities
	 * from it.
	 */
	private Activity iContext;
	
	/**
	 * Each map needs HomeLogo, VisitLogo, HomeCNAlias, VisitCNAlias, MatchGTM8Time, StatusID and
	 * ScheduleID, because getView and the click handler call toString on these values without a
	 * null check.
	 */
	private ArrayList<HashMap<String, Object>> dataList;
	
	private LayoutInflater mInflater;
	
	private DisplayImageOptions     options;
	
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Set only by the three-argument constructor; the two-argument one leaves it false.
	 */
	private boolean isfinish;
	
	public WCUPGuessAdapter(Context context,
			ArrayList<HashMap<String, Object>> dataList)
	{
		iContext = (Activity) context;
		this.dataList = dataList;
		
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Crests show the same placeholder while loading, for an empty URI and on failure, and are
		// cached in memory and on disc.
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.showImageOnLoading(R.drawable.wcup_team_icon_bg)
				.showImageForEmptyUri(R.drawable.wcup_team_icon_bg)
				.showImageOnFail(R.drawable.wcup_team_icon_bg)
				.cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true).build();
	}
	public WCUPGuessAdapter(Context context,
			ArrayList<HashMap<String, Object>> dataList,boolean isfinish)
	{
		iContext = (Activity) context;
		this.dataList = dataList;
		
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Uses the same options as the two-argument constructor plus a RoundedBitmapDisplayer with
		// radius 15, so crests are drawn with rounded corners.
		options = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.showImageOnLoading(R.drawable.wcup_team_icon_bg)
		.showImageForEmptyUri(R.drawable.wcup_team_icon_bg)
		.showImageOnFail(R.drawable.wcup_team_icon_bg)
		.cacheInMemory(true).cacheOnDisc(true)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(15))
		.build();
		
		this.isfinish=isfinish;
	}
	
	@Override
	public int getCount()
	{
		return dataList.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return dataList.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return 0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final ViewHolder holder;
		// Inflate and look up child views only when there is no row to recycle; otherwise reuse
		// the holder stored in the tag.
		if (convertView == null)
		{
			holder = new ViewHolder();
			
			convertView = mInflater
					.inflate(R.layout.activity_wcup_guess_list_item, null);
			holder.guessLayout = (RelativeLayout) convertView.findViewById(R.id.guessLayout);
			holder.num = (TextView) convertView.findViewById(R.id.num);
			holder.homeTeamName = (TextView) convertView
					.findViewById(R.id.home_team_name);
			holder.visitTeamName = (TextView) convertView
					.findViewById(R.id.visit_team_name);
			holder.date = (TextView) convertView
					.findViewById(R.id.date);
			holder.guess = (TextView) convertView.findViewById(R.id.guess);
			holder.homeTeamIcon = (ImageView) convertView.findViewById(R.id.home_team_icon);
			holder.visitTeamIcon = (ImageView) convertView.findViewById(R.id.visit_team_icon);
			

			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		String homeImgUrl = "http://img.sports-data.example/soccer/TeamImages/" + dataList.get(position).get(
				"HomeLogo").toString();
		String visitImgUrl = "http://img.sports-data.example/soccer/TeamImages/" + dataList.get(position).get(
				"VisitLogo").toString();
		SpiritApplication.getInstance().imageLoader.displayImage(homeImgUrl,
				holder.homeTeamIcon, options, animateFirstListener);
		SpiritApplication.getInstance().imageLoader.displayImage(visitImgUrl,
				holder.visitTeamIcon, options, animateFirstListener);
		
		holder.homeTeamName.setText(dataList.get(position).get(
				"HomeCNAlias").toString() );
        holder.visitTeamName.setText(dataList.get(position).get(
				"VisitCNAlias").toString());
        // The match time is parsed as a long and formatted as a date only, without the time of
        // day.
        holder.date.setText(DateFormatUtils.formatDate(
        		Long.valueOf(dataList.get(position).get("MatchGTM8Time")
        				.toString()),
        		"yyyy-MM-dd"));
        // A userJoin entry takes priority over match status. joinAndWin, joinAndLose and
        // joinAndNotFinish each set their own label at size 20, and any other value leaves the
        // label as it was.
        if (dataList.get(position).get("userJoin") != null) {
        	if (dataList.get(position).get("userJoin").toString().equals("joinAndWin")) {
        		holder.guess.setTextSize(20.0f);
        		holder.guess.setText("猜中");
        	}else if (dataList.get(position).get("userJoin").toString().equals("joinAndLose")){
        		holder.guess.setTextSize(20.0f);
        		holder.guess.setText("未中");
        	}else if (dataList.get(position).get("userJoin").toString().equals("joinAndNotFinish")){
        		holder.guess.setTextSize(20.0f);
        		holder.guess.setText("已猜");
        	}
		}else {
			// Without userJoin, status "4" shows the score as home:visit at size 13, so HomeScore
			// 2 and VisitingScore 1 give "2:1". A missing score, or one whose text is "null",
			// shows "-:-" at size 20, and any other status shows the plain guess label at size 20.
			if (dataList.get(position).get("StatusID").toString().equals("4")) {
				if ((dataList.get(position).get("HomeScore") == null) || (dataList.get(position).get("VisitingScore") == null)) {
					holder.guess.setTextSize(20.0f);
					holder.guess.setText("-:-");
				}else {
					if (dataList.get(position).get("HomeScore").toString().equals("null") || dataList.get(position).get("VisitingScore").toString().equals("null")) {
						holder.guess.setTextSize(20.0f);
						holder.guess.setText("-:-");
					}else {
						holder.guess.setTextSize(13.0f);
						holder.guess.setText(dataList.get(position).get("HomeScore").toString() + ":" + dataList.get(position).get("VisitingScore").toString());
					}
				}
			}else {
				holder.guess.setTextSize(20.0f);
				holder.guess.setText("猜");
			}
		}
		
		// Rebound on every getView, so the captured position matches the row's current entry.
		holder.guessLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				// The user counts as logged in only when the stored user ID is both non-null and
				// non-empty; both other cases go to startThirdLogin.
				if (UserAccount.getUserInfoByKey(SpiritApplication.getInstance(), UserAccount.Key_userID) != null) {
					if (!UserAccount.getUserInfoByKey(SpiritApplication.getInstance(), UserAccount.Key_userID).equals("")) {
						if (dataList.get(position).get("StatusID").toString().equals("4")) {
							Intent intent = new Intent(iContext, WCUPGuessResultActivity.class);
							intent.putExtra("Schedule_ID", dataList.get(position).get("ScheduleID").toString());
					        // GuessState is added only for entries with a userJoin value, so the
					        // result screen gets no such extra otherwise.
					        if (dataList.get(position).get("userJoin")!=null) {
					        	intent.putExtra("GuessState", dataList.get(position).get("userJoin").toString());
							}
							iContext.startActivity(intent);
						}else {
							Intent intent = new Intent(iContext, WCUPGuessDetailActivity.class);
							intent.putExtra("Schedule_ID", dataList.get(position).get("ScheduleID").toString());
							iContext.startActivity(intent);
						}
					}else {
						startThirdLogin(iContext);
					}
				}else {
					startThirdLogin(iContext);
				}
			}
		});
		return convertView;
	}
	
	public void setDataChange(ArrayList<HashMap<String, Object>> dataList)
	{
		this.dataList = dataList;
		// 刷新数据
		this.notifyDataSetChanged();
	}
	
	/**
	 * Repeats the user ID check and starts ThirdDialogActivity when the stored ID is null or
	 * empty; with a non-empty ID it does nothing.
	 */
	private void startThirdLogin(Context context)
	{
		if (UserAccount.getUserInfoByKey(context,
				UserAccount.Key_userID) != null)
		{
			if (UserAccount.getUserInfoByKey(context, UserAccount.Key_userID)
					.equals(""))
			{
				Intent intent = new Intent(context, ThirdDialogActivity.class);
				context.startActivity(intent);
			}
		} else
		{
			Intent intent = new Intent(context, ThirdDialogActivity.class);
			context.startActivity(intent);
		}
		return;
	}
	
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener
	{
		
		/**
		 * Static, so the URIs that have already faded in are shared by every instance of this
		 * adapter for the life of the process.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());
		
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage)
		{
			if (loadedImage != null)
			{
				ImageView imageView = (ImageView) view;
				// A URI fades in over 500 ms only on its first successful load; rebinding a row to
				// a URI already seen shows the image without animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay)
				{
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	/**
	 * Holds a row's child views so the lookups run once per inflated row.
	 */
	static class ViewHolder
	{
		RelativeLayout guessLayout;
		TextView num;
		TextView homeTeamName;
		TextView visitTeamName;
		TextView guess;
		TextView date;
		ImageView homeTeamIcon;
		ImageView visitTeamIcon;
	}
}
