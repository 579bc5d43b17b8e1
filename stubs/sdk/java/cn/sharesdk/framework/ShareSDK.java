// Stand-in for the ShareSDK sharing service (not served by any registry): keeps what was shared, readable by tests.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ShareSDK {
	private static final List<String> sShared = new ArrayList<>();

	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}

	/** 已分享的内容，每项为 "平台名 {参数}" */
	public static List<String> getShared() {
		return sShared;
	}
}
