/*
 * Binds a list of match rows, each a map of string keys to values, into list items that show one
 * of three layouts chosen by the row's StatusID: finished, live or not started. The finished and
 * live buttons open LiveActivity with the row's schedule ID, type and league alias. The toggle on
 * not-started rows records a reminder in two places: the row's own map under isClock, and the
 * reminder list that ScheduleClockSql stores as JSON. setDataChange swaps in a new list and
 * redraws.
 */
package com.event.spirit.adpter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.event.spirit.R;
import com.event.spirit.activity.LiveActivity;
import com.event.spirit.comm.DateFormatUtils;
import com.event.spirit.comm.JsonUtils;
import com.event.spirit.sqlite.ScheduleClockSql;

import java.util.ArrayList;
import java.util.HashMap;

public class RecommendAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Activity context;
	/**
	 * Rows are read by position on every bind and again later by click handlers, so the list must
	 * keep the same rows until setDataChange replaces it; getCount follows its size.
	 */
	private ArrayList<HashMap<String, Object>> dataList;

	public RecommendAdapter(Context context,
			ArrayList<HashMap<String, Object>> dataList) {
		// The cast means the adapter needs an Activity, which later launches LiveActivity; any
		// other Context throws ClassCastException here.
		this.context = (Activity) context;
		this.dataList = dataList;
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
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		// Views are inflated and looked up once; recycled views carry their ViewHolder as the tag
		// so later binds skip findViewById.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.recommend_item, null);
			vh.finishLayout = (LinearLayout) convertView.findViewById(R.id.finishLayout);
			vh.liveLayout = (LinearLayout) convertView.findViewById(R.id.liveLayout);
			vh.notLayout = (LinearLayout) convertView.findViewById(R.id.notLayout);
			vh.finishHomeTeam = (TextView) convertView.findViewById(R.id.finish_home_team_name);
			vh.finishVisitTeam = (TextView) convertView.findViewById(R.id.finish_visit_team_name);
			vh.finishScore = (TextView) convertView.findViewById(R.id.finish_score);
			vh.liveHomeTeam = (TextView) convertView.findViewById(R.id.live_home_team_name);
			vh.liveVisitTeam = (TextView) convertView.findViewById(R.id.live_visit_team_name);
			vh.liveScore = (TextView) convertView.findViewById(R.id.live_score);
			vh.liveChangci = (TextView) convertView.findViewById(R.id.live_changci);
			vh.liveFenshu = (TextView) convertView.findViewById(R.id.live_fenshu);
			vh.notHomeTeam = (TextView) convertView.findViewById(R.id.not_home_team_name);
			vh.notVisitTeam = (TextView) convertView.findViewById(R.id.not_visit_team_name);
			vh.notDate = (TextView) convertView.findViewById(R.id.not_date);
			vh.finishLiveBtn = (ImageView) convertView.findViewById(R.id.finish_live_btn);
			vh.liveBtn = (ImageView) convertView.findViewById(R.id.live_btn);
			vh.clockTb = (ToggleButton) convertView.findViewById(R.id.clock_btn);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// StatusID and type must be present in every row: a missing key gives null, and toString
		// throws NullPointerException before any layout is chosen.
		final String status = dataList.get(position).get("StatusID").toString();
		String type = dataList.get(position).get("type").toString();
		if (status != null) {
			// Only one of the three layouts is visible per row; each branch sets all three
			// visibilities because a recycled view may still show the layout of its previous row.
			if (status.equals("4")) {//完场已完赛
				vh.finishLayout.setVisibility(View.VISIBLE);
				vh.liveLayout.setVisibility(View.GONE);
				vh.notLayout.setVisibility(View.GONE);
				vh.finishHomeTeam.setText(dataList.get(position).get("HomeCNAlias").toString());
				// Here a missing VisitingCNAlias leaves the previous text of a recycled view in
				// place instead of throwing.
				if(dataList.get(position).get("VisitingCNAlias") != null){				
				vh.finishVisitTeam.setText(dataList.get(position).get("VisitingCNAlias").toString());
				}
				vh.finishScore.setText(dataList.get(position).get("HomeScore").toString() + " : " + dataList.get(position).get("VisitingScore").toString());
			}else if (status.equals("2")) {//比赛中
				vh.finishLayout.setVisibility(View.GONE);
				vh.liveLayout.setVisibility(View.VISIBLE);
				vh.notLayout.setVisibility(View.GONE);
				vh.liveHomeTeam.setText(dataList.get(position).get("HomeCNAlias").toString());
				vh.liveVisitTeam.setText(dataList.get(position).get("VisitingCNAlias").toString());
				vh.liveScore.setText(dataList.get(position).get("HomeScore").toString() + " : " + dataList.get(position).get("VisitingScore").toString());
				// For type "0", a Quarter of 1 or 2 becomes a half label (anything else clears it)
				// and only minutes are shown, e.g. Minutes 37 gives 37'. Any other type shows a
				// quarter label plus minutes and seconds, e.g. Minutes 5 and Seconds 12 give 5'
				// 12".
				if (type.equals("0")) {
					
					if(dataList.get(position).get("Quarter").toString().equals("1"))
					{vh.liveChangci.setText("上半场");}
				else if(dataList.get(position).get("Quarter").toString().equals("2"))
				{vh.liveChangci.setText("下半场");}else{vh.liveChangci.setText("");}
					vh.liveFenshu.setText(dataList.get(position).get("Minutes").toString() + "\'");
				}else{
					vh.liveChangci.setText("第" + dataList.get(position).get("Quarter").toString() + "节");
					vh.liveFenshu.setText(dataList.get(position).get("Minutes").toString() + "\'" + " " + dataList.get(position).get("Seconds").toString() + "\"");
				}
			} else {//未开赛
				vh.finishLayout.setVisibility(View.GONE);
				vh.liveLayout.setVisibility(View.GONE);
				vh.notLayout.setVisibility(View.VISIBLE);
				vh.notHomeTeam.setText(dataList.get(position).get("HomeCNAlias").toString());
				vh.notVisitTeam.setText(dataList.get(position).get("VisitingCNAlias").toString());
				// MatchGTM8Time is parsed as a long epoch value and formatted down to minutes;
				// non-numeric text throws NumberFormatException.
				vh.notDate.setText(DateFormatUtils.formatDate(Long.valueOf(dataList.get(position).get("MatchGTM8Time").toString()), "yyyy-MM-dd HH:mm"));
				// The listener is removed before setChecked so that restoring a recycled toggle's
				// state does not fire the previous row's handler and rewrite the stored reminder
				// list.
				vh.clockTb.setOnCheckedChangeListener(null);
				// The flag is the string "true" or "false" written by the toggle handler below; an
				// absent flag or any other value shows unchecked.
				if (dataList.get(position).get("isClock") != null) {
					if (dataList.get(position).get("isClock").toString().equals("true")) {
						vh.clockTb.setChecked(true);
					}else {
						vh.clockTb.setChecked(false);
					}
				}else {
					vh.clockTb.setChecked(false);
				}
			}
		}
		// Listeners are set on every bind, not only on inflation, so a recycled view's buttons act
		// on the current position.
		vh.finishLiveBtn.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(context, LiveActivity.class);
				intent.putExtra("Schedule_ID",dataList.get(position).get("ScheduleID").toString());
				intent.putExtra("type",dataList.get(position).get("type").toString());
				intent.putExtra("leagueEN",dataList.get(position).get("LeagueENAlias").toString());
				context.startActivity(intent);
			}			
		});
		
		vh.liveBtn.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(context, LiveActivity.class);
				// Unlike the finished button, a missing key here is caught and printed, and the
				// activity still starts with whichever extras were added before the failure.
				try{
					intent.putExtra("Schedule_ID",dataList.get(position).get("ScheduleID").toString());
					intent.putExtra("type",dataList.get(position).get("type").toString());
					intent.putExtra("leagueEN",dataList.get(position).get("LeagueENAlias").toString());
				
				}catch(Exception e){e.printStackTrace();}
				context.startActivity(intent);
			}			
		});
		
		vh.clockTb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Writing isClock back into the row keeps the toggle's state when this row is
				// bound again.
				dataList.get(position).put("isClock", String.valueOf(isChecked));
				ScheduleClockSql scs;
				ArrayList<HashMap<String, Object>> clockList;
				// Checking reads the stored list and adds an entry with ScheduleID and
				// MatchGTM8Time only if no stored entry has the same ScheduleID. It then saves the
				// whole list back as JSON; when nothing is stored, a new list is started.
				if (isChecked) {
					scs = new ScheduleClockSql(context);
					HashMap<String, Object> clockEntry = new HashMap<>();
					boolean isNew = true;
					clockEntry.put("ScheduleID", dataList.get(position).get("ScheduleID").toString());
					clockEntry.put("MatchGTM8Time", dataList.get(position).get("MatchGTM8Time").toString());
					clockList = scs.getClockScheduleArray();
					if (clockList != null) {
						if (clockList.size() > 0) {
							for (int i = 0; i < clockList.size(); i++) {
								if (clockList.get(i).get("ScheduleID").equals(dataList.get(position).get("ScheduleID").toString())) {
									isNew = false;
								}
							}
						}
					}else {
						clockList = new ArrayList<>();
					}
					if (isNew) {
						clockList.add(clockEntry);
					}
					scs.saveClockScheduleFile(JsonUtils.toJson(clockList));
				}else {
					scs = new ScheduleClockSql(context);
					clockList = scs.getClockScheduleArray();
					if (clockList != null) {
						for (int i = 0; i < clockList.size(); i++) {
							if (clockList.get(i).get("ScheduleID").equals(dataList.get(position).get("ScheduleID").toString())) {
								clockList.remove(i);
							}
						}
						scs.saveClockScheduleFile(JsonUtils.toJson(clockList));
					}
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Replaces the list reference rather than its contents, then has the list view rebind its
	 * visible rows.
	 */
	public void setDataChange(ArrayList<HashMap<String, Object>> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}
	
	/**
	 * Holds the views of all three layouts, because one inflated item can be shown in any state.
	 */
	static class ViewHolder {
		LinearLayout finishLayout;
		LinearLayout liveLayout;
		LinearLayout notLayout;
		TextView finishHomeTeam;
		TextView finishVisitTeam;
		TextView finishScore;
		TextView liveHomeTeam;
		TextView liveVisitTeam;
		TextView liveScore;
		TextView liveChangci;
		TextView liveFenshu;
		TextView notHomeTeam;
		TextView notVisitTeam;
		TextView notDate;
		ImageView finishLiveBtn;
		ImageView liveBtn;
		ToggleButton clockTb;
	}
}
