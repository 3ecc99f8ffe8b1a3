/*
 * Shows a carousel of items and a list of upcoming matches, each loaded by its own HTTP request.
 * Each request callback wraps the response string in a Message for the Handler, and the Handler
 * parses it into lists that the adapters share. A Timer posts a move message every four seconds to
 * advance the carousel. The gallery's selection listener keeps selectIndex, the title and the
 * indicator dots in step. Match rows get an "isClock" flag by comparing ScheduleID with the clock
 * rows read from ScheduleClockSql. initView must build the lists and adapters before any response
 * arrives.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.event.spirit.R;
import com.event.spirit.activity.WebViewActivity;
import com.event.spirit.adpter.CarouselGalleryAdapter;
import com.event.spirit.adpter.RecommendAdapter;
import com.event.spirit.comm.Apis;
import com.event.spirit.comm.DateFormatUtils;
import com.event.spirit.comm.GBKToUTF;
import com.event.spirit.comm.SerializeJson;
import com.event.spirit.customview.PagerGallery;
import com.event.spirit.net.HttpCallback;
import com.event.spirit.net.HttpEngine;
import com.event.spirit.sqlite.ScheduleClockSql;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendFragment extends BaseFragment {

    private View iView;

    // 轮播图
    private PagerGallery carouselGallery;
    // 轮播指示条布局
    private LinearLayout pageIndicatorbar;
    // 轮播选中项标题
    private TextView titleTextView;
    // 赛事列表
    private ListView recommendLV;
    // 屏幕宽度高度
    public static DisplayMetrics dm = null;
    // 当前日期
    private TextView dateTextView;

    private CarouselGalleryAdapter carouseAdapter;
    private RecommendAdapter recommendAdapter;

    /**
     * Raw JSON objects from the carousel response, shared with CarouselGalleryAdapter; a gallery
     * position indexes this list directly, as does the matching indicator dot.
     */
    private ArrayList<JSONObject> carouselList;

    /**
     * Rows of the match list, shared with RecommendAdapter; updateScheduleList appends to it and
     * never clears it.
     */
    private ArrayList<HashMap<String, Object>> recommentArrayHash;
    // 本地闹钟信息
    private ArrayList<HashMap<String, Object>> clockArrayHash;

    // 数据库操作类
    private ScheduleClockSql scs;

    private static final int HANDLER_CAROUSEL_FINISH = 1;
    private static final int HANDLER_RECOMMEND_FINISH = 2;
    private static final int HANDLER_Show_Loading = 3;
    private static final int HANDLER_Dismiss_Loading = 4;
    /**
     * Posted by the timer task; handled by moveLeft on the Handler's thread.
     */
    private static final int HANDLER_CAROUSEL_MOVE = 100;
    /**
     * Last position reported by the gallery's selection listener; moveLeft advances from it, so a
     * manual swipe also changes where automatic rotation continues.
     */
    private int selectIndex = 0;

    /**
     * Bound to the thread that creates the fragment. Network results and timer ticks reach the
     * views only through this switch.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 赛事列表
                case HANDLER_RECOMMEND_FINISH:
                    // Hides the loading indicator that ScheduleList showed before its request.
                    missLoad();
                    updateScheduleList((String) msg.obj);
                    break;

                // 轮播列表
                case HANDLER_CAROUSEL_FINISH:
                    updateCarouse((String) msg.obj);
                    break;

                // 轮播切换到下一张
                case HANDLER_CAROUSEL_MOVE:
                    moveLeft();
                    break;

            }
        };
    };

    /**
     * Created in initView and cancelled in onDestroy.
     */
    private TimerTask task = null;
    private Timer timer = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        iView = inflater.inflate(R.layout.fragment_recommend, container, false);
        initView(iView);
        return iView;
    }

    private void initView(View view) {

        // 初始化循环图
        initCarousel(view);
        recommendLV = (ListView) view.findViewById(R.id.recommendList);
        dateTextView = (TextView) view.findViewById(R.id.dateTV);
        // 显示当前日期
        dateTextView.setText(DateFormatUtils.formatDateForNomal(
                System.currentTimeMillis(), "yyyy-MM-dd"));

        recommentArrayHash = new ArrayList<HashMap<String, Object>>();

        clockArrayHash = new ArrayList<HashMap<String, Object>>();

        // Opened here because updateScheduleList reads the clock rows on every match response.
        scs = new ScheduleClockSql(getActivity());

        recommendAdapter = new RecommendAdapter(getActivity(),
                recommentArrayHash);
        recommendLV.setAdapter(recommendAdapter);
        // The two requests run independently and use separate message codes, so either response
        // may be handled first.
        CarouseList();
        ScheduleList();
        // Timer(true) runs on a daemon thread. The task only posts a message, so the gallery is
        // touched on the Handler's thread.
        timer = new Timer(true);
        task = new TimerTask() {
            public void run() {
                handler.sendEmptyMessage(HANDLER_CAROUSEL_MOVE);
            }
        };
        // The first tick comes after 4000 ms and then one every 4000 ms.
        timer.schedule(task, 4000, 4000);
    }

    /**
     * 初始化轮播
     * 
     * @param view
     */
    private void initCarousel(View view) {
        // Fills the static dm, which initIndicatorbar later reads to size the dots.
        getWH(getActivity());

        carouselGallery = (PagerGallery) view
                .findViewById(R.id.carousel_gallery);
        pageIndicatorbar = (LinearLayout) view
                .findViewById(R.id.page_indicatorbar);
        titleTextView = (TextView) view.findViewById(R.id.title);

        carouselList = new ArrayList<JSONObject>();

        // The adapter gets the same list object, so updateCarouse refills carouselList in place
        // and then calls notifyDataSetChanged.
        carouseAdapter = new CarouselGalleryAdapter(getActivity(),
                carouselGallery, carouselList);
        carouselGallery.setAdapter(carouseAdapter);
        carouselGallery
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                            View view, int position, long id) {
                        selectIndex = position;
                        try {
                            // The title passes through GBKToUTF.gbk2utf8 before display (the
                            // carousel is fetched with the "gbk" charset). A missing "title" key
                            // is logged, and the old title stays.
                            titleTextView.setText(GBKToUTF
                                    .gbk2utf8(carouselList.get(position)
                                            .getString("title")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Dot i stands for carousel position i. For position 2 of 4, dots 0, 1 and
                        // 3 get the plain drawable and dot 2 gets the focused one.
                        for (int i = 0; i < pageIndicatorbar.getChildCount(); i++) {
                            ImageView imageView = (ImageView) pageIndicatorbar
                                    .getChildAt(i);

                            if (position != i) {
                                imageView
                                        .setImageResource(R.drawable.home_page_indicator);
                            } else {

                                imageView
                                        .setImageResource(R.drawable.home_page_indicator_focused);

                            }
                        }
                        pageIndicatorbar.requestLayout();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }

                });
        // Opens WebViewActivity with the clicked item's "url" and "title". If either key is
        // missing, the JSONException is caught before startActivity, so nothing opens.
        carouselGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                try {
                    Intent intent = new Intent(getActivity(),
                            WebViewActivity.class);
                    intent.putExtra("News_URL", carouselList.get(position)
                            .getString("url"));
                    intent.putExtra("News_TITLE", carouselList.get(position)
                            .getString("title"));
                    getActivity().startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取轮播数据
     */
    private void CarouseList() {
        HttpEngine httpEngine = new HttpEngine(new HttpCallback() {
            @Override
            public void httpFinished(String rst) {
                // The callback does not touch views; it only hands the response to the Handler as
                // HANDLER_CAROUSEL_FINISH.
                Message message = handler.obtainMessage();
                message.what = HANDLER_CAROUSEL_FINISH;
                message.obj = rst;
                handler.sendMessage(message);
            }
        });
        // Requested with the "gbk" charset, unlike the match list, which uses "utf-8".
        httpEngine.getHtmlBytes(Apis.HomeCrousel(), null, false, "gbk");
    }

    /**
     * 获取赛事预告列表
     */
    private void ScheduleList() {
        // Paired with missLoad in the HANDLER_RECOMMEND_FINISH case.
        showLoad();
        HttpEngine httpEngine = new HttpEngine(new HttpCallback() {
            @Override
            public void httpFinished(String rst) {
                Message message = handler.obtainMessage();
                message.what = HANDLER_RECOMMEND_FINISH;
                message.obj = rst;
                handler.sendMessage(message);
            }
        });
        httpEngine.getHtmlBytes(Apis.getRecommentScheduleURL(), null, false,
                "utf-8");
    }

    /**
     * 刷新赛事列表
     * 
     * @param json
     */
    private void updateScheduleList(String json) {
        // Re-reads local clocks on every response, so the flags reflect the database at the time
        // the response is handled.
        clockArrayHash = scs.getClockScheduleArray();
        try {
            // The response must be a JSON array of objects, each turned into a HashMap. On any
            // failure the error is logged and the rows added earlier remain.
            JSONArray ja = new JSONArray(json);
            List al = Arrays.asList(SerializeJson.parseCollection(ja,
                    ArrayList.class, HashMap.class).toArray());
            // Rows are appended, so handling a second response would add its rows after the
            // existing ones.
            for (int i = 0; i < al.size(); i++) {
                recommentArrayHash.add((HashMap<String, Object>) al.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When there are no clock rows, "isClock" is never set. Example: clocks [A, B] and rows
        // [A, B, C]. Clock A marks A "true" and B and C "false". Clock B then marks B "true",
        // leaves A "true" thanks to the guard, and leaves C "false".
        if (clockArrayHash != null && clockArrayHash.size() > 0) {

            for (int i = 0; i < clockArrayHash.size(); i++) {
                for (int j = 0; j < recommentArrayHash.size(); j++) {

                    if (clockArrayHash.get(i).get("ScheduleID").toString()
                            .equals(recommentArrayHash.get(j).get("ScheduleID")
                                    .toString())) {
                        recommentArrayHash.get(j).put("isClock", "true");
                    } else if (!"true".equals(recommentArrayHash.get(j).get("isClock"))) {
                        // 已被其他闹钟标记的赛事不再覆盖
                        recommentArrayHash.get(j).put("isClock", "false");
                    }

                }
            }
        }
        recommendAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新轮播图数据
     * 
     * @param rst
     */
    private void updateCarouse(String rst) {
        // If the response is not a JSON array, the exception is thrown before clear(), so the old
        // items and dots stay.
        try {
            JSONArray ja = new JSONArray(rst);
            carouselList.clear();
            for (int i = 0; i < ja.length(); i++) {

                carouselList.add(ja.getJSONObject(i));

            }
            carouseAdapter.notifyDataSetChanged();
            // One dot per parsed item, so the dot count follows the item count.
            initIndicatorbar(ja.length());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化指示条
     * 
     * @param length
     */
    private void initIndicatorbar(int length) {
        // Removes the old dots first, so a refresh does not stack a second set.
        pageIndicatorbar.removeAllViews();
        for (int i = 0; i < length; i++) {
            try {
                ImageView imageView = new ImageView(getActivity());
                // Sizes are in pixels. Both dimensions must be strictly larger: a 720x1280 screen
                // gets 35x15 dots, while 480x800 gets 15x15.
                if (dm.widthPixels > 480 && dm.heightPixels > 800) {
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(35, 15));
                } else {
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(15, 15));
                }

                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // Dot 0 starts focused; after that, the selection listener moves the focus.
                if (i == 0) {
                    imageView
                            .setImageResource(R.drawable.home_page_indicator_focused);
                } else {
                    imageView.setImageResource(R.drawable.home_page_indicator);
                }
                // Inserting at index i keeps child order equal to carousel position, which the
                // selection listener relies on.
                pageIndicatorbar.addView(imageView, i);
            } catch (Exception e) {

            }
        }
    }

    /**
     * 定时轮播
     */
    private void moveLeft() {
        // Does nothing with zero or one item. At the last index it wraps with setSelection(0) and
        // leaves selectIndex for the listener to reset. With 3 items, selectIndex 2 wraps to 0,
        // and 0 advances to 1.
        if (carouselList != null && carouselList.size() > 1) {
            if (selectIndex == carouselList.size() - 1) {
                carouselGallery.setSelection(0);
            } else {
                selectIndex++;
                carouselGallery.setSelection(selectIndex);
            }
        }
    }

    /**
     * Writes the static dm, which every instance shares; each call overwrites it.
     */
    public DisplayMetrics getWH(Context context) {
        dm = context.getResources().getDisplayMetrics();
        return dm;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further timer ticks; move messages already posted to the Handler stay queued.
        timer.cancel();
    }
}
