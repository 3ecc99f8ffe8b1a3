/*
 * Splash screen that waits one second, asks the server for the latest app version and then opens
 * HomeActivity and finishes. A timer posts message 1 to the main-thread handler, which sends the
 * update request. The HttpEngine callback posts the response back as message 2 for updateCheck.
 * When the first entry of the server's plat array has a Number other than the installed
 * versionName, a dialog offers the update before going on.
 */
package com.event.spirit.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.event.spirit.R;
import com.event.spirit.comm.Apis;
import com.event.spirit.net.HttpCallback;
import com.event.spirit.net.HttpEngine;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadingActivity extends BaseActivity {
	private String updateUrl;
	
	/**
	 * Message 1 comes from the timer and message 2 from the update response, and both are handled
	 * on the main thread.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				checkUpdate();
				break;
			case 2:
				updateCheck((String)msg.obj);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		initTimer();
	}
	private void checkUpdate(){
		HttpEngine mEngine=new HttpEngine(new HttpCallback() {
			@Override
			public void httpFinished(String rst) {
				Message message=handler.obtainMessage();
				message.what=2;
				message.obj=rst;
				handler.sendMessage(message);
			}
		});
		mEngine.get(Apis.update());
	}
	/**
	 * Returns the installed versionName, or an empty string if it can't be read. An empty string
	 * then differs from any non-empty server number and brings up the update dialog.
	 */
	private String getCurrentNum(){
    	PackageManager manager;
    	PackageInfo info = null;
    	String tmpCurrent = "";
    	try { 
    		manager = this.getPackageManager(); 
    		info = manager.getPackageInfo(this.getPackageName(), 0); 
    		tmpCurrent = info.versionName; 
    		}catch(Exception e) { 
    			e.printStackTrace(); 
    		} 
    	return tmpCurrent;
    }
	private void updateCheck(String json){
		try {
			JSONObject jo=new JSONObject(json);
			if( jo != null){
				JSONArray ja = jo.getJSONArray("plat");
				updateUrl = ja.getJSONObject(0).getString("DownURL");
				// The numbers are compared as strings, so any difference shows the dialog, not
				// only a higher server number.
				if (!ja.getJSONObject(0).getString("Number").equals(getCurrentNum())) {
					new AlertDialog.Builder(LoadingActivity.this).setTitle("版本更新")
					.setMessage(ja.getJSONObject(0).getString("Description"))
					.setPositiveButton("更新",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							try {
								// The download link is opened with ACTION_VIEW. If that throws,
								// only a toast is shown and the app still goes on to HomeActivity.
								Uri uri = Uri.parse(updateUrl);
								Intent intent = new Intent(Intent.ACTION_VIEW, uri);
								startActivity(intent);
							}catch (Exception e) {
								Toast.makeText(LoadingActivity.this, "下载地址错误，请稍后再试",Toast.LENGTH_LONG).show();
							}
							startActivity(new Intent(LoadingActivity.this,HomeActivity.class));
							finish();
						}
					})
					.setNegativeButton("取消",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							startActivity(new Intent(LoadingActivity.this,HomeActivity.class));
							finish();
						}
					}).create().show();
				}else{
					startActivity(new Intent(LoadingActivity.this, HomeActivity.class));
					finish();
				}
			}else{
				startActivity(new Intent(LoadingActivity.this, HomeActivity.class));
				finish();
			}
		} catch (Exception e) {
			// An update reply that can't be read, or none, is no reason to stay on the splash.
			e.printStackTrace();
			startActivity(new Intent(LoadingActivity.this, HomeActivity.class));
			finish();
		}
	}
	private void initTimer(){
		TimerTask task = new TimerTask() {
			public void run() {
				Message mess=new Message();
				mess.what=1;
				handler.sendMessage(mess);
			}
		};
		// A daemon timer thread runs the task once after 1000 ms. The task posts through the
		// handler because views and activities must be used on the main thread.
		Timer timer = new Timer(true);
		timer.schedule(task,1000);
	}

}
