/*
 * Binds a list of football match records, each an org.json object, to list rows that show the two
 * team names, crest images, a score line, a formatted match time and either a live button or a
 * status text. getView reuses each row's child views through a ViewHolder stored as the row tag,
 * fills them from the record at that position, and starts asynchronous crest loads through the
 * application-wide image loader. The live button opens LiveActivity with the record's schedule ID
 * and league alias. setDataChange swaps in a new list and asks the list view to redraw.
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

public class TeamMonthScheduleFootballAdapter extends BaseAdapter
{
	/**
	 * Held as an Activity so the click handler can start LiveActivity from it; because the
	 * constructor casts, the Context passed in must be an Activity.
	 */
	private Activity context;
	
	/**
	 * Records are read by position, and setDataChange replaces the whole list rather than editing
	 * it.
	 */
	private ArrayList<JSONObject> dataList;
	
	private LayoutInflater mInflater;
	
	private DisplayImageOptions     options;
	
	/**
	 * One listener serves all crest loads, so the fade-in bookkeeping in
	 * AnimateFirstDisplayListener covers every row.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	public TeamMonthScheduleFootballAdapter(Context context,
			ArrayList<JSONObject> dataList)
	{
		this.context = (Activity) context;
		this.dataList = dataList;
		
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Every crest shows the same placeholder drawable while loading, for an empty URI and on
		// failure, and decoded images are cached in memory and on disc so scrolling back does not
		// fetch them again.
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.showImageOnLoading(R.drawable.macth_team_icon_bg)
				.showImageForEmptyUri(R.drawable.macth_team_icon_bg)
				.showImageOnFail(R.drawable.macth_team_icon_bg)
				.cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true).build();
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
		// With no row to recycle, one is inflated and its child views are looked up once; recycled
		// rows get their holder back from the tag.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = mInflater
					.inflate(R.layout.team_month_sechedule_list_item, null);
			holder.homeTeamName = (TextView) convertView
					.findViewById(R.id.homeTeamName);
			holder.visitTeamName = (TextView) convertView
					.findViewById(R.id.visitTeamName);
			holder.score = (TextView) convertView.findViewById(R.id.score);
			holder.lunshuTextView = (TextView) convertView.findViewById(R.id.lun);
			holder.homeTeamIcon = (ImageView) convertView.findViewById(R.id.homeIcon);
			holder.visitTeamIcon = (ImageView) convertView.findViewById(R.id.visitIcon);
			holder.liveBtn = (ImageButton) convertView.findViewById(R.id.liveBt);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Both URLs start empty so the image calls after the try still have a value if a key
		// lookup throws first.
		String homeImgUrl = "";
		String visitImgUrl  = "";
		// A missing key throws JSONException at that lookup, so the fields after it in this block
		// are not set for this row.
		try
		{
			homeImgUrl = "http://img.sports-data.example/soccer/TeamImages/"
					+ dataList.get(position).getString("HomeSLogo");
			visitImgUrl = "http://img.sports-data.example/soccer/TeamImages/"
					+ dataList.get(position).get("VisitSLogo")
							.toString();
			
			holder.homeTeamName.setText(dataList.get(position).getString(
					"HomeCNAlias"));
			holder.visitTeamName.setText(dataList.get(position).getString(
					"VisitCNAlias"));
			
			String homeScore = "";
			String visitScore = "";
			// org.json returns the text "null" for a JSON null, so such a score is shown blank;
			// home null and visit 2 give " - 2".
			if (!dataList.get(position).getString("HomeOutcomeScore").equals("null"))
			{
				homeScore = dataList.get(position).getString("HomeOutcomeScore");
			}
			if (!dataList.get(position).getString("VisitOutcomeScore").equals("null"))
			{
				visitScore = dataList.get(position).getString("VisitOutcomeScore");
			}
			holder.score.setText(homeScore + " - " + visitScore);
			holder.lunshuTextView.setText(DateFormatUtils.formatDate(Long.valueOf(dataList.get(position).getString("MatchGTM8Time")), "yyyy-MM-dd HH:mm"));
			// Status "2" shows the button with live_icon and "4" shows it with finish_live_icon;
			// any other status hides the button and shows the record's Status text instead.
			if (dataList.get(position).getString("StatusID").equals("2")) {
				holder.liveBtn.setVisibility(View.VISIBLE);
				holder.liveBtn.setImageResource(R.drawable.live_icon);
				holder.status.setVisibility(View.GONE);
			}else if (dataList.get(position).getString("StatusID").equals("4")) {
				holder.liveBtn.setVisibility(View.VISIBLE);
				holder.liveBtn.setImageResource(R.drawable.finish_live_icon);
				holder.status.setVisibility(View.GONE);
			}else {
				holder.liveBtn.setVisibility(View.GONE);
				holder.status.setVisibility(View.VISIBLE);
				holder.status.setText(dataList.get(position).getString("Status"));
			}
		} catch (JSONException e1)
		{
			e1.printStackTrace();
		}
        
		SpiritApplication.getInstance().imageLoader.displayImage(homeImgUrl,
				holder.homeTeamIcon, options, animateFirstListener);
		SpiritApplication.getInstance().imageLoader.displayImage(visitImgUrl,
				holder.visitTeamIcon, options, animateFirstListener);
		// A new listener is set on every bind, so a recycled button opens the record at its
		// current position rather than the one the row was first built for.
		holder.liveBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(context, LiveActivity.class);
				try
				{
					intent.putExtra("Schedule_ID", dataList.get(position).getString("ScheduleID"));
					intent.putExtra("leagueEN", dataList.get(position).getString("LeagueENAlias"));
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				intent.putExtra("type", "0");
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	/**
	 * Replaces the backing list and notifies observers, so the list view calls getView again for
	 * the visible rows.
	 */
	public void setDataChange(ArrayList<JSONObject> dataList) {
		this.dataList = dataList;
		// 刷新数据
		this.notifyDataSetChanged();
	}
	
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener
	{
		
		/**
		 * Static, so the URIs recorded here are kept across all instances of this adapter for the
		 * life of the process.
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
				// Only the first successful load of a given URI fades in over 500 ms; later loads
				// of that URI, such as when a row is rebound, appear without animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay)
				{
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
	static class ViewHolder
	{
		TextView homeTeamName;
		TextView visitTeamName;
		TextView score;
		TextView lunshuTextView;
		ImageView homeTeamIcon;
		ImageView visitTeamIcon;
		ImageButton liveBtn;
		TextView status;
	}
}
