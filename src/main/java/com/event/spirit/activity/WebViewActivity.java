/*
 * Opens a page in a progress web view. The URL and title come from intent extras; the title is
 * shown after conversion by GBKToUTF.gbk2utf8 unless it is absent or the text null. The page loads
 * only when a URL was given, and the back button closes the activity.
 */
package com.event.spirit.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.event.spirit.R;
import com.event.spirit.comm.GBKToUTF;
import com.event.spirit.customview.ProgressWebView;

public class WebViewActivity extends BaseActivity {

	private Button backBtn;
	private TextView titleTextView;
	private ProgressWebView webView;
	private String url = null;
	private String title = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		
		if(getIntent()!=null){
			url = getIntent().getExtras().getString("News_URL");
			title = getIntent().getExtras().getString("News_TITLE");
		}
		backBtn = (Button)findViewById(R.id.backBtn);
		titleTextView = (TextView)findViewById(R.id.newsTitle);
		webView = (ProgressWebView)findViewById(R.id.liveWebView);
		// JavaScript is enabled before loadUrl so the page's scripts can run from its first load.
		webView.getSettings().setJavaScriptEnabled(true);
		
		if(title!=null&&!title.equals("null")){
			titleTextView.setText(GBKToUTF.gbk2utf8(title));
		}
		
		if(url!=null){
			webView.loadUrl(url);
		}
		
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WebViewActivity.this.finish();
			}
		});
	}
}
