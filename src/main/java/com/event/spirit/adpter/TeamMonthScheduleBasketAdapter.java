/*
 * Shows a team's basketball matches, each a JSONObject, as list items with team names, logos,
 * score, match time, and either a live button or a status text. Logos load through the
 * application's shared image loader with a placeholder. AnimateFirstDisplayListener fades in each
 * logo URL only the first time it loads. The live button opens LiveActivity with the row's
 * schedule ID and type fixed to "1".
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.event.spirit.R;
import com.event.spirit.SpiritApplication;
import com.event.spirit.activity.LiveActivity;
import com.event.spirit.comm.DateFormatUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamMonthScheduleBasketAdapter extends BaseAdapter {

	private Activity context;
	private ArrayList<JSONObject> dataList;
	private LayoutInflater mInflater;
	private DisplayImageOptions options;
	/**
	 * One listener instance is shared by all rows; its record of shown URLs is static, so it also
	 * spans adapter instances.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	public TeamMonthScheduleBasketAdapter(Context context,
			ArrayList<JSONObject> dataList) {
		this.context = (Activity) context;
		this.dataList = dataList;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The same placeholder drawable covers loading, an empty URL and a failed load; loaded
		// images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.showImageOnLoading(R.drawable.macth_team_icon_bg)
		.showImageForEmptyUri(R.drawable.macth_team_icon_bg)
		.showImageOnFail(R.drawable.macth_team_icon_bg).cacheInMemory(true)
		.cacheOnDisc(true).considerExifParams(true)
		.build();
	}

	@Override
	public int getCount() {
		return dataList.size();
		
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final ViewHolder vh;
		
		if (convertView == null)
		{	
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.team_month_sechedule_list_item,null);
			vh.homeTeamName = (TextView)convertView.findViewById(R.id.homeTeamName);
			vh.visitTeamName = (TextView)convertView.findViewById(R.id.visitTeamName);
			vh.score = (TextView)convertView.findViewById(R.id.score);
			vh.lunshuTextView = (TextView)convertView.findViewById(R.id.lun);
			vh.homeTeamIcon = (ImageView)convertView.findViewById(R.id.homeIcon);
			vh.visitTeamIcon = (ImageView)convertView.findViewById(R.id.visitIcon);
			vh.liveBtn = (ImageButton) convertView.findViewById(R.id.liveBt);
			vh.status = (TextView)convertView.findViewById(R.id.status);
			convertView.setTag(vh);
		}else
		{
			vh = (ViewHolder)convertView.getTag();
		}
		// Both URLs start empty so that, if a JSON lookup fails, the loader below gets empty URLs
		// and shows the placeholder.
		String homeImgUrl = "",visitImgUrl = "";
		try
		{
			homeImgUrl ="http://sports.img.uusee.com/nba/JavaTeamImages/"+ dataList.get(position).getString("HomeSmallLogo");
			visitImgUrl ="http://sports.img.uusee.com/nba/JavaTeamImages/"+ dataList.get(position).get("VisitingSmallLogo").toString();
			vh.homeTeamName.setText(dataList.get(position).getString("HomeCNAlias"));
			vh.visitTeamName.setText(dataList.get(position).getString("VisitingCNAlias"));
			String homeScore= "",visitScore = "";
			// getString returns a JSON null as the text "null", which is turned into an empty
			// side, so a match without scores shows " - ".
			if(!dataList.get(position).getString("HomeTeamScore").equals("null"))
				homeScore = dataList.get(position).getString("HomeTeamScore");
			if(!dataList.get(position).getString("VisitingTeamScore").equals("null"))
				visitScore = dataList.get(position).getString("VisitingTeamScore");
			vh.score.setText(homeScore+" - "+visitScore);
				// MatchGTM8Time is parsed as a long and formatted down to minutes; non-numeric
				// text throws NumberFormatException, which this catch does not handle.
				vh.lunshuTextView.setText(DateFormatUtils.formatDate(
						Long.valueOf(dataList.get(position).getString("MatchGTM8Time")), "yyyy-MM-dd HH:mm"));

				
				// Two StatusCNName values show the live button, each with its own icon; any other
				// status hides the button and shows the status name as text.
				if(dataList.get(position).getString("StatusCNName").equals("进行中"))
				{
					vh.liveBtn.setVisibility(View.VISIBLE);
					vh.liveBtn.setImageResource(R.drawable.live_icon);
					vh.status.setVisibility(View.GONE);
				}
				else if(dataList.get(position).getString("StatusCNName").equals("已完赛")){
					vh.liveBtn.setVisibility(View.VISIBLE);
					vh.liveBtn.setImageResource(R.drawable.finish_live_icon);
					vh.status.setVisibility(View.GONE);
				}else{
					vh.liveBtn.setVisibility(View.GONE);
					vh.status.setVisibility(View.VISIBLE);
					vh.status.setText(dataList.get(position).getString("StatusCNName"));
				}
				
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		// Logos load after the try block whether or not it succeeded.
		SpiritApplication.getInstance().imageLoader.displayImage(homeImgUrl, vh.homeTeamIcon, options, animateFirstListener);
		SpiritApplication.getInstance().imageLoader.displayImage(visitImgUrl, vh.visitTeamIcon, options, animateFirstListener);
		// The listener is set on every bind so a recycled button opens the current row.
		vh.liveBtn.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(context,LiveActivity.class);
				try {
					intent.putExtra("Schedule_ID",dataList.get(position).getString("ScheduleID"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// For this list, type is always "1" and leagueEN is always empty.
				intent.putExtra("type","1");
				intent.putExtra("leagueEN", "");
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	
	/**
	 * Replaces the list reference and rebinds the visible rows.
	 */
	public void setDataChange(ArrayList<JSONObject> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}
	
	static class ViewHolder
	{
		TextView homeTeamName;//主队球队名称
		TextView visitTeamName;//客队球队名称
		ImageView homeTeamIcon;//主队球队图标
		ImageView visitTeamIcon;//客队球队图标
		TextView score;//比分
		TextView lunshuTextView;//比赛时间
		TextView status;//状态
		ImageButton liveBtn;
	}
	
	/**
	 * Fades in a loaded logo over 500 ms the first time its URL completes, and skips the animation
	 * on later loads of the same URL.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * URLs are only ever added, never removed, so the list grows with each distinct logo shown
		 * while the process lives.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap leaves both the view and the record unchanged.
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
