/*
 * Shows five push-notification switches, restores each one from stored state when the screen
 * opens, and on each change updates a push tag through XGPushManager and stores the new state.
 * onCreate binds the views, calls initToggle() to set the switches from PushSetToggle values, and
 * only then attaches the change listeners. Because of that order, restoring a switch fires no
 * listener, so no tag is set or deleted and nothing is rewritten at startup. State is kept as the
 * strings "true" and "false", under one key per switch, and initToggle() reads the same keys back.
 */
package com.event.spirit.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.event.spirit.R;
import com.event.spirit.user.PushSetToggle;
import com.tencent.android.tpush.XGPushManager;

/**
 * 推送设置界面
 */
public class PushSetActivity extends BaseActivity{
	private Button backBtn;
	private ToggleButton beginTimeTB;//开赛时间推送
	private ToggleButton scoreTB;//赛果比分
	private ToggleButton footballComeTB;//足球进球&射门
	private ToggleButton basketScoreTB;//篮球单节得分
	private ToggleButton editorCommendTB;//编辑推荐
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_set);
		
		backBtn=(Button)findViewById(R.id.backBtn);
		beginTimeTB=(ToggleButton)findViewById(R.id.beginTimeToggle);
		scoreTB=(ToggleButton)findViewById(R.id.saiguoScoreToggle);
		footballComeTB=(ToggleButton)findViewById(R.id.footballShootToggle);
		basketScoreTB=(ToggleButton)findViewById(R.id.basketSingleSectionToggle);
		editorCommendTB=(ToggleButton)findViewById(R.id.editorRecommendToggle);
		
		// Must run before the listeners below are attached; if it ran after them, each setChecked
		// call during the restore would resend the matching tag request and rewrite the stored
		// value.
		initToggle();
		
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Each switch pairs one push tag with one storage key. Checking this one sets the
		// "scheStartTime" tag and stores "true" under "push_beginTime"; unchecking it deletes the
		// tag and stores "false" under the same key.
		beginTimeTB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					XGPushManager.setTag(PushSetActivity.this, "scheStartTime");
					PushSetToggle.saveToggleState(getApplicationContext(), "push_beginTime", "true");
				}else{
					XGPushManager.deleteTag(PushSetActivity.this, "scheStartTime");
					PushSetToggle.saveToggleState(getApplicationContext(), "push_beginTime", "false");
				}
			}
		});
		scoreTB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					XGPushManager.setTag(PushSetActivity.this, "resultsScores");
					PushSetToggle.saveToggleState(getApplicationContext(), "push_score", "true");
				}else{
					XGPushManager.deleteTag(PushSetActivity.this, "resultsScores");
					PushSetToggle.saveToggleState(getApplicationContext(), "push_score", "false");
				}
			}
		});
		footballComeTB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					XGPushManager.setTag(PushSetActivity.this, "soccerResultScore");
					PushSetToggle.saveToggleState(getApplicationContext(), "push_football_come", "true");
				}else{
					XGPushManager.deleteTag(PushSetActivity.this, "soccerResultScore");
					PushSetToggle.saveToggleState(getApplicationContext(), "push_football_come", "false");
				}
			}
		});
		basketScoreTB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					XGPushManager.setTag(PushSetActivity.this, "nbaQuarterScore");
					PushSetToggle.saveToggleState(getApplicationContext(), "push_basket_single_section", "true");
				}else{
					XGPushManager.deleteTag(PushSetActivity.this, "nbaQuarterScore");
					PushSetToggle.saveToggleState(getApplicationContext(), "push_basket_single_section", "false");
				}
			}
		});
		// Unlike the other four switches, this one makes no XGPushManager call; it only stores
		// "true" or "false" under "push_ditor_commend".
		editorCommendTB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					PushSetToggle.saveToggleState(getApplicationContext(), "push_ditor_commend", "true");
				}else{
					PushSetToggle.saveToggleState(getApplicationContext(), "push_ditor_commend", "false");
				}
			}
		});
	}
	/**
	 * Sets each switch from its stored string. Only the exact value "true" checks it; a missing
	 * key (null) or any other value leaves it unchecked, so with nothing stored yet all five start
	 * off. Each key may be read twice, once for the null test and once for the comparison.
	 */
	private void initToggle(){
		if(PushSetToggle.getToggleStateByKey(getApplicationContext(), "push_beginTime")!=null){
			if(PushSetToggle.getToggleStateByKey(getApplicationContext(), "push_beginTime").equals("true")){
				beginTimeTB.setChecked(true);
			}else{
				beginTimeTB.setChecked(false);
			}
		}else{
			beginTimeTB.setChecked(false);
		}
		if(PushSetToggle.getToggleStateByKey(getApplicationContext(), "push_score")!=null){
			if(PushSetToggle.getToggleStateByKey(getApplicationContext(), "push_score").equals("true")){
				scoreTB.setChecked(true);
			}else{
				scoreTB.setChecked(false);
			}
		}else{
			scoreTB.setChecked(false);
		}
		if(PushSetToggle.getToggleStateByKey(getApplicationContext(), "push_football_come")!=null){
			if(PushSetToggle.getToggleStateByKey(getApplicationContext(), "push_football_come").equals("true")){
				footballComeTB.setChecked(true);
			}else{
				footballComeTB.setChecked(false);
			}
		}else{
			footballComeTB.setChecked(false);
		}
		if(PushSetToggle.getToggleStateByKey(getApplicationContext(), "push_basket_single_section")!=null){
			if(PushSetToggle.getToggleStateByKey(getApplicationContext(), "push_basket_single_section").equals("true")){
				basketScoreTB.setChecked(true);
			}else{
				basketScoreTB.setChecked(false);
			}
		}else{
			basketScoreTB.setChecked(false);
		}
		if(PushSetToggle.getToggleStateByKey(getApplicationContext(), "push_ditor_commend")!=null){
			if(PushSetToggle.getToggleStateByKey(getApplicationContext(), "push_ditor_commend").equals("true")){
				editorCommendTB.setChecked(true);
			}else{
				editorCommendTB.setChecked(false);
			}
		}else{
			editorCommendTB.setChecked(false);
		}
	}
	
}
