/*
 * Binds basketball schedule entries to rows, writing each entry's MatchGTM8Time string into the
 * name view. The row at selectedIndex turns both its text views orange while isSelect is true, and
 * every other row is set white, since recycled rows may still carry orange. A ViewHolder in each
 * row tag caches the two views, and setDataChange replaces the list and redraws.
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

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LeftRightBasketAdapter extends BaseAdapter {
	private Activity context;
	private ArrayList<JSONObject> dataList;
	private LayoutInflater mInflater;
	private boolean isSelect = false;
	private int selectedIndex;
	public LeftRightBasketAdapter(Context context, ArrayList<JSONObject> dataList) {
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
		// Stores the state only; colors change when rows are next bound by getView.
		this.isSelect = isSelect;
		this.selectedIndex = selectedIndex;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder(); 
			convertView = mInflater.inflate(R.layout.left_right_basket_item, null);
			holder.day = (TextView) convertView
					.findViewById(R.id.day);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		// Both views get a color in every branch, so a recycled row never keeps another position's
		// orange; while isSelect is false, selectedIndex is ignored.
		if (isSelect) {
			if (selectedIndex == position) {
				holder.day.setTextColor(context.getResources().getColorStateList(R.color.orange));
				holder.nameTextView.setTextColor(context.getResources().getColorStateList(R.color.orange));
			} else {
				holder.day.setTextColor(context.getResources().getColorStateList(R.color.white));
				holder.nameTextView.setTextColor(context.getResources().getColorStateList(R.color.white));
			}
		} else {
			holder.day.setTextColor(context.getResources().getColorStateList(R.color.white));
			holder.nameTextView.setTextColor(context.getResources().getColorStateList(R.color.white));
		}
		
		try {
			// On a missing MatchGTM8Time key the JSONException is printed and the row keeps its
			// earlier text.
			holder.nameTextView.setText(dataList.get(position).getString("MatchGTM8Time"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}


	static class ViewHolder {
		TextView nameTextView;
		TextView day;
	}

	//	数据更新

	public void setDataChange(ArrayList<JSONObject> dataList) {
		// Keeps the caller's list by reference and redraws.
		this.dataList = dataList;
		notifyDataSetChanged();
	}
}
