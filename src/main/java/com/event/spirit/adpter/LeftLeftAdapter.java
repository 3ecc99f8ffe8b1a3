/*
 * Lists competitions by their CNAlias name in single-text rows and can tint one row orange as the
 * current pick. setSeclet stores the selection flag and index, and getView reads them for each row
 * it binds. Rows keep a ViewHolder in their tag so each layout is inflated only once.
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

public class LeftLeftAdapter extends BaseAdapter {
	private ArrayList<JSONObject> dataList;
	private LayoutInflater mInflater;
	private Activity context;
	/**
	 * Together with selectedIndex this decides the orange row; selectedIndex counts only while
	 * this is true.
	 */
	private boolean isSelect = false;
	private int selectedIndex;
	public LeftLeftAdapter(Context context, ArrayList<JSONObject> dataList) {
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
		// Only stores the state; rows on screen take the new colors the next time getView binds
		// them, for example after notifyDataSetChanged.
		this.isSelect = isSelect;
		this.selectedIndex = selectedIndex;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder(); 
			convertView = mInflater.inflate(R.layout.left_left_item, null);
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.saishi_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		// Every branch sets a color because convertView may be a recycled row that is still orange
		// from another position. While isSelect is false no row is orange, whatever selectedIndex
		// holds.
		if (isSelect) {
			if (selectedIndex == position) {
				holder.nameTextView.setTextColor(context.getResources().getColorStateList(R.color.orange));
			} else {
				holder.nameTextView.setTextColor(context.getResources().getColorStateList(R.color.white));
			}
		} else {
			holder.nameTextView.setTextColor(context.getResources().getColorStateList(R.color.white));
		}
		
		
		try {
			// A missing CNAlias throws JSONException and leaves the row's previous name in place.
			holder.nameTextView.setText(dataList.get(position).getString("CNAlias"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}


	static class ViewHolder {
		TextView nameTextView;
	}

	//	数据更新

	public void setDataChange(ArrayList<JSONObject> dataList) {
		// The list is kept by reference, and notifyDataSetChanged makes the ListView request its
		// rows again.
		this.dataList = dataList;
		notifyDataSetChanged();
	}
}
