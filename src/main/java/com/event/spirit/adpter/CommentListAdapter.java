/*
 * Binds comment JSON objects to ListView rows, each showing its publicDate formatted as yyyy-MM-dd
 * HH:mm and its content text. Views are inflated once per row and reused through a ViewHolder kept
 * in the view tag, and setDataChange swaps in a new list and redraws.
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

public class CommentListAdapter extends BaseAdapter {
	
	private ArrayList<JSONObject> dataList;
	private LayoutInflater mInflater;
	private Activity context;

	public CommentListAdapter(Context context,ArrayList<JSONObject> dataList) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh row is inflated and searched for its views; a recycled row hands back its
		// cached views through getTag.
		if (convertView == null) {
			holder = new ViewHolder(); 
			convertView = mInflater.inflate(R.layout.activity_comment_list_item, null);
			holder.headerTitle = (TextView)convertView.findViewById(R.id.headerText);
			holder.vs = (TextView)convertView.findViewById(R.id.vsText);
			holder.comment = (TextView)convertView.findViewById(R.id.commentTextView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		try {
			// publicDate must parse as a long; a missing key throws JSONException, which skips the
			// remaining setText calls for this row.
			holder.headerTitle.setText(DateFormatUtils.formatDate(Long.valueOf(dataList.get(position).getString("publicDate")), "yyyy-MM-dd HH:mm"));
			// Cleared on each bind so a recycled row shows no leftover text here.
			holder.vs.setText("");
			holder.comment.setText(dataList.get(position).getString("content"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return convertView;
	}


	static class ViewHolder {

		TextView headerTitle;
		TextView vs;
		TextView comment;
	}

	//	数据更新

	public void setDataChange(ArrayList<JSONObject> dataList) {
		// Keeps the caller's list itself, not a copy, then notifies so getCount and getView read
		// the new data.
		this.dataList = dataList;
		notifyDataSetChanged();
	}
}
