// Stand-in for the channel SDK's Application (a sign-in and billing service, not rebuilt).
package com.snowfish.cn.ganga.helper;

import android.app.Application;

public class SFOnlineApplication extends Application {
}
