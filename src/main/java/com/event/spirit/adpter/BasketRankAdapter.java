/*
 * Fills a standings list, one JSON object per row, with the seed, team name, wins, losses, winning
 * percentage and games back. The seed also picks the rank badge background: seeds 1 to 3 each get
 * their own drawable and all others share one. setDataChange swaps in a new list and redraws.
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

public class BasketRankAdapter extends BaseAdapter{
	private Activity context;
	private LayoutInflater mInflater;
	private ArrayList<JSONObject> dataList;


	public BasketRankAdapter(Context context,ArrayList<JSONObject> arrayList){
		
		// The cast throws ClassCastException unless an Activity is passed.
		this.context = (Activity)context;
		dataList = arrayList;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	} 
	@Override
	public int getCount() {
		return dataList.size();
	}
	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}
	@Override
	public long getItemId(int position) {
		// All rows report ID 0. With BaseAdapter's default hasStableIds of false, the list does
		// not use these IDs.
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder(); 
			convertView = mInflater.inflate(R.layout.basket_rank_item, null);
			holder.rank = (TextView) convertView .findViewById(R.id.rank);
			holder.leagueName = (TextView)convertView.findViewById(R.id.leagueName);
			holder.one = (TextView)convertView.findViewById(R.id.one);
			holder.two = (TextView)convertView.findViewById(R.id.two);
			holder.three = (TextView)convertView.findViewById(R.id.three);
			holder.four = (TextView)convertView.findViewById(R.id.four);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A missing key throws at that field, so it and the later fields keep whatever a recycled
		// row showed before.
		try {
			holder.rank.setText(dataList.get(position).getString("ConferenceSeed"));
			holder.leagueName.setText(dataList.get(position).getString("TeamCNAlias"));
			holder.one.setText(dataList.get(position).getString("Wins"));
			holder.two.setText(dataList.get(position).getString("Losses"));
			holder.three.setText(dataList.get(position).getString("WinningPercentage"));
			holder.four.setText(dataList.get(position).getString("ConferenceGamesBack"));

			// Seeds compare as strings, so "1", "2" and "3" get their own backgrounds and anything
			// else, such as "10" or " 1", gets rank_other_bg. Each branch sets a background, so a
			// recycled row never keeps the previous seed's badge.
			if (dataList.get(position).getString("ConferenceSeed").equals("1")) {
				holder.rank.setBackgroundResource(R.drawable.rank_first_bg);
			}
			else if (dataList.get(position).getString("ConferenceSeed").equals("2")) {
				holder.rank.setBackgroundResource(R.drawable.rank_second_bg);

			}
			else if (dataList.get(position).getString("ConferenceSeed").equals("3")) {
				holder.rank.setBackgroundResource(R.drawable.rank_third_bg);

			}
			else
			{
				holder.rank.setBackgroundResource(R.drawable.rank_other_bg);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return convertView;
	}
	
	static class ViewHolder {
		/**
		 * one to four hold wins, losses, winning percentage and games back, in that order, as
		 * filled in getView.
		 */
		public TextView rank;
		public TextView leagueName;
		public TextView one;
		public TextView two;
		public TextView three;
		public TextView four;
	}
	
	
	/**
	 * 更新数据并刷新列表
	 */
	public void setDataChange(ArrayList<JSONObject> arrayList) {
		// Replaces the list reference itself and redraws every visible row.
		dataList = arrayList;
		this.notifyDataSetChanged();

	}
}
