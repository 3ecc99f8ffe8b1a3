/*
 * Binds match records held as string-keyed maps to rows with team names, logos, scores, a status
 * label, an optional date header and a button that opens LiveActivity. getView reuses row views
 * through a ViewHolder tag, starts both logo loads through the image loader held by
 * SpiritApplication, then fills the header and the text. Values are read with get(...).toString(),
 * so every key used must be present and non-null or binding throws NullPointerException. The
 * nested listener fades each logo in only the first time its URL finishes loading, remembering
 * URLs in a static list shared by every instance of this adapter.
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
import com.event.spirit.comm.DateFormatUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class MatchListAdapter extends BaseAdapter {

	private Activity context;
	private ArrayList<HashMap<String, Object>> dataList;
	private LayoutInflater mInflater;
	private DisplayImageOptions options;
	private boolean isfinish;
	
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * The context must be an Activity or the cast throws ClassCastException; the list is held by
	 * reference and replaced only by setDataChange.
	 */
	public MatchListAdapter(Context context, ArrayList<HashMap<String, Object>> data) {
		this.context = (Activity) context;
		this.dataList = data;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// One placeholder drawable covers loading, empty URI and failure; images are stretched and
		// cached in memory and on disk.
		options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY_STRETCHED).showImageOnLoading(R.drawable.macth_team_icon_bg).showImageForEmptyUri(R.drawable.macth_team_icon_bg).showImageOnFail(R.drawable.macth_team_icon_bg).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build();
	}
	
	/**
	 * Same setup as the two-argument constructor, but it also records the isFinish flag.
	 */
	public MatchListAdapter(Context context, ArrayList<HashMap<String, Object>> data, boolean isFinish) {
		this.context = (Activity) context;
		this.dataList = data;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY_STRETCHED).showImageOnLoading(R.drawable.macth_team_icon_bg).showImageForEmptyUri(R.drawable.macth_team_icon_bg).showImageOnFail(R.drawable.macth_team_icon_bg).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build();
		isfinish = isFinish;
	}

	
	public int getCount() {
		return dataList.size();
	}

	public Object getItem(int position) {
		return dataList.get(position);
	}

	public long getItemId(int position) {
		// Every row reports the same id, 0.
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
			convertView = mInflater.inflate(R.layout.fragment_match_list_item, null);
			holder.headerLayout = (LinearLayout) convertView.findViewById(R.id.headerLayout);
			holder.headerTitle = (TextView) convertView.findViewById(R.id.headerText);
			holder.homeTeamName = (TextView) convertView.findViewById(R.id.homeTeamName);
			holder.visitTeamName = (TextView) convertView.findViewById(R.id.visitTeamName);
			holder.score = (TextView) convertView.findViewById(R.id.score);
			holder.lunshuTextView = (TextView) convertView.findViewById(R.id.lun);
			holder.homeTeamIcon = (ImageView) convertView.findViewById(R.id.homeIcon);
			holder.visitTeamIcon = (ImageView) convertView.findViewById(R.id.visitIcon);
			holder.liveBtn = (ImageButton) convertView.findViewById(R.id.liveBt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Logo URLs are a fixed base path plus the stored file name from HomeSLogo or VisitSLogo.
		String homeImgUrl = "http://sports.img.uusee.com/soccer/" + "TeamImages/" + dataList.get(position).get("HomeSLogo").toString();
		String visitImgUrl = "http://sports.img.uusee.com/soccer/" + "TeamImages/" + dataList.get(position).get("VisitSLogo").toString();

		SpiritApplication.getInstance().imageLoader.displayImage(homeImgUrl, holder.homeTeamIcon, options, animateFirstListener);
		SpiritApplication.getInstance().imageLoader.displayImage(visitImgUrl, holder.visitTeamIcon, options, animateFirstListener);
		// A row shows its date header only when showHeader converts to exactly "true"; any other
		// value hides it, which also clears a header left on a recycled view. MatchGTM8Time must
		// be numeric text, or Long.valueOf throws NumberFormatException.
		if (dataList.get(position).get("showHeader").toString().equals("true")) {
			holder.headerLayout.setVisibility(View.VISIBLE);
			// The stored time is parsed as a long and passed to DateFormatUtils.formatDate with
			// the pattern yyyy-MM-dd.
			holder.headerTitle.setText(DateFormatUtils.formatDate(Long.valueOf(dataList.get(position).get("MatchGTM8Time").toString()), "yyyy-MM-dd"));
		} else {
			holder.headerLayout.setVisibility(View.GONE);
		}
		holder.homeTeamName.setText(dataList.get(position).get("HomeCNAlias").toString());
		holder.visitTeamName.setText(dataList.get(position).get("VisitCNAlias").toString());
		// The two outcome scores are joined as stored, so "3" and "1" give "3 - 1".
		holder.score.setText(dataList.get(position).get("HomeOutcomeScore").toString() + " - " + dataList.get(position).get("VisitOutcomeScore").toString());
		// StatusID "4" shows finish_live_icon and "2" shows live_icon; any other value hides the
		// button. Each branch sets visibility because a recycled row keeps the button state of the
		// row it showed before.
		if (dataList.get(position).get("StatusID").toString().equals("4")) {
			holder.liveBtn.setVisibility(View.VISIBLE);
			holder.liveBtn.setImageResource(R.drawable.finish_live_icon);	
		}else if (dataList.get(position).get("StatusID").toString().equals("2")) {
			holder.liveBtn.setVisibility(View.VISIBLE);
			holder.liveBtn.setImageResource(R.drawable.live_icon);	
		}else{
			holder.liveBtn.setVisibility(View.GONE);
		}
		holder.lunshuTextView.setText(dataList.get(position).get("Status").toString());
		// A new listener replaces the previous one on each bind; position is final so the
		// anonymous class can capture it, and the record is read at tap time from the current
		// list.
		holder.liveBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, LiveActivity.class);
				intent.putExtra("Schedule_ID", dataList.get(position).get("ScheduleID").toString());
				// type "0" and this record's LeagueENAlias are passed along; a missing ScheduleID
				// or LeagueENAlias throws NullPointerException on tap.
				intent.putExtra("type", "0");
				intent.putExtra("leagueEN", dataList.get(position).get("LeagueENAlias").toString());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	public void setDataChange(ArrayList<HashMap<String, Object>> data) {
		this.dataList = data;
		notifyDataSetChanged();
	}

	/**
	 * Gives a logo a 500 ms fade-in only on the first completed load of its URL. Entries are never
	 * removed here, so the list grows with each distinct URL.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// Failed loads deliver no bitmap and are not recorded, so the URL can still fade in
			// later.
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
