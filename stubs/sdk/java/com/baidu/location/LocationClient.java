// Stand-in for the Baidu location SDK (not served by any registry): reports the position from location.properties
// on the main thread, again every scan span until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<>();
	private LocationClientOption mOption = new LocationClientOption();
	private final Runnable mReport = new Runnable() {
		@Override
		public void run() {
			// Any span above 0 repeats here, while Baidu locates only once for spans under 1000
			// ms.
			if (mOption.scanSpan > 0) {
				mHandler.postDelayed(this, mOption.scanSpan);
			}
			BDLocation location = new BDLocation();
			for (BDLocationListener listener : mListeners) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void start() {
		mHandler.removeCallbacks(mReport);
		mHandler.post(mReport);
	}

	public void stop() {
		mHandler.removeCallbacks(mReport);
	}
}
