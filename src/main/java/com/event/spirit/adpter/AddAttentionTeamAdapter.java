/*
 * Backs an expandable list where each group is a league and each child is a team the user can
 * follow or unfollow. Group positions index both iLeague, whose entries are '-'-joined league
 * records, and iTeam, whose inner lists hold one map per team, so the two lists must stay aligned.
 * A click on a child's button records its positions in groupID and childID, shows a loading dialog
 * and sends a request. The reply comes back through handler, which uses those recorded positions
 * to update the followed state held by AddAttentionActivity. Logos load through the application's
 * shared image loader, with one placeholder for loading, empty and failed images.
 */
package com.event.spirit.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.event.spirit.R;
import com.event.spirit.SpiritApplication;
import com.event.spirit.activity.AddAttentionActivity;
import com.event.spirit.comm.Apis;
import com.event.spirit.comm.Popups;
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
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class AddAttentionTeamAdapter extends BaseExpandableListAdapter{
	   
	
	/**
	 * Indexed [groupPosition][childPosition]. Each map is read for TeamName, isFouce, TeamID and
	 * either SmallLogo or SLogoUrl.
	 */
	private ArrayList<ArrayList<HashMap<String, Object>>> iTeam;
	/**
	 * Each entry splits on '-' into at least five parts: [0] league ID, [1] the alias sent when
	 * following, [2] display name, [3] league icon file and [4] type. For example, "a-b-c-d-1"
	 * gives ID a, alias b, name c, icon d and type 1. Fewer parts make split()[4] throw, and a '-'
	 * inside any part shifts the parts after it.
	 */
	private ArrayList<String> iLeague;
	private Context context;
	/**
	 * Holds the last holder bound by getGroupView. Each row keeps its own holder in its view tag,
	 * so this field is only a scratch reference; child below works the same way.
	 */
	private GroupViewHolder group;
	private ChildViewHolder child;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private DisplayImageOptions options; //显示图像设置
	/**
	 * Both positions are written by each button click and read by handler when the reply arrives,
	 * so a reply updates the row of the click made last.
	 */
	private int groupID; //记录关注球队操作的联赛位置
	private int childID;//记录关注球队操作的球队位置
	
	
	public AddAttentionTeamAdapter(Context icontext,ArrayList<ArrayList<HashMap<String,Object>>> team,ArrayList<String> league)
	{
		iTeam = team;
		context = icontext;
		iLeague = league;
	   
		// All logo loads share these options: the same placeholder drawable while loading, for an
		// empty URL and on failure, with caching in memory and on disk.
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
	public Object getChild(int groupPosition, int childPosition) {
		
		return iTeam.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		
		// Child IDs are plain positions within their league; getGroupId supplies the group side.
		return childPosition;
	}
     
	
	@SuppressWarnings("deprecation")
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		   

		// A new row inflates its layout and looks up its four views once; a recycled row reuses
		// the holder stored in its tag.
		if(convertView == null)
		{
			child = new ChildViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.add_attention_child, null);
		    child.teamIcon = (ImageView)convertView.findViewById(R.id.childIcon);
			child.teamName = (TextView)convertView.findViewById(R.id.childTitle);
			child.attentionBtn = (ImageButton)convertView.findViewById(R.id.attentionBtn);
			child.cancelAttentionBtn = (ImageButton)convertView.findViewById(R.id.cancel_attentionBtn);
			convertView.setTag(child);
			
		}
		else 
		{
			
		    child =(ChildViewHolder)convertView.getTag();

		}

		child.teamName.setText(iTeam.get(groupPosition).get(childPosition).get("TeamName").toString());
		// Every branch sets both buttons, because a recycled row may still show the previous
		// team's state. Only the string "true" in isFouce shows the cancel button; any other value
		// or a missing key shows the follow button.
		if (iTeam.get(groupPosition).get(childPosition).get("isFouce") != null) {
			if (iTeam.get(groupPosition).get(childPosition).get("isFouce").toString().equals("true")) {
				child.attentionBtn.setVisibility(View.GONE);
				child.cancelAttentionBtn.setVisibility(View.VISIBLE);
			}
			else
			{
				child.attentionBtn.setVisibility(View.VISIBLE);
				child.cancelAttentionBtn.setVisibility(View.GONE);

			}
		}
		else
		{
			child.attentionBtn.setVisibility(View.VISIBLE);
			child.cancelAttentionBtn.setVisibility(View.GONE);

		}
		
		// Type "1" builds the logo URL from SmallLogo and any other type builds it from SLogoUrl,
		// each with its own image base. A missing key throws NullPointerException on toString().
		if(iLeague.get(groupPosition).split("-")[4].equals("1"))
		{
			SpiritApplication.getInstance().imageLoader.displayImage("http://sports.img.example/nba/JavaTeamImages/"+iTeam.get(groupPosition).get(childPosition).get("SmallLogo").toString(), child.teamIcon, options, animateFirstListener);
		}
		else
		{
			SpiritApplication.getInstance().imageLoader.displayImage("http://sports.img.example/soccer/TeamImages/"+iTeam.get(groupPosition).get(childPosition).get("SLogoUrl").toString(), child.teamIcon, options, animateFirstListener);
		}
		
        
		
		// Listeners are reattached on every bind, so a recycled button acts on the row now shown
		// through the captured final positions.
		child.attentionBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				groupID = groupPosition;
				childID = childPosition;
				// The type sent is "1" only for type-"1" leagues and "0" otherwise. The league ID
				// and alias come from parts [0] and [1].
				String type = "0";
				if (iLeague.get(groupPosition).split("-")[4].equals("1")) {
					type = "1";
				}
				addAttention(UserAccount.getUserInfoByKey(context, UserAccount.Key_userID),iTeam.get(groupPosition).get(childPosition).get("TeamID").toString(),iLeague.get(groupPosition).split("-")[0],type,iLeague.get(groupPosition).split("-")[1]);	
      
			}
		});
		child.cancelAttentionBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				groupID = groupPosition;
				childID = childPosition;
				// Cancel passes the league ID before the team ID, the argument order
				// Apis.CancelAttention takes.
				cancelAttention(UserAccount.getUserInfoByKey(context, UserAccount.Key_userID),iLeague.get(groupPosition).split("-")[0],iTeam.get(groupPosition).get(childPosition).get("TeamID").toString());
            
			}
		});
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		
		return iTeam.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		
		return iLeague.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		
		return iLeague.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		
		// The ID is derived from the whole league string, so two groups with equal strings would
		// share an ID.
		return iLeague.get(groupPosition).hashCode();
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		if(convertView == null)
		{
			group = new GroupViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.add_attention_group, null);
		    group.leagueName = (TextView)convertView.findViewById(R.id.groupTitle);
		    group.leagueIcon = (ImageView)convertView.findViewById(R.id.groupIcon);

			convertView.setTag(group);
			
		}
		else
		{
			
		    group =(GroupViewHolder)convertView.getTag();

		}
		// The header shows part [2], and the icon is loaded from part [3].
		group.leagueName.setText(iLeague.get(groupPosition).split("-")[2]);
		
		if(iLeague.get(groupPosition).split("-")[4].equals("1"))
		{
			SpiritApplication.getInstance().imageLoader.displayImage("http://sports.img.example/soccer/LeagueImages/"+iLeague.get(groupPosition).split("-")[3], group.leagueIcon, options, animateFirstListener);
		}
		else
		{
			SpiritApplication.getInstance().imageLoader.displayImage("http://sports.img.example/soccer/LeagueImages/"+iLeague.get(groupPosition).split("-")[3], group.leagueIcon, options, animateFirstListener);
			
		}
        
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		
		// Declares that group and child IDs identify the same items across data changes.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		
		return true;
	}
	final class GroupViewHolder
	{
		public TextView leagueName;
		public ImageView leagueIcon;

	}
	final class ChildViewHolder 
	{
		public ImageView teamIcon;
		public TextView teamName;
		public ImageButton attentionBtn;
		public ImageButton cancelAttentionBtn;
		
	}
	public  boolean isJO(int num)
	 {
		 boolean flag = false;
		 // Returns true for even numbers, including zero and negative evens such as -4. Odd
		 // negatives give a remainder of -1 and so return false.
		 if(num%2==0)
		 {
			 flag = true;
		 }
		 return flag;
	 }
	
	
	/**
	 * Fades a logo in over 500 ms the first time its URL loads with a bitmap. Later loads of the
	 * same URL, from any row, show at once.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * The list is static, so it is shared by every listener of this class and grows by one
		 * entry per distinct URL. The synchronized wrapper makes each single contains or add call
		 * atomic.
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
	
	
	////关注
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The no-arg Handler runs on the looper of the thread that created the adapter. The
			// HTTP callbacks below post here with what 1 for add and 2 for cancel, so toasts, the
			// dialog and the activity are touched from that thread.
			switch (msg.what) {
			case 1:
				
				// Add replies: "1" marks the team as followed in the activity, "2" means it was
				// already followed, and anything else, or no reply, is a failure. The loading
				// dialog closes in every case.
				if ("1".equals(msg.obj)) {
					AddAttentionActivity.getInstance().setTeamFocusState(groupID, childID, "true");
					Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
				}
				else if ("2".equals(msg.obj)) {
					Toast.makeText(context, "已经添加过关注", Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(context, "关注失败", Toast.LENGTH_SHORT).show();

				}
				Popups.dissLoadDialog();

				break;
			case 2:
				// Unlike the add branch, this branch closes the dialog before the reply is checked
				// and shows no toast.
				Popups.dissLoadDialog();
				// Any cancel reply other than "-1" counts as success and clears the followed
				// state; no reply changes nothing.
				if (msg.obj != null && !msg.obj.equals("-1")) {
					AddAttentionActivity.getInstance().setTeamFocusState(groupID, childID, "false");
				}
				break;
			}
		}
	};
	private void addAttention(String userID,String teamID,String leagueID,String type,String alias)
	{
		// The dialog opened here is closed by handler case 1 once a reply arrives.
		Popups.showLoadDialog(context);

		HttpEngine httpEngine = new HttpEngine(new HttpCallback() {
			
			@Override
			public void httpFinished(String rst) {
				// obtainMessage returns a pooled Message already targeted at handler, carrying the
				// reply string, which may be null.
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = rst;
				handler.sendMessage(msg);
			}
		});
		httpEngine.getHtmlBytes(Apis.AddAttention(userID, teamID, leagueID, type, alias), null, false, "utf-8");
		
	}
	///取消关注
	private void cancelAttention(String userID,String leagueID,String teamID)
	{
		// The dialog opened here is closed by handler case 2.
		Popups.showLoadDialog(context);

		HttpEngine httpEngine = new HttpEngine(new HttpCallback() {
			
			@Override
			public void httpFinished(String rst) {
				Message msg = handler.obtainMessage();
				msg.what = 2;
				msg.obj = rst;
				handler.sendMessage(msg);
			}
		});
		httpEngine.getHtmlBytes(Apis.CancelAttention(userID, leagueID, teamID), null, false, "utf-8");
	}
	
}
