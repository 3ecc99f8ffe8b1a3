/*
 * Binds match records held as JSON objects to rows showing both team names and logos, a score, a
 * status label and a button that opens LiveActivity for the match. getView reuses recycled row
 * views through a ViewHolder tag, fills all text inside one try block, then hands both logo URLs
 * to the image loader held by SpiritApplication. The button's listener reads the record when
 * tapped, so it follows whatever list setDataChange last installed. The nested listener fades each
 * logo in only the first time its URL finishes loading, remembering URLs in a static list shared
 * by every instance of this adapter.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.event.spirit.R;
import com.event.spirit.SpiritApplication;
import com.event.spirit.activity.LiveActivity;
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

public class MatchBasketListAdapter extends BaseAdapter {

	private Activity context;
	private ArrayList<JSONObject> dataList;
	private LayoutInflater mInflater;
	/**
	 * Built once in the constructor and reused for every logo load.
	 */
	private DisplayImageOptions options;

	/**
	 * A single listener serves every row; the URLs it remembers live in a static list, so they
	 * outlast this adapter.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public MatchBasketListAdapter(Context context,
			ArrayList<JSONObject> data) {
		this.context = (Activity) context;
		this.dataList = data;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// One placeholder drawable covers loading, an empty URI and a failed load; images are
		// stretched to the view and cached both in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.showImageOnLoading(R.drawable.macth_team_icon_bg)
				.showImageForEmptyUri(R.drawable.macth_team_icon_bg)
				.showImageOnFail(R.drawable.macth_team_icon_bg)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.build();
	}

	public int getCount() {
		return dataList.size();
	}

	public Object getItem(int position) {
		return dataList.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	static class ViewHolder {
		LinearLayout headerLayout;
		TextView headerTitle;
		TextView homeTeamName;
		TextView visitTeamName;
		ImageView homeTeamIcon;
		ImageView visitTeamIcon;
		TextView score;
		TextView lunshuTextView;
		ImageButton liveBtn;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.fragment_match_list_item,
					null);
			holder.headerLayout = (LinearLayout) convertView
					.findViewById(R.id.headerLayout);
			holder.headerTitle = (TextView) convertView
					.findViewById(R.id.headerText);
			holder.homeTeamName = (TextView) convertView
					.findViewById(R.id.homeTeamName);
			holder.visitTeamName = (TextView) convertView
					.findViewById(R.id.visitTeamName);
			holder.score = (TextView) convertView.findViewById(R.id.score);
			holder.lunshuTextView = (TextView) convertView.findViewById(R.id.lun);
			holder.homeTeamIcon = (ImageView) convertView
					.findViewById(R.id.homeIcon);
			holder.visitTeamIcon = (ImageView) convertView
					.findViewById(R.id.visitIcon);
			holder.liveBtn = (ImageButton) convertView.findViewById(R.id.liveBt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Declared outside the try so the image loader calls after it can use them even when
		// parsing stops partway.
		String homeImgUrl = "";
		String visitImgUrl = "";
		try {
			// Each logo URL is a fixed base path followed by the file name stored in the record.
			homeImgUrl = "http://sports.img.uusee.com/nba/"
					+ "JavaTeamImages/"
					+ dataList.get(position).getString("HomeSmallLogo");
			visitImgUrl = "http://sports.img.uusee.com/nba/"
					+ "JavaTeamImages/"
					+ dataList.get(position).getString("VisitingSmallLogo");
			holder.homeTeamName.setText(dataList.get(position).getString("HomeCNAlias"));
			holder.visitTeamName.setText(dataList.get(position).getString("VisitingCNAlias"));
			// a score not yet known arrives as the text "null" and is shown empty
			String homeScore = "";
			String visitScore = "";
			if (!dataList.get(position).getString("HomeTeamScore").equals("null")) {
				homeScore = dataList.get(position).getString("HomeTeamScore");
			}
			
			if (!dataList.get(position).getString("VisitingTeamScore").equals("null")) {
				visitScore = dataList.get(position).getString("VisitingTeamScore");
			}
			
			holder.score.setText(homeScore + " - "
					+ visitScore);
			// Visibility is set in every branch because a recycled row keeps the button state of
			// the row it showed before. A record whose status name matches neither fixed value
			// therefore hides a button that a previous finished or live match had made visible.
			if (dataList.get(position).getString("StatusCNName").equals("已完赛")) {
				holder.liveBtn.setVisibility(View.VISIBLE);
				holder.liveBtn.setImageResource(R.drawable.finish_live_icon);	
			}else if (dataList.get(position).getString("StatusCNName").equals("进行中")) {
				holder.liveBtn.setVisibility(View.VISIBLE);
				holder.liveBtn.setImageResource(R.drawable.live_icon);	
			}else{
				holder.liveBtn.setVisibility(View.GONE);
			}
			holder.lunshuTextView.setText(dataList.get(position).getString("StatusCNName"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		SpiritApplication.getInstance().imageLoader.displayImage(homeImgUrl,
				holder.homeTeamIcon, options, animateFirstListener);
		SpiritApplication.getInstance().imageLoader.displayImage(visitImgUrl,
				holder.visitTeamIcon, options, animateFirstListener);
		// The shared row layout has a date header that this list never shows, so it is hidden on
		// every bind.
		holder.headerLayout.setVisibility(View.GONE);
		// A fresh listener is attached on each bind, replacing the one left by the row this view
		// showed before; position is final so the anonymous class can capture it.
		holder.liveBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, LiveActivity.class);
				try {
					// If ScheduleID is missing, the exception skips all three extras and the
					// activity still starts without them.
					intent.putExtra("Schedule_ID", dataList.get(position).getString("ScheduleID"));
					intent.putExtra("type", "1");
					intent.putExtra("leagueEN", "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	public void setDataChange(ArrayList<JSONObject> data) {
		this.dataList = data;
		notifyDataSetChanged();
	}

	/**
	 * Gives a 500 ms fade-in to a logo only on the first completed load of its URL. Nothing here
	 * removes entries, so the list keeps growing with each new URL.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Loads that return no bitmap are ignored, so a failed URL can still fade in on a
				// later successful load.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
