/*
 * Shows one comment, handed in as a JSON string extra, together with its replies, and lets the
 * user like the comment or post a reply to it. initView fills the header from that JSON, keeps the
 * schedule id, comment id and the like and reply counts in fields, and starts loading the reply
 * list. Each network call shows the shared loading dialog. Its HttpEngine callback wraps the raw
 * response in a Message for the handler, which runs on the main thread and routes it by what code
 * to updateReply, updatePublishReply or updateZan. A successful post or like raises the matching
 * count locally, and a post also reloads the replies.
 */
package com.event.spirit.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.event.spirit.R;
import com.event.spirit.SpiritApplication;
import com.event.spirit.adpter.LiveReplyCommentListAdapter;
import com.event.spirit.comm.Apis;
import com.event.spirit.comm.DateFormatUtils;
import com.event.spirit.comm.Popups;
import com.event.spirit.comm.Utils;
import com.event.spirit.customview.CustomListView;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveReplyCommentActivity extends BaseActivity {
	private CustomListView replyListView;
	private ArrayList<JSONObject> replyArray;
	private LiveReplyCommentListAdapter replyCommentListAdapter;
	private Button backBtn;
	private ImageView photo;
	private TextView Name,time,content,zanNum,huifuNum;
	private ImageButton zanBtn;
	private Button publishBtn;
	private EditText commentEditText;
	private DisplayImageOptions options;
	/**
	 * One shared listener instance fades each head image in the first time its URI finishes
	 * loading.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Message what codes that tell the handler which request a response belongs to, so each value
	 * must stay distinct.
	 */
	private static final int handler_finish_reply = 1;
	private static final int handler_finish_publish_reply = 2;
	private static final int handler_finish_zan = 3;
	/**
	 * Filled from the comment JSON in initView and read by the later requests. zanNumStr and
	 * huifuNumStr hold the counts as last shown and are raised as likes and posts succeed.
	 */
	String json,schduleID,commentID,zanNumStr,huifuNumStr;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reply_comment);
		initView();
	}

	private void initView() {
		initDisplayImage();
		// The comment arrives as a JSON string under the Comment_INFO extra and is parsed below.
		json = this.getIntent().getExtras().getString("Comment_INFO");
		backBtn=(Button)findViewById(R.id.backBtn);
		photo=(ImageView)findViewById(R.id.photo);
		Name=(TextView)findViewById(R.id.name);
		time=(TextView)findViewById(R.id.time);
		content=(TextView)findViewById(R.id.content);
		zanNum=(TextView)findViewById(R.id.zanNum);
		huifuNum=(TextView)findViewById(R.id.huifuNum);
		zanBtn=(ImageButton)findViewById(R.id.zanBtn);
		commentEditText=(EditText)findViewById(R.id.eidt);
		publishBtn=(Button)findViewById(R.id.sendBtn);
		zanBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap sends a new like request with status "1". The count only changes once
				// updateZan sees a positive reply.
				zanComment(commentID, "1");
			}
		});
		String headImgUrl="";
		try {
			JSONObject jo=new JSONObject(json);
			headImgUrl=jo.getString("HeadUrl");
			Name.setText(jo.getString("NickName"));
			time.setText(DateFormatUtils.formatDate(Long.valueOf(jo.getString("publicDate")), "yyyy-MM-dd HH:mm"));
			content.setText(jo.getString("content"));
			// Android's getString turns a JSON null into the text "null", so that case is shown as
			// (0) rather than (null); the reply count below is handled the same way.
			if(jo.getString("agreeCount")!=null){
				if(!jo.getString("agreeCount").equals("null")){
					zanNum.setText("("+jo.getString("agreeCount")+")");
				}else{
					zanNum.setText("(0)");
				}
			}else{
				zanNum.setText("(0)");
			}
			if(jo.getString("replyCount")!=null){
				if(!jo.getString("replyCount").equals("null")){
					huifuNum.setText("("+jo.getString("replyCount")+")");
				}else{
					huifuNum.setText("(0)");
				}
			}else{
				huifuNum.setText("(0)");
			}
			// The input hint names the comment's author as the one being replied to.
			commentEditText.setHint("回复 "+jo.getString("NickName")+":");
			schduleID=jo.getString("scheduleId");
			commentID=jo.getString("id");
			zanNumStr=jo.getString("agreeCount");
			huifuNumStr=jo.getString("replyCount");
			// The reply list and its adapter are only created further down. This still works
			// because sendMessage queues the response, so the handler runs it after initView has
			// returned.
			replyComment(schduleID,commentID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If parsing failed, headImgUrl is still empty and the placeholder from initDisplayImage
		// is shown.
		SpiritApplication.getInstance().imageLoader.displayImage(headImgUrl, photo, options, animateFirstListener);
		replyListView=(com.event.spirit.customview.CustomListView)findViewById(R.id.replyList);
		replyArray=new ArrayList<JSONObject>();
		replyCommentListAdapter=new LiveReplyCommentListAdapter(LiveReplyCommentActivity.this, replyArray);
		replyListView.setAdapter(replyCommentListAdapter);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		publishBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Blank or whitespace-only text, or a missing or empty stored user id, stops the
				// post with a toast instead of sending a request.
				if(!commentEditText.getText().toString().trim().equals("")){
					if(UserAccount.getUserInfoByKey(LiveReplyCommentActivity.this, UserAccount.Key_userID)!=null){
						if(!UserAccount.getUserInfoByKey(LiveReplyCommentActivity.this, UserAccount.Key_userID).equals("")){
							// The text is trimmed and passed through Utils.codeUTF8 here, and
							// commentID goes in the pid position along with the fixed publishIp
							// "-1".
							publishReply(schduleID, Utils.codeUTF8(commentEditText.getText().toString().trim()), UserAccount.getUserInfoByKey(LiveReplyCommentActivity.this, UserAccount.Key_userID), commentID, "-1");
						}else{
							Toast.makeText(LiveReplyCommentActivity.this, "请登录", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(LiveReplyCommentActivity.this, "请登录", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(LiveReplyCommentActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * Builds the display options for the head image, and has to run before the displayImage call
	 * in initView reads them. The same placeholder covers loading, an empty URL and a failed load,
	 * and images are cached in memory and on disc.
	 */
	private void initDisplayImage(){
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
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		
				/**
				 * Static, so it outlives both the listener and the activity. A URI fades in over
				 * 500 ms only on its first display in the process, and later displays appear at
				 * once.
				 */
				static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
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
	 * 获得直播评论回复
	 * */
	private void replyComment(String scheduleId,String commentId){
		// The dialog opened here is closed by the handler once the response arrives.
		Popups.showLoadDialog(LiveReplyCommentActivity.this);
		HttpEngine mEngine=new HttpEngine(new HttpCallback() {
			@Override
			public void httpFinished(String rst) {
				Message message=handler.obtainMessage();
				message.what=handler_finish_reply;
				message.obj=rst;
				handler.sendMessage(message);
			}
		});
		// The response text goes to updateReply, which expects a JSON array of reply objects.
		mEngine.getHtmlBytes(Apis.ReplyCommentList(scheduleId, commentId), null, false, "utf-8");
	}
	/**
	 * 发布评论回复
	 * */
	private void publishReply(String scheduleId,String content,String memberId,String pid,String publishIp){
		Popups.showLoadDialog(LiveReplyCommentActivity.this);
		HttpEngine mEngine=new HttpEngine(new HttpCallback() {
			@Override
			public void httpFinished(String rst) {
				Message message=handler.obtainMessage();
				message.what=handler_finish_publish_reply;
				message.obj=rst;
				handler.sendMessage(message);
			}
		});
		mEngine.getHtmlBytes(Apis.PublishReply(scheduleId, Utils.codeUTF8(content), memberId, pid, publishIp), null, false, "utf-8");
	}
	/**
	 * 点赞
	 * */
	private void zanComment(String commentId,String agreeStatus){
		Popups.showLoadDialog(LiveReplyCommentActivity.this);
		HttpEngine mEngine =new HttpEngine(new HttpCallback() {
			@Override
			public void httpFinished(String rst) {
				Message message=handler.obtainMessage();
				message.what=handler_finish_zan;
				message.obj=rst;
				handler.sendMessage(message);
			}
		});
		mEngine.getHtmlBytes(Apis.ZanComment(commentId, agreeStatus), null, false, "utf-8");
	}
	
	/**
	 * Created on the main thread along with the activity, so every response is handled there and
	 * may touch views.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The reply list is refreshed before the dialog closes. The other two cases close it
			// first, so any toast from their update shows after the dialog is gone.
			case handler_finish_reply:
				updateReply((String)msg.obj);
				Popups.dissLoadDialog();
				break;
			case handler_finish_publish_reply:
				Popups.dissLoadDialog();
				updatePublishReply((String)msg.obj);
				break;
			case handler_finish_zan:
				Popups.dissLoadDialog();
				updateZan((String)msg.obj);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Replaces the whole list with the array from the server and tells the adapter to redraw. A
	 * reply that is not a JSON array throws before clear, so the rows already shown stay as they
	 * were.
	 */
	private void updateReply(String json){
		try {
			JSONArray ja=new JSONArray(json);
			replyArray.clear();
			for(int i=0;i<ja.length();i++){
				replyArray.add(ja.getJSONObject(i));
			}
			replyCommentListAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Any number except -1 counts as success, and a null reply is ignored. For example, with
	 * huifuNumStr "4" the label becomes (5), and with no known count it starts at (1).
	 */
	private void updatePublishReply(String json){
		if(json!=null){
			if(Integer.valueOf(json)!=-1){
				commentEditText.setText("");
				int tmpHuifu = 1;
				if(huifuNumStr!=null&&!huifuNumStr.equals("null")){
					tmpHuifu=Integer.valueOf(huifuNumStr)+1;
				}
				huifuNumStr=tmpHuifu+"";
				huifuNum.setText("("+huifuNumStr+")");
				// Reloads the list so the new reply appears, which shows the loading dialog again.
				replyComment(schduleID,commentID);
			}else{
				Toast.makeText(LiveReplyCommentActivity.this, "发表评论失败，请重试", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * A positive reply counts as success, and zero or below, or no reply, shows the failure toast.
	 * The count is raised locally the same way as replies, starting at 1 when unknown.
	 */
	private void updateZan(String json){
		if(json!=null&&Integer.valueOf(json)>0){
			int tmpZan = 1;
			// For example, zanNumStr "7" becomes "8" and the label reads (8).
			if(zanNumStr!=null&&!zanNumStr.equals("null")){
				tmpZan = Integer.valueOf(zanNumStr)+1;
			}
			zanNumStr=tmpZan+"";
			zanNum.setText("("+zanNumStr+")");
		}else{
			Toast.makeText(LiveReplyCommentActivity.this, "赞失败", Toast.LENGTH_SHORT).show();
		}
	}
}
