/*
 * Offers QQ, Sina Weibo and Tencent Weibo login from a dialog-style screen. Each provider flow
 * authorizes, fetches the user's profile, copies the open ID, nickname, avatar URL and a type code
 * into shared fields, then calls Register. Register shows a loading dialog and sends the
 * registration request, and its response is posted to the handler. The handler saves the stored
 * third-party fields together with the server response, closes the dialog and finishes the
 * activity, so the fields must be set before Register runs.
 */
package com.event.spirit.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.event.spirit.R;
import com.event.spirit.comm.Apis;
import com.event.spirit.comm.Popups;
import com.event.spirit.comm.Utils;
import com.event.spirit.net.HttpEngine;
import com.event.spirit.sina.AccessTokenKeeper;
import com.event.spirit.user.UserAccount;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.models.User;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.weibo.sdk.android.api.UserAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.Authorize;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdDialogActivity extends Activity {
	private LinearLayout friendsLayout, weChatLayout,sinaLayout,tencentWeiboLayout;
	private Button cancelBtn;
	/**
	 * Written by whichever provider callback succeeds, just before Register, and read back in the
	 * handler; the type codes are "1" for Sina, "2" for Tencent Weibo and "3" for QQ.
	 */
	private String thirdType,thirdOpenID,thirdNick,thirdHeadUrl;
	private Oauth2AccessToken mAccessToken;

	private UsersAPI mUsersAPI;
	private static final String App_Key = "YOUR_WEIBO_APP_KEY";
	private static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
	private static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";
	private WeiboAuth mWeiboAuth;
	/**
	 * The message code Register's HTTP callback posts and the handler switches on.
	 */
	private static final int handler_finish_register = 0x01;

	
	
	private UserInfo mInfo;
	/**
	 * Static and set by initQQ; getUserInfo requests nothing unless this is non-null with a valid
	 * session.
	 */
	public static QQAuth mQQAuth;
	Tencent mTencent;
	
	String QQ_APP_ID="YOUR_QQ_APP_ID";
	
	User user;
	UserAPI user_api;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thrid_dialog);
		initView();
	}

	private void initView() {
		friendsLayout = (LinearLayout) findViewById(R.id.friendsLayout);
		weChatLayout = (LinearLayout) findViewById(R.id.weChatLayout);
		sinaLayout=(LinearLayout) findViewById(R.id.sinaLayout);
		tencentWeiboLayout=(LinearLayout) findViewById(R.id.tencentLayout);
		cancelBtn = (Button) findViewById(R.id.cancelBtn);

		friendsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initQQ();
			}
		});
		weChatLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		sinaLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new WeiboAuth is built on every click, and AuthListener receives the resulting
				// token bundle.
				mWeiboAuth = new WeiboAuth(ThirdDialogActivity.this, App_Key,
						REDIRECT_URL, SCOPE);
				mWeiboAuth.anthorize(new AuthListener());
			}
		});
		tencentWeiboLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both values come from the Tencent Weibo SDK config properties; Long.valueOf
				// throws NumberFormatException if APP_KEY is absent or not numeric.
				long appid = Long.valueOf(Util.getConfig().getProperty("APP_KEY"));
				String appSecret = Util.getConfig().getProperty("APP_KEY_SEC");
				tencentWeiboAuth(appid, appSecret);
			}
		});
		
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	
	/**
	 * Creates both the QQAuth and the Tencent instance with the same app ID. Login's JSON response
	 * supplies "openid", which is handed to getUserInfo, and getUserInfo checks the session
	 * through mQQAuth.
	 */
	private void initQQ() {
		mQQAuth = QQAuth.createInstance(QQ_APP_ID,getApplicationContext());
		 mTencent = Tencent.createInstance(QQ_APP_ID, getApplicationContext());
		 mTencent.login(this, "all", new IUiListener()
		  {
		   public void onError(UiError e) { 
		   }
		   public void onComplete(Object response) {
			   if(response !=null){
					try {
						// getString throws JSONException if "openid" is missing, which the catch
						// only prints, so no profile is requested.
						String open_ID=new JSONObject(response.toString()).getString("openid");
						 getUserInfo(open_ID);
					} catch (JSONException e) {
						e.printStackTrace();
					}
			   }
		   }
		  public void onCancel() {
		   }
		   });
	}

	/**
	 * Fetches the QQ profile and reads "nickname" and "figureurl_qq_2"; a missing key throws
	 * JSONException and stops before Register.
	 */
	public void getUserInfo(final String openId) {
	if (mQQAuth != null && mQQAuth.isSessionValid()) {
		IUiListener listener = new IUiListener() {
			public void onError(UiError e) {}
			public void onComplete(final Object response) {
			if (response != null) {
				try {
					JSONObject jo = new JSONObject(response.toString());
					final String  nickName= jo.getString("nickname");
					final String  headUrl=jo.getString("figureurl_qq_2");
					thirdOpenID=openId;
					thirdNick=nickName;
					thirdHeadUrl=headUrl;
					thirdType="3";
					// Only the value sent to the server goes through Utils.codeUTF8, while
					// thirdNick keeps the raw nickname for the later local save.
					Register("3", openId, Utils.codeUTF8(nickName), headUrl);
				} catch (JSONException e) {
						e.printStackTrace();}
							}
			}
			public void onCancel() {}
		};
		
		mInfo = new UserInfo(this, mQQAuth.getQQToken());
		mInfo.getUserInfo(listener);
			}
	}
	
    /**
     * Registers the auth listener and then starts auth. When the Tencent Weibo client is not
     * installed or its version does not match, the listener unregisters and opens the SDK's
     * Authorize activity instead. On success the profile request uses the ACCESS_TOKEN read from
     * shared storage rather than the token passed to onAuthPassed.
     */
    private void tencentWeiboAuth(long appid, String appSecret){
        final Context context = getApplicationContext();

        AuthHelper.register(this, appid, appSecret, new OnAuthListener() {

            @Override
            public void onWeiBoNotInstalled() {
                AuthHelper.unregister(ThirdDialogActivity.this);
                Intent i = new Intent(ThirdDialogActivity.this, Authorize.class);
				startActivity(i);
            }

            @Override
            public void onWeiboVersionMisMatch() {
                AuthHelper.unregister(ThirdDialogActivity.this);
                Intent i = new Intent(ThirdDialogActivity.this, Authorize.class);
				startActivity(i);
            }

            @Override
            public void onAuthFail(int result, String err) {
                Toast.makeText(ThirdDialogActivity.this, "result : " + result, Toast.LENGTH_SHORT).show();
                AuthHelper.unregister(ThirdDialogActivity.this);
            }

            @Override
            public void onAuthPassed(String name, WeiboToken token) {
                user_api = new UserAPI(new AccountModel(Util.getSharePersistent(getApplicationContext(),"ACCESS_TOKEN")));
				user_api.getUserInfo(context,"json", new HttpCallback() {
					@Override
					public void onResult(Object result) {
						if(result!=null){
							try {
								// The result is cast to ModelResult, and the profile fields sit
								// inside its "data" object.
								JSONObject jObject=new JSONObject(((ModelResult)result).getObj().toString()).getJSONObject("data");
								String openID=jObject.getString("openid");
								String nickName=jObject.getString("nick");
								String headUrl=jObject.getString("head");
								
								thirdOpenID=openID;
								thirdNick=nickName;
								thirdHeadUrl=headUrl;
								thirdType="2";
								Register("2", openID, Utils.codeUTF8(nickName), headUrl);
									
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}, null, 4);
            }
        });
        // Called after register so that the listener is already in place when the auth outcome
        // arrives.
        AuthHelper.auth(this,"");
    }
	
	
	
	
	
	
	
	
	class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// Only a valid session goes on; otherwise nothing is saved or shown.
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			if (mAccessToken.isSessionValid()) {
				// 保存 Token 到 SharedPreferences
				AccessTokenKeeper.writeAccessToken(ThirdDialogActivity.this,
						mAccessToken);
				Toast.makeText(ThirdDialogActivity.this, "授权成功",Toast.LENGTH_SHORT).show();

				// Reads back the token just written, so UsersAPI works from the stored copy.
				mAccessToken = AccessTokenKeeper
						.readAccessToken(ThirdDialogActivity.this);
				mUsersAPI = new UsersAPI(mAccessToken);
				// Long.parseLong throws NumberFormatException if the uid is not numeric.
				long uid = Long.parseLong(mAccessToken.getUid());
				mUsersAPI.show(uid, mListener);
			}
		}

		@Override
		public void onCancel() {
			Toast.makeText(ThirdDialogActivity.this, "取消授权",Toast.LENGTH_LONG).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(ThirdDialogActivity.this,
					"授权失败" + e.toString(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Receives the user JSON from UsersAPI.show; an empty response or a null from User.parse ends
	 * the flow without registering.
	 */
	private RequestListener mListener = new RequestListener() {
		@Override
		public void onComplete(String response) {
			if (!TextUtils.isEmpty(response)) {
				user = User.parse(response);
				if (user != null) {
					thirdOpenID = user.id;
					thirdNick = user.name;
					thirdHeadUrl = user.profile_image_url;
					thirdType = "1";
					Register("1", user.id, Utils.codeUTF8(user.name),user.profile_image_url);
				}
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			
		}
	};
	
	/**
	 * A Handler built without a Looper binds to the thread that constructs the activity, so
	 * handleMessage runs there whichever thread calls httpFinished.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case handler_finish_register:
				// The third-party fields were set just before Register, and msg.obj is the raw
				// server response string.
				UserAccount.saveThirdLoginInfo(ThirdDialogActivity.this, thirdOpenID, thirdNick, thirdHeadUrl, thirdType);
				UserAccount.saveUserInfo(ThirdDialogActivity.this, (String)msg.obj);
				Popups.dissLoadDialog();
				ThirdDialogActivity.this.finish();
				break;

			}
		}
	};
	
	private class BaseUiListener implements IUiListener{

	
		@Override
		public void onError(UiError e) {
			
		}

		@Override
		public void onCancel() {
		
			
		}

		@Override
		public void onComplete(Object response) {
			
		}
		
	}
	
	/**
	 * Shows the loading dialog that the handler later dismisses, builds the request URL from the
	 * type, ID, encoded nickname and avatar URL, and relays the response string through the
	 * handler.
	 */
	private void Register(String type, String blogID, String nick, String headerUrl){
		Popups.showLoadDialog(this);
		new HttpEngine(new com.event.spirit.net.HttpCallback() {

			@Override
			public void httpFinished(String rst) {
				// obtainMessage takes a Message from the shared pool instead of allocating a new
				// one.
				Message message=handler.obtainMessage();
				message.what=handler_finish_register;
				message.obj=rst;
				handler.sendMessage(message);
			}
		}).getHtmlBytes(Apis.RegisterURL(type, blogID, nick,headerUrl), null, false, "utf-8");
	}
	
}
