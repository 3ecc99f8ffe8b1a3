/*
 * Fills league table rows from JSON standings: place, team alias, wins, ties, losses, goals for
 * over goals against, and points. Each row's rank cell gets a background chosen by its Place
 * string, with separate drawables for the first three places and one shared by all the rest. Views
 * come from a ViewHolder cached in the row tag, and setDataChange replaces the list and redraws.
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

public class FootballRankAdapter extends BaseAdapter {
	
	private ArrayList<JSONObject> dataList;
	private LayoutInflater mInflater;
	private Activity context;

	public FootballRankAdapter(Context context,ArrayList<JSONObject> dataList) {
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
		// Seven text views are looked up once per inflated row; recycled rows reuse them from the
		// tag.
		if (convertView == null) {
			holder = new ViewHolder(); 
			convertView = mInflater.inflate(R.layout.football_rank_item, null);
			holder.rank = (TextView)convertView.findViewById(R.id.rank);
			holder.leagueName = (TextView)convertView.findViewById(R.id.leagueName);
			holder.one = (TextView)convertView.findViewById(R.id.one);
			holder.two = (TextView)convertView.findViewById(R.id.two);
			holder.three = (TextView)convertView.findViewById(R.id.three);
			holder.four = (TextView)convertView.findViewById(R.id.four);
			holder.five = (TextView)convertView.findViewById(R.id.five);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		try {
			holder.rank.setText(dataList.get(position).getString("Place"));
			holder.leagueName.setText(dataList.get(position).getString("CNAlias"));
			holder.one.setText(dataList.get(position).getString("Wins"));
			holder.two.setText(dataList.get(position).getString("Ties"));
			holder.three.setText(dataList.get(position).getString("Losses"));
			// Shown as one string, e.g. GoalsFor 12 and GoalsAgainst 5 give 12/5.
			holder.four.setText(dataList.get(position).getString("GoalsFor")+"/"+dataList.get(position).getString("GoalsAgainst"));
			holder.five.setText(dataList.get(position).getString("Points"));
			// Place is compared as text, so 1, 2 and 3 get their own backgrounds and 10 falls
			// through to rank_other_bg; every branch sets a background so a recycled row drops the
			// one from its previous position.
			if (dataList.get(position).getString("Place").equals("1")) {
				holder.rank.setBackgroundResource(R.drawable.rank_first_bg);
			} else if (dataList.get(position).getString("Place").equals("2")) {
				holder.rank.setBackgroundResource(R.drawable.rank_second_bg);
			} else if (dataList.get(position).getString("Place").equals("3")) {
				holder.rank.setBackgroundResource(R.drawable.rank_third_bg);
			} else {
				holder.rank.setBackgroundResource(R.drawable.rank_other_bg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		

		return convertView;
	}


	static class ViewHolder {

		TextView rank;
		TextView leagueName;
		TextView one;
		TextView two;
		TextView three;
		TextView four;
		TextView five;
	}

	//	数据更新

	public void setDataChange(ArrayList<JSONObject> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}
}
