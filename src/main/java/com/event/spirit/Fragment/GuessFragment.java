/*
 * Shows a guessing page with a banner carousel that rotates on its own, plus four buttons that
 * open other activities. Carousel data is fetched over HTTP and handed to the Handler, which
 * parses it into the shared carouselList, refreshes the adapter and rebuilds the dot indicator
 * bar. A background Timer sends a move message to the same Handler every 4 seconds. The gallery's
 * selection listener keeps selectIndex and the dot images in step with the visible slide.
 * onCreateView must run initCarousel before the fetch so that the list, adapter and screen metrics
 * exist when the response arrives.
 */
package com.event.spirit.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.event.spirit.R;
import com.event.spirit.activity.DialogActivity;
import com.event.spirit.activity.ScoreRankActivity;
import com.event.spirit.activity.WCUPGuessActivity;
import com.event.spirit.activity.WebViewActivity;
import com.event.spirit.adpter.CarouselGalleryAdapter;
import com.event.spirit.comm.Apis;
import com.event.spirit.customview.PagerGallery;
import com.event.spirit.net.HttpCallback;
import com.event.spirit.net.HttpEngine;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuessFragment extends BaseFragment {
	
	/**
	 * Message codes for the Handler: FINISH carries the raw response text in obj, and MOVE has no
	 * payload.
	 */
	private static final int HANDLER_CAROUSEL_FINISH = 1;
	private static final int HANDLER_CAROUSEL_MOVE = 100;
	
	/**
	 * Static and filled by getWH, so every instance shares the last metrics read; initIndicatorbar
	 * reads it and depends on initCarousel having run first.
	 */
	public static DisplayMetrics dm = null;
	
	private View iView;
	private PagerGallery carouselGallery;
	private LinearLayout pageIndicatorbar;
	private CarouselGalleryAdapter carouseAdapter;
	private ArrayList<JSONObject> carouselList;
	/**
	 * Index of the slide currently shown; the selection listener overwrites it whenever the
	 * gallery changes slide.
	 */
	private int selectIndex=0;
	private Timer timer;
	
	private Button pkBtn,exchButton,wcupBtn,scoreRankBtn;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		iView = inflater.inflate(R.layout.fragment_guess, container,false);
		initCarousel(iView);
		pkBtn=(Button)iView.findViewById(R.id.pk);
		exchButton=(Button)iView.findViewById(R.id.exchange);
		wcupBtn=(Button)iView.findViewById(R.id.cup);
		scoreRankBtn=(Button)iView.findViewById(R.id.rank);
		pkBtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				getActivity().startActivity(new Intent(getActivity(),DialogActivity.class));
			}
		});
		exchButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				getActivity().startActivity(new Intent(getActivity(),DialogActivity.class));
			}
		});
		wcupBtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				startActivity(new Intent(getActivity(),WCUPGuessActivity.class));
			}
		});
		scoreRankBtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				getActivity().startActivity(new Intent(getActivity(),ScoreRankActivity.class));
			}
		});
		// The fetch starts only after the listeners and adapter are attached, so the reply can be
		// bound as soon as it arrives.
		CarouseList();
		// A daemon Timer, first firing after 4000 ms and then every 4000 ms; run() only posts a
		// message, so slide changes happen in handleMessage rather than on the timer thread.
		timer = new Timer(true);
		timer.schedule(new TimerTask() {
			public void run() {
				handler.sendEmptyMessage(HANDLER_CAROUSEL_MOVE);
			}
		}, 4000, 4000);
		
		return iView;
	}
	
	private void initCarousel(View view) {
		// Must come before any response is handled, because initIndicatorbar dereferences dm.
		getWH(getActivity());
		carouselGallery = (PagerGallery) view.findViewById(R.id.carousel_gallery);
		pageIndicatorbar = (LinearLayout) view.findViewById(R.id.page_indicatorbar);
		carouselList = new ArrayList<JSONObject>();
		carouseAdapter = new CarouselGalleryAdapter(getActivity(), carouselGallery, carouselList);
		carouselGallery.setAdapter(carouseAdapter);
		carouselGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Keeping selectIndex here means moveLeft continues from the slide the user swiped
				// to, not just the one the timer last chose.
				selectIndex = position;
				ImageView imageView;
				for (int i = 0; i < pageIndicatorbar.getChildCount(); i++) {
					imageView = (ImageView) pageIndicatorbar.getChildAt(i);
					if (position != i) {
						imageView.setImageResource(R.drawable.guess_indictor_nomal);
					} else {
						imageView.setImageResource(R.drawable.guess_indictor_selected);
					}
				}
				pageIndicatorbar.requestLayout();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		carouselGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				try {
					Intent intent = new Intent(getActivity(),WebViewActivity.class);
					// Each carousel entry must carry "url" and "title" strings; if either is
					// missing, the JSONException is printed and nothing is opened.
					intent.putExtra("News_URL",carouselList.get(position).getString("url"));
					intent.putExtra("News_TITLE",carouselList.get(position).getString("title"));
					getActivity().startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void CarouseList() {
		HttpEngine engine = new HttpEngine(new HttpCallback(){
			@Override
			public void httpFinished(String rst) {
				// Passes the response through the Handler so that parsing and adapter changes run
				// on the Handler's thread and not inside the HTTP callback.
				Message message = handler.obtainMessage();
				message.what = HANDLER_CAROUSEL_FINISH;
				message.obj = rst;
				handler.sendMessage(message);
			}  
		});
		// Requested with the encoding name "gbk", while LeftFragment's requests pass "utf-8".
		engine.getHtmlBytes(Apis.GuessCrousel(), null,false,"gbk");
	}
	
	private void updateCarouse(String rst) {
		try {
			JSONArray ja = new JSONArray(rst);
			// The list object is cleared and refilled in place because the adapter holds this same
			// list; replacing it would leave the adapter on the old one.
			carouselList.clear();
			for(int i=0;i<ja.length();i++){
				carouselList.add(ja.getJSONObject(i));
			}
			carouseAdapter.notifyDataSetChanged();
			// A body that is not a JSON array throws before this point, so the list and dots stay
			// as they were.
			initIndicatorbar(ja.length());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	private void initIndicatorbar(int length) {
		ImageView imageView = null;
		pageIndicatorbar.removeAllViews();
		for (int i = 0; i < length; i++) {
			imageView = new ImageView(pageIndicatorbar.getContext());
			// Pixel sizes: only an exact 1080x1920 screen gets 25x15 dots; every other size gets
			// 15x15.
			if(dm.widthPixels==1080&&dm.heightPixels==1920){
				imageView.setLayoutParams(new ViewGroup.LayoutParams(25,15));
			}else{
				imageView.setLayoutParams(new ViewGroup.LayoutParams(15,15));
			}

			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			// Marks the first dot as current, because a freshly loaded list starts at slide 0.
			if (i == 0) {
				imageView.setImageResource(R.drawable.home_page_indicator_focused);
			} else {
				imageView.setImageResource(R.drawable.home_page_indicator);
			}
			pageIndicatorbar.addView(imageView, i);
		}
	}
	
	private void moveLeft(){
		// Needs at least two slides. Example with 3 slides: selectIndex 0→1→2, then at 2 (==
		// size-1) the selection jumps to 0 and the listener resets selectIndex to 0.
		if(carouselList!=null&&carouselList.size()>1){
			int num = carouselList.size()-1;
			if(selectIndex==num){
				carouselGallery.setSelection(0);
			}else{
				selectIndex++;
				carouselGallery.setSelection(selectIndex);
			}
		}
	}

	/**
	 * Created when the fragment is constructed, so it is bound to the Looper of that thread; all
	 * UI updates from the fetch and the timer go through it.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_CAROUSEL_FINISH:
				updateCarouse((String)msg.obj);
				break;
			case HANDLER_CAROUSEL_MOVE:
				moveLeft();
				break;
			}
		}
	};
	
	public DisplayMetrics getWH(Context context) {
		dm = context.getResources().getDisplayMetrics();
		return dm;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the 4-second ticks so no move messages are posted after the fragment is gone.
		timer.cancel();
	}
	

}
