// Stand-in for the Tencent Weibo SDK: the callback of an API call.
package com.tencent.weibo.sdk.android.network;

public interface HttpCallback {
	void onResult(Object result);
}
