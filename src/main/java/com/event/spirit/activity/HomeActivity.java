/*
 * Hosts the app's main screen: four tab fragments swapped inside R.id.content by a radio group,
 * plus a left sliding menu that holds LeftFragment. onCreate registers push and the notification
 * style, sets the default tab, builds the menu, and starts a cookie request whose callback then
 * registers the device ID. Tab fragments are created lazily and hidden or shown rather than
 * removed, so each keeps its state. Back presses close an open menu first, otherwise need a second
 * press within two seconds to exit. A Timer task resets the exit flag.
 */
package com.event.spirit.activity;

import android.app.Notification;
import android.content.Context;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.event.spirit.Fragment.GuessFragment;
import com.event.spirit.Fragment.LeftFragment;
import com.event.spirit.Fragment.MatchFragment;
import com.event.spirit.Fragment.PersonalFragment;
import com.event.spirit.Fragment.RecommendFragment;
import com.event.spirit.R;
import com.event.spirit.SpiritApplication;
import com.event.spirit.comm.Apis;
import com.event.spirit.comm.Utils;
import com.event.spirit.net.Cookies;
import com.event.spirit.net.HttpCallback;
import com.event.spirit.net.HttpEngine;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.tencent.android.tpush.XGBasicPushNotificationBuilder;
import com.tencent.android.tpush.XGPushManager;

import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends BaseActivity {

	private RadioGroup radioGroup;
	private RadioButton recommendRB;
	// 首页
	private RecommendFragment recommendFragment;
	// 赛事
	private MatchFragment matchFragment;
	// 竞猜
	private GuessFragment guessFragment;
	// 个人
	private PersonalFragment personalFragment;
	public SlidingMenu menu;
	LeftFragment leftFragment;

	/**
	 * Set in onCreate and returned by getInstance, so it refers to the most recently created
	 * HomeActivity.
	 */
	private static HomeActivity instanceActivity;

	// back check
	private Timer timer;
	/**
	 * Window in milliseconds after a first back press during which a second press finishes the
	 * activity.
	 */
	private static final int NEXT_CHECK_BACK_DELAY_TIME = 2000;
	/**
	 * Set true by the first back press and reset to false by CheckTask once the delay passes.
	 */
	private boolean isQuit = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// Gives the application a fresh Cookies object each time this screen is created, before
		// getCookie sends its request.
		SpiritApplication.cookies = new Cookies();
		timer = new Timer();
		registerXg();
		instanceActivity = this;
		radioGroup = (RadioGroup) this.findViewById(R.id.rg_tab);
		recommendRB = (RadioButton) findViewById(R.id.rb_recommend);
		// The checked-change listener is attached only below, so this does not trigger it; the
		// explicit goRecommendBar call shows the first tab, and since curFragment is still null it
		// goes through the replace branch.
		recommendRB.setChecked(true);
		goRecommendBar();
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch (checkedId) {
				case R.id.rb_recommend:
					goRecommendBar();
					break;
				case R.id.rb_match:
					goMatchBar();
					break;
				case R.id.rb_guess:
					goGuessBar();
					break;
				case R.id.rb_personal:
					goPersonalBar();
					break;

				default:
					break;
				}

			}
		});
		// 侧边栏
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		// 设置触摸屏幕的模式
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		// 设置滑动菜单视图的宽度
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// 设置渐入渐出效果的值
		menu.setFadeDegree(0.35f);
		/**
		 * SLIDING_WINDOW will include the Title/ActionBar in the content
		 * section of the SlidingMenu, while SLIDING_CONTENT does not.
		 */
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		// 为侧滑菜单设置布局
		menu.setMenu(R.layout.slidingmenumain);
		// LeftFragment is placed into the slidingmenumain container that the menu layout set just
		// above provides.
		leftFragment = new LeftFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.slidingmenumain, leftFragment).commit();
		// Only the cookie request starts here; device ID registration is chained from its
		// callback.
		getCookie();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 查看页面数据
		XGPushManager.onActivityStarted(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Paired with onActivityStarted in onStart so the push library sees every start and stop
		// of this screen.
		XGPushManager.onActivityStoped(this);
	}

	public static HomeActivity getInstance() {
		return instanceActivity;
	}

	private void registerXg() {
		XGPushManager.registerPush(getApplicationContext());
		initNotificationBuilder(getApplicationContext());
	}

	/**
	 * Each go*Bar method creates its fragment once and reuses it, with the tab's radio button id
	 * as the fragment tag.
	 */
	private void goRecommendBar() {
		if (recommendFragment == null) {
			recommendFragment = new RecommendFragment();
		}
		switchContents(curFragment, recommendFragment,
				String.valueOf(R.id.rb_recommend));
	}

	private void goMatchBar() {
		if (matchFragment == null) {
			matchFragment = new MatchFragment();
		}
		switchContents(curFragment, matchFragment,
				String.valueOf(R.id.rb_match));
	}

	private void goGuessBar() {
		if (guessFragment == null) {
			guessFragment = new GuessFragment();
		}
		switchContents(curFragment, guessFragment,
				String.valueOf(R.id.rb_guess));
	}

	private void goPersonalBar() {
		if (personalFragment == null) {
			personalFragment = new PersonalFragment();
		}
		switchContents(curFragment, personalFragment,
				String.valueOf(R.id.rb_personal));
	}

	/**
	 * 标记当前的Fragment
	 */
	Fragment curFragment;
	FragmentTransaction transaction;

	/**
	 * With no current fragment it replaces the container's content. If from equals to, it does
	 * nothing. Otherwise it hides from and adds to, or just shows it when already added. Example:
	 * first switch recommend to match adds match tagged String.valueOf(R.id.rb_match); switching
	 * back finds recommend added, so it only hides match and shows recommend.
	 */
	public void switchContents(Fragment from, Fragment to, String bar) {
		if (from == null) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			transaction.replace(R.id.content, to, bar).commit();
			curFragment = to;
		} else if (from != to) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			curFragment = to;
			if (!to.isAdded()) {
				transaction.hide(from).add(R.id.content, to, bar).commit();
			} else {
				transaction.hide(from).show(to).commit();
			}
		}
	}

	private void getCookie() {// 获取cookie
		HttpEngine task = new HttpEngine(new HttpCallback() {

			@Override
			public void httpFinished(String rst) {
				// Runs after the cookie response whatever rst contains, so registration always
				// follows the cookie request.
				deviceIdRegister();
			}
		});
		task.getHtmlBytes(Apis.getCookie(), null, false, "utf-8");
	}

	private void deviceIdRegister() {
		HttpEngine task = new HttpEngine(new HttpCallback() {

			@Override
			public void httpFinished(String rst) {
			}
		});
		task.getHtmlBytes(
				Apis.deviceIdRegisterURL(Utils.getDeviceID(HomeActivity.this)),
				null, false, "utf-8");
	}

	/**
	 * The sound is the device's current alarm ringtone, not its notification tone; vibration is
	 * the only default effect enabled.
	 */
	private void initNotificationBuilder(Context context) {
		// 1.获取XGPushNotificationBuilder实例
		XGBasicPushNotificationBuilder build = new XGBasicPushNotificationBuilder();
		// 2.设置通知的icon,即在通知中看到的logo
		build.setIcon(R.drawable.ic_notification)
				// 3.设置通知的响铃
				.setSound(
						RingtoneManager.getActualDefaultRingtoneUri(
								getApplicationContext(),
								RingtoneManager.TYPE_ALARM))
				// 4.设置通知的默认效果：震动
				.setDefaults(Notification.DEFAULT_VIBRATE)
				// 5.点击后自动清除通知
				.setFlags(Notification.FLAG_AUTO_CANCEL);
		// The configured builder is handed to the push manager under the value 2.
		XGPushManager.setPushNotificationBuilder(this, 2, build);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Menu open: the back key only closes it. Menu closed and first press: sets isQuit, shows
		// a toast and schedules CheckTask after 2000 ms. Second press before that task runs:
		// cancels the timer and finishes. Back is always consumed by returning true; other keys go
		// on by returning false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (menu.isMenuShowing()) {
				menu.showContent();
			} else if (!isQuit) {
				isQuit = true;
				Toast.makeText(this, "再按一次返回键退出程序", Toast.LENGTH_SHORT).show();
				timer.schedule(new CheckTask(), NEXT_CHECK_BACK_DELAY_TIME);
			} else {
				// Cancelling drops the pending CheckTask; a cancelled Timer cannot schedule again,
				// which is fine because the activity is finishing.
				timer.cancel();
				finish();
			}
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check and reset let this run after onKeyUp already cancelled the timer; calling
		// cancel twice has no effect.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Timer task for checking back button click specified interval.
	 */
	private final class CheckTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer's own thread, not the UI thread; it only clears the flag.
			isQuit = false;
		}
	}

}
