/*
 * Fetches the current user's comments once, in onCreate, and shows them in a list. The HTTP
 * callback passes the response to the Handler as a message; the Handler refills commentArray,
 * which CommentListAdapter shares, and then dismisses the loading dialog. Unlike the
 * followed-teams screen, nothing reloads when the screen is resumed.
 */
package com.event.spirit.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.event.spirit.R;
import com.event.spirit.adpter.CommentListAdapter;
import com.event.spirit.comm.Apis;
import com.event.spirit.comm.Popups;
import com.event.spirit.net.HttpCallback;
import com.event.spirit.net.HttpEngine;
import com.event.spirit.user.UserAccount;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentActivity extends BaseActivity {
    //返回按键
    private Button backBtn;
    //评论列表
    private ListView listView;
    //评论集合
    private ArrayList<JSONObject> commentArray;
   //评论列表适配器
    private CommentListAdapter commentListAdapter;
   private static final int finish_comment = 0x01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        initView();
        // Must come after initView, because the Handler uses the list and adapter created there.
        UserCmmentList(UserAccount.getUserInfoByKey(this,UserAccount.Key_userID));
    }

    private void initView(){
        backBtn = (Button)findViewById(R.id.backBtn);
        listView = (ListView)findViewById(R.id.commentList);
        commentArray = new ArrayList<JSONObject>();
        commentListAdapter = new CommentListAdapter(CommentActivity.this,commentArray);
        listView.setAdapter(commentListAdapter);

        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**用户评论**/
    public void UserCmmentList(String userId){
        // Dismissed in the Handler's finish_comment case.
        Popups.showLoadDialog(CommentActivity.this);
        HttpEngine httpEngine = new HttpEngine(new HttpCallback() {
            @Override
            public void httpFinished(String rst) {
                // The callback only forwards the response, so the list and adapter are changed on
                // the Handler's thread.
                Message message = handler.obtainMessage();
                message.what = finish_comment;
                message.obj = rst;
                handler.sendMessage(message);
            }
        });
        // The user ID is the one stored by UserAccount under Key_userID.
        httpEngine.getHtmlBytes(Apis.UserCommentList(userId),null,false,"utf-8");
    }
    Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case finish_comment:
                    // The list is refilled before the dialog is dismissed.
                    updateCommentList((String)msg.obj);
                    Popups.dissLoadDialog();
                    break;


            }
        };

    };
    /**
     * 更新评论列表
     * @param json
     */
    private void updateCommentList(String json) {
       // The response must be a top-level JSON array. On a parse failure the list is shown empty.
       commentArray.clear();
        try {
            JSONArray ja = new JSONArray(json);
            for (int i=0;i<ja.length();i++){
                commentArray.add(ja.getJSONObject(i));
            }
            // Refreshes the list once all items are added; the catch block refreshes too, so the
            // cleared list is redrawn.
            commentListAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            commentListAdapter.notifyDataSetChanged();
        }

    }
}
