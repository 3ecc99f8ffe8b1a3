// Stand-in for the Tencent Weibo SDK: its web sign-in screen; the stand-in sign-in never opens it.
package com.tencent.weibo.sdk.android.component;

import android.app.Activity;

public class Authorize extends Activity {
}
