/*
 * Binds league match weeks to rows: the title shows the week number inside a round label, and the
 * second line shows the date span from minTime to maxTime. setSeclet marks one position for orange
 * text while every other bound row is reset to white, since recycled views may carry the old tint.
 * Rows are built from the same layout as the cup adapter, with a ViewHolder cached in the tag, and
 * setDataChange replaces the list and redraws.
 */
package com.event.spirit.adpter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.event.spirit.R;
import com.event.spirit.comm.DateFormatUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LeftRightFootballLeagueAdapter extends BaseAdapter {

	private ArrayList<JSONObject> dataList;
	private LayoutInflater mInflater;
	private Activity context;
	private boolean isSelect = false;
	private int selectedIndex;

	public LeftRightFootballLeagueAdapter(Context context,ArrayList<JSONObject> dataList) {
		this.context = (Activity)context;
		this.dataList = dataList;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return this.dataList.size();
	}

	@Override
	public Object getItem(int location) {
		return this.dataList.get(location);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	/**
	 * 点击时让adapter改变
	 * @param isSelect
	 */
	public void setSeclet(boolean isSelect,int selectedIndex){
		// Stored only; the new colors appear when rows are bound again.
		this.isSelect = isSelect;
		this.selectedIndex = selectedIndex;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder(); 
			convertView = mInflater.inflate(R.layout.left_right_football_item, null);
			holder.title = (TextView)convertView.findViewById(R.id.title);
			holder.nameTextView = (TextView)convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		if (isSelect) {
			if (selectedIndex == position) {
				holder.title.setTextColor(context.getResources().getColorStateList(R.color.orange));
				holder.nameTextView.setTextColor(context.getResources().getColorStateList(R.color.orange));
			} else {
				holder.title.setTextColor(context.getResources().getColorStateList(R.color.white));
				holder.nameTextView.setTextColor(context.getResources().getColorStateList(R.color.white));

			}
		} else {
			holder.title.setTextColor(context.getResources().getColorStateList(R.color.white));
			holder.nameTextView.setTextColor(context.getResources().getColorStateList(R.color.white));
		}

		try {
			// MatchWeek is inserted between the label's two characters, e.g. MatchWeek 5 gives
			// 第5轮.
			holder.title.setText("第"+dataList.get(position).getString("MatchWeek")+"轮");
			// Both times must parse as longs; the start keeps its year and the end shows month/day
			// only, giving the shape yyyy/MM/dd-MM/dd.
			holder.nameTextView.setText(DateFormatUtils.formatDate(Long.valueOf(dataList.get(position).getString("minTime")), "yyyy/MM/dd")+"-"+DateFormatUtils.formatDate(Long.valueOf(dataList.get(position).getString("maxTime")), "MM/dd"));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return convertView;
	}


	static class ViewHolder {

		TextView nameTextView;
		TextView title;
	}

	//	数据更新

	public void setDataChange(ArrayList<JSONObject> dataList) {
		// The caller's list is kept by reference, then the ListView is told to rebind its rows.
		this.dataList = dataList;
		notifyDataSetChanged();
	}
}
