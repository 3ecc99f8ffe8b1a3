/*
 * Lists the teams the user follows, one JSON object per row, with an optional delete button on
 * each row. setEditStatue shows or hides those buttons and setDataChange swaps in a new list, and
 * both redraw at once. Tapping a row opens TeamMonthScheduleActivity for that team. Tapping its
 * delete button sends a cancel request, and the reply, posted through handler, makes
 * AttentionActivity reload the whole list. The constructor casts its Context to Activity, so it
 * must be given one.
 */
package com.event.spirit.adpter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.event.spirit.R;
import com.event.spirit.SpiritApplication;
import com.event.spirit.activity.AttentionActivity;
import com.event.spirit.activity.TeamMonthScheduleActivity;
import com.event.spirit.comm.Apis;
import com.event.spirit.net.HttpCallback;
import com.event.spirit.net.HttpEngine;
import com.event.spirit.user.UserAccount;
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

public class AttentionListAdapter extends BaseAdapter{
	private Activity context;
	private LayoutInflater mInflater;
	private ArrayList<JSONObject> dataList;
	/**
	 * When true, every row shows its delete button. It is changed only through setEditStatue.
	 */
	private boolean isEditStatue = false;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private DisplayImageOptions options;

	
	public AttentionListAdapter(Context context,ArrayList<JSONObject> arrayList){
		
		// The cast throws ClassCastException for a Context that is not an Activity.
		this.context = (Activity)context;
		dataList = arrayList;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		options = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.showImageOnLoading(R.drawable.attention_team_icon_bg)
		.showImageForEmptyUri(R.drawable.attention_team_icon_bg)
		.showImageOnFail(R.drawable.attention_team_icon_bg)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.build();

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
		// Every row reports ID 0. hasStableIds is not overridden, so it keeps BaseAdapter's false
		// and the list does not rely on these IDs.
		return 0;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder(); 
			convertView = mInflater.inflate(R.layout.activity_attention_item, null);
			holder.TeamIcon = (ImageView) convertView .findViewById(R.id.teamIcon);
			holder.teamName = (TextView)convertView.findViewById(R.id.attentionTeamName);
			holder.delBtn = (Button)convertView.findViewById(R.id.delBtn);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag(); 
		}
		// Visibility is set on every bind, since a recycled row may carry the other setting.
		if (isEditStatue) {
			holder.delBtn.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.delBtn.setVisibility(View.GONE);
		}
		// If reading "type" or "SLogoUrl" throws, imageUrl stays empty and the name is not set, so
		// a recycled row keeps its previous name.
		String imageUrl = "";
		try {
			// Type "1" selects one image base and any other value selects the other; both append
			// SLogoUrl.
			if (dataList.get(position).getString("type").equals("1")) {
				imageUrl = "http://sports.img.example/nba/JavaTeamImages/"+dataList.get(position).getString("SLogoUrl");
			}
			else
			{
				imageUrl = "http://sports.img.example/soccer/TeamImages/"+dataList.get(position).getString("SLogoUrl");

			}
			
			holder.teamName.setText(dataList.get(position).get("TeamCNAlias").toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		

		SpiritApplication.getInstance().imageLoader.displayImage(imageUrl, holder.TeamIcon, options, animateFirstListener);
		// The listener captures the final position, so the button cancels the team in the row as
		// it is now bound.
		holder.delBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// Unlike the expandable adapter, no loading dialog is shown before this
					// request.
					cancelAttention(UserAccount.getUserInfoByKey(context, UserAccount.Key_userID),dataList.get(position).getString("LeagueID"),dataList.get(position).getString("TeamID"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, TeamMonthScheduleActivity.class);
				try {
					// For type "1" the schedule screen gets LeagueID in "league", and for any
					// other type it gets LeagueENAlias. It also gets leagueType and teamID. If a
					// key is missing, the intent still starts with whatever extras were set before
					// the exception.
					if (dataList.get(position).getString("type").equals("1")) {
						intent.putExtra("league", dataList.get(position).getString("LeagueID"));
					}
					else
					{
						intent.putExtra("league", dataList.get(position).getString("LeagueENAlias"));
					}
					intent.putExtra("leagueType", dataList.get(position).getString("type"));
					intent.putExtra("teamID", dataList.get(position).getString("TeamID"));

				} catch (JSONException e) {
					e.printStackTrace();
				}
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	static class ViewHolder {
		
		public ImageView TeamIcon;//图标
		public TextView teamName;//名称
		public Button delBtn;//编辑的时候删除按钮
		
	}
	/**
	 * 更新数据并刷新列表
	 */
	public void setDataChange(ArrayList<JSONObject> datas) {
		// Keeps the given list itself, so later changes to it show on the next redraw.
		dataList = datas;
		
		this.notifyDataSetChanged();

	}
	public void setEditStatue(boolean IsEdit)
	{
		// Redraws the visible rows so that each getView applies the new delete-button visibility.
		isEditStatue = IsEdit;
		this.notifyDataSetChanged();

	}

	
	
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Shared by all instances, with one entry per distinct URL that has loaded, so each logo
		 * fades in over 500 ms only once while the class stays loaded.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	  //http请求
	  Handler handler = new Handler()
	  {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what 1 is ever sent, by cancelAttention below.
			switch (msg.what) {
			case 1:
				// Any reply other than "-1" counts as success, and no reply as a failure. The whole
				// followed list is then reloaded through the activity, rather than removing the row
				// here.
				if (msg.obj != null && !msg.obj.equals("-1")) {
					AttentionActivity.getInstance().attentionList(UserAccount.getUserInfoByKey(context, UserAccount.Key_userID));
				}
				else
				{
					Toast.makeText(context, "取消关注失败", Toast.LENGTH_SHORT).show();

				}
				break;

			default:
				break;
			}
		}
	  };
	  /**
	   * 取消关注
	   * @param userID
	   * @param leagueID
	   * @param teamID
	   */
		private void cancelAttention(String userID,String leagueID,String teamID)
		{
			HttpEngine httpEngine = new HttpEngine(new HttpCallback() {
				
				@Override
				public void httpFinished(String rst) {
					// Hands the reply, possibly null, to handler, so the reload or the toast runs
					// on the handler's thread.
					Message msg = handler.obtainMessage();
					msg.what = 1;
					msg.obj = rst;
					handler.sendMessage(msg);
				}
			});
			httpEngine.getHtmlBytes(Apis.CancelAttention(userID, leagueID, teamID), null, false, "utf-8");
		}
}
