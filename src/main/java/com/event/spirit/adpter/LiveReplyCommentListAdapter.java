/*
 * Turns a list of JSON reply records into list rows, each showing the sender's nickname with a
 * fixed reply suffix and the reply text. Rows are inflated once and then recycled through a
 * ViewHolder stored as the view's tag. setDataChange swaps in a new list and asks the attached
 * list view to redraw.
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

public class LiveReplyCommentListAdapter extends BaseAdapter {

	private Activity context;
	private ArrayList<JSONObject> dataList;
	private LayoutInflater mInflater;

	/**
	 * The context must be an Activity, or the cast throws ClassCastException. The list is kept by
	 * reference, so edits made to it elsewhere appear after the next redraw.
	 */
	public LiveReplyCommentListAdapter(Context context,
			ArrayList<JSONObject> data) {
		this.context = (Activity) context;
		this.dataList = data;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		TextView Name;
		TextView content;

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.activity_reply_list_item,
					null);
			holder.Name = (TextView) convertView.findViewById(R.id.name);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// If "NickName" or "content" is absent, getString throws and the error is only printed, so
		// any text not yet set keeps whatever this recycled view last showed.
		try {
			holder.Name.setText(dataList.get(position).getString("NickName")
					+ "回复：");
			holder.content.setText(dataList.get(position)
					.getString("content"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return convertView;
	}

	public void setDataChange(ArrayList<JSONObject> data) {
		this.dataList = data;
		notifyDataSetChanged();
	}

}
