/*
 * Binds match records held as JSON objects to rows with team names, logos, a score, a status label
 * and a status button, reusing row views through a ViewHolder tag. All text is read inside one try
 * block, then both logo URLs go to the image loader held by SpiritApplication. Unlike the sibling
 * adapters, the status button here only changes image and visibility; no click listener is
 * attached. The nested listener fades a logo in only on the first completed load of its URL,
 * remembering URLs in a static list shared by every instance of this adapter.
 */
package com.event.spirit.adpter;

import android.app.Activity;
import android.content.Context;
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

public class MatchFootballListAdapter extends BaseAdapter {

	private Activity context;
	private ArrayList<JSONObject> dataList;
	private LayoutInflater mInflater;
	private DisplayImageOptions options;

	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public MatchFootballListAdapter(Context context,
			ArrayList<JSONObject> data) {
		// The context must be an Activity or this cast throws ClassCastException; the list is kept
		// by reference, not copied.
		this.context = (Activity) context;
		this.dataList = data;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Same placeholder for loading, empty URI and failure, stretched to fit, cached in memory
		// and on disk.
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

	public View getView(int position, View convertView, ViewGroup parent) {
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
		// Kept outside the try so the image loads below run even when a JSON key is missing.
		String homeImgUrl = "";
		String visitImgUrl = "";
		try {
			homeImgUrl = "http://sports.img.uusee.com/nba/"
					+ "JavaTeamImages/"
					+ dataList.get(position).getString("HomeSmallLogo");
			visitImgUrl = "http://sports.img.uusee.com/nba/"
					+ "JavaTeamImages/"
					+ dataList.get(position).getString("VisitingSmallLogo");
			holder.homeTeamName.setText(dataList.get(position).getString("HomeCNAlias"));
			holder.visitTeamName.setText(dataList.get(position).getString("VisitingCNAlias"));
			// Both scores are joined exactly as stored, so "2" and "1" give "2 - 1" and a stored
			// text value appears as is.
			holder.score.setText(dataList.get(position).getString("HomeTeamScore") + " - "
					+ dataList.get(position).getString("VisitingTeamScore"));
			// StatusID "4" shows the button with finish_live_icon and "2" with live_icon; any
			// other value, such as "1", hides it. Each branch sets visibility because recycled
			// rows keep the previous row's button state.
			if (dataList.get(position).getString("StatusID").equals("4")) {
				holder.liveBtn.setVisibility(View.VISIBLE);
				holder.liveBtn.setImageResource(R.drawable.finish_live_icon);	
			}else if (dataList.get(position).getString("StatusID").equals("2")) {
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
		// The row layout's date header is never shown by this list.
		holder.headerLayout.setVisibility(View.GONE);
		return convertView;
	}

	public void setDataChange(ArrayList<JSONObject> data) {
		this.dataList = data;
		notifyDataSetChanged();
	}

	/**
	 * Fades a logo in over 500 ms only on the first completed load of its URL; entries are never
	 * removed here, so the list grows with each distinct URL.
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
				// A null bitmap skips the check, so only successful loads are recorded.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
