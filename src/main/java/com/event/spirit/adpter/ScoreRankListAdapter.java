/*
 * Binds a list of JSON member records to recycled score-rank rows: getView inflates a row once,
 * caches its five child views in a ViewHolder tag, and refills them from the record at each
 * position, loading the avatar asynchronously through the app-wide image loader.
 */
package com.event.spirit.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.event.spirit.R;
import com.event.spirit.SpiritApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Score rank rows: rank, avatar, nickname, level and points of one member.
 */
public class ScoreRankListAdapter extends BaseAdapter {

	private ArrayList<JSONObject> dataList;
	private LayoutInflater mInflater;
	private DisplayImageOptions options;

	/**
	 * The list is kept by reference; the caller changes it and calls notifyDataSetChanged.
	 */
	public ScoreRankListAdapter(Context context, ArrayList<JSONObject> data) {
		this.dataList = data;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Every avatar case, whether loading, empty URL or failed download, shows the same default
		// photo, and finished images are cached in memory and on disk so scrolling back does not
		// fetch them again.
		options = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.showImageOnLoading(R.drawable.photo_default)
		.showImageForEmptyUri(R.drawable.photo_default)
		.showImageOnFail(R.drawable.photo_default)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
	}

	@Override
	public int getCount() {
		// The count follows the shared list, so rows appear only after the caller adds records and
		// notifies the adapter.
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	static class ViewHolder {
		TextView rank;
		ImageView photo;
		TextView name;
		TextView lv;
		TextView score;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no row to recycle; otherwise the tag set below returns
		// the holder and the view lookups are skipped.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.activity_score_rank_item, null);
			holder.rank = (TextView) convertView.findViewById(R.id.rank);
			holder.photo = (ImageView) convertView.findViewById(R.id.photo);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.lv = (TextView) convertView.findViewById(R.id.lv);
			holder.score = (TextView) convertView.findViewById(R.id.score);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// optString leaves a missing key blank, so a recycled row shows no old value.
		JSONObject item = dataList.get(position);
		holder.rank.setText(item.optString("ranknum"));
		holder.name.setText(item.optString("nickName"));
		// The level gets a fixed prefix, so a level of 3 shows as "LV:3" and a missing level as
		// "LV:".
		holder.lv.setText("LV:" + item.optString("level"));
		holder.score.setText(item.optString("points"));
		SpiritApplication.getInstance().imageLoader.displayImage(item.optString("headUrl"), holder.photo, options);
		return convertView;
	}

}
