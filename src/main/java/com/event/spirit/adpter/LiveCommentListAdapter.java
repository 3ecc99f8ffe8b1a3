/*
 * Shows live-match comments with an avatar, nickname, time, text, like count and reply count, and
 * turns taps into actions. Tapping the like button sends a request through HttpEngine; its
 * callback posts the result string to a Handler, which on success makes LiveCommentActivity reload
 * its comment list and otherwise shows a toast. Tapping a row opens LiveReplyCommentActivity with
 * the comment's JSON. Avatars load through the application's shared image loader and fade in only
 * the first time a URL is shown in this process.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.event.spirit.R;
import com.event.spirit.SpiritApplication;
import com.event.spirit.activity.LiveCommentActivity;
import com.event.spirit.activity.LiveReplyCommentActivity;
import com.event.spirit.comm.Apis;
import com.event.spirit.comm.DateFormatUtils;
import com.event.spirit.net.HttpCallback;
import com.event.spirit.net.HttpEngine;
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

public class LiveCommentListAdapter extends BaseAdapter {

	private ArrayList<JSONObject> dataList;
	private LayoutInflater mInflater;
	private Activity context;
	/**
	 * One listener object serves every row, and its record of shown URLs is static, so that record
	 * is shared by all adapters.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private DisplayImageOptions options;

	public LiveCommentListAdapter(Context context,ArrayList<JSONObject> dataList) {
		this.context = (Activity)context;
		this.dataList = dataList;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Loading, an empty URI and a failed load all show the same placeholder drawable; loaded
		// avatars are stretched to the view and cached both in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.showImageOnLoading(R.drawable.live_comment_photo_bg)
		.showImageForEmptyUri(R.drawable.live_comment_photo_bg)
		.showImageOnFail(R.drawable.live_comment_photo_bg)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.build();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder(); 
			convertView = mInflater.inflate(R.layout.activity_live_comment_list_item, null);
			holder.photo = (ImageView)convertView.findViewById(R.id.photo);
			holder.Name = (TextView)convertView.findViewById(R.id.name);
			holder.time = (TextView)convertView.findViewById(R.id.time);
			holder.content = (TextView)convertView.findViewById(R.id.content);
			holder.zanNum = (TextView)convertView.findViewById(R.id.zanNum);
			holder.huifuNum = (TextView)convertView.findViewById(R.id.huifuNum);
			holder.zanBtn = (ImageButton)convertView.findViewById(R.id.zanBtn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		// Declared before the try so the image load below still runs when JSON parsing throws.
		String headImgUrl = "";
		try {
			headImgUrl = dataList.get(position).getString("HeadUrl");
			holder.Name.setText(dataList.get(position).getString("NickName"));
			holder.time.setText(DateFormatUtils.formatDate(Long.valueOf(dataList.get(position).getString("publicDate")), "yyyy-MM-dd HH:mm"));
			holder.content.setText(dataList.get(position).getString("content"));
			// The literal text null and a null result both show (0); any other value is wrapped in
			// parentheses, e.g. 7 gives (7).
			if (dataList.get(position).getString("agreeCount") != null) {
				if (!dataList.get(position).getString("agreeCount").equals("null")) {
					holder.zanNum.setText("("+dataList.get(position).getString("agreeCount")+")");
				} else {
					holder.zanNum.setText("(0)");
				}
			} else {
				holder.zanNum.setText("(0)");

			}
			// The reply count follows the same rule as the like count above.
			if (dataList.get(position).getString("replyCount") != null) {
				if (!dataList.get(position).getString("replyCount").equals("null")) {
					holder.huifuNum.setText("("+dataList.get(position).getString("replyCount")+")");
				} else {
					holder.huifuNum.setText("(0)");
				}
			} else {
				holder.huifuNum.setText("(0)");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		

		SpiritApplication.getInstance().imageLoader.displayImage(headImgUrl, holder.photo, options, animateFirstListener); 

		// Listeners are set on every bind so the captured final position matches the row now
		// shown; a recycled view would otherwise act on its earlier comment. Each tap sends a like
		// with status 1 for the comment's id.
		holder.zanBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					zanComment(dataList.get(position).getString("id"),"1");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,LiveReplyCommentActivity.class);
				// The whole comment object goes as a JSON string under Comment_INFO.
				intent.putExtra("Comment_INFO", dataList.get(position).toString());
				context.startActivity(intent);
			}
		});
		return convertView;
	}


	static class ViewHolder {

		ImageView photo;
		TextView Name;
		TextView time;
		TextView content;
		ImageButton zanBtn;
		TextView zanNum;
		TextView huifuNum;
	}

	//	数据更新

	public void setDataChange(ArrayList<JSONObject> dataList) {
		// Kept by reference, then the list is redrawn.
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	/**
	 * Fades an avatar in over 500 ms the first time its URI loads; later loads of the same URI
	 * show at once. The list is a synchronized wrapper shared by every instance.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap leaves the view alone and does not record the URI, so a later
			// successful load still fades in.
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

	/**
	 * Created without a Looper argument, so it handles messages on the thread that constructed the
	 * adapter; httpFinished results are routed through it before any view or toast is touched.
	 */
	Handler handler = new Handler(){  
		@Override  
		public void handleMessage(Message msg) {  
			super.handleMessage(msg);  
			switch (msg.what) {  
			case 1:  
				// rst is an integer string, or null when the request failed. A value above zero
				// reloads the comment list for the current scheduleID; anything else shows the
				// failure toast.
				if (msg.obj != null && Integer.valueOf((String) msg.obj)>0) {
					LiveCommentActivity.getInstance().CommentList(LiveCommentActivity.getInstance().scheduleID);
				} else {
					Toast.makeText(context, "赞失败", Toast.LENGTH_SHORT).show();
				}
				break;  
			default:  
				break;  
			}  
		}  
	};  

	/**
	 * Builds the request URL from Apis.ZanComment and hands whatever rst holds to the handler as
	 * message 1.
	 */
	private void zanComment(String commentId,String agreeStatus){
		new HttpEngine(new HttpCallback() {
			@Override
			public void httpFinished(String rst) { 
				Message msg = handler.obtainMessage();  
				msg.what = 1;  
				msg.obj = rst;
				handler.sendMessage(msg);  
			}
		}).getHtmlBytes(Apis.ZanComment(commentId,agreeStatus),null,false,"utf-8");
	}
}
