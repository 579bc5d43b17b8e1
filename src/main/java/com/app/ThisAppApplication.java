/*
 * Sets up shared services when the app starts and exposes them through static accessors. onCreate
 * stores the instance, then initialises ShareSDK, the image loader, the location client and the
 * map SDK, in that order. Static fields hold the Volley queue, the image loader with its display
 * options, and the last known location, so the image and location accessors depend on onCreate
 * having run first. Each display method picks placeholder images and caching rules, then hands the
 * URL to the shared loader. Location fixes arrive through the inner listener, which fills the
 * static location fields, stops the client once a province is known and fires a one-shot callback.
 */
package com.app;

import android.app.Application;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.app.utils.StringUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.csh.fitnessconverge.R;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ThisAppApplication extends Application {
	/**
	 * Set in onCreate; getInstance returns it, and getRequestQueue and getJpushId use it as their
	 * Context.
	 */
	private static ThisAppApplication mStudyTwoApplication;
	private static RequestQueue mRequestQueue;
	private static ImageLoader mImageLoader;
	private static DisplayImageOptions displayImageOptions;
	private static DisplayImageOptions listenerImageOptions;
	/**
	 * City from the first location fix that reports a province, with 市 removed; stays empty until
	 * such a fix arrives.
	 */
	public static String mAppArea="";
	@Override
	public void onCreate() {
		// Stored first so getInstance can return the running Application.
		mStudyTwoApplication = this;
		ShareSDK.initSDK(this);
		super.onCreate();
		initImageLoad();
		initLocation();
	    //百度地图
	    SDKInitializer.initialize(this);
	}



	/**
	 * 获取单例
     */
	public static synchronized ThisAppApplication getInstance() {
		if (mStudyTwoApplication == null)
			return mStudyTwoApplication = new ThisAppApplication();
		return mStudyTwoApplication;
	}

	/**
	 * 获取网络数据队列
     */
	public static RequestQueue getRequestQueue() {
		// Built lazily on the first call and reused afterwards, so all requests share one Volley
		// queue.
		if (mRequestQueue == null)
			mRequestQueue = Volley.newRequestQueue(getInstance());
		return mRequestQueue;
	}

	/**
	 * 获取推送唯一标示ID
     */
	public static String getJpushId() {
		return JPushInterface.getRegistrationID(ThisAppApplication.getInstance().getApplicationContext());
	}
	
	private void initImageLoad() {
		// Gives a 2 MB LRU memory cache and a 50 MB disk cache;
		// denyCacheImageMultipleSizesInMemory keeps one decoded size per image in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024).memoryCacheSize(3)
				.diskCacheSize(50 * 1024 * 1024).build();
		mImageLoader = ImageLoader.getInstance();
		// Must run before any display method, since they all call this static loader.
		mImageLoader.init(config);
	}
	
	public static void display(String url, ImageView img) {
		// Options are built on the first call and reused later: app_icon shows while loading, on
		// failure and for an empty URL, images are scaled exactly to the view, faded in over 0 ms
		// and cached on disk only.
		if(displayImageOptions==null){
			displayImageOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.app_icon)
					.showImageOnFail(R.drawable.app_icon)
					.imageScaleType(ImageScaleType.EXACTLY)
					.showImageForEmptyUri(R.drawable.app_icon)
					.displayer(new FadeInBitmapDisplayer(0))
					.cacheInMemory(false).cacheOnDisk(true).build();
		}
		mImageLoader.displayImage(url, img, displayImageOptions);
	}
	public static File getImageDisCacheFile(){
		return mImageLoader.getDiskCache().getDirectory();
	}
	
	public static void display(String url, ImageView img, ImageLoadingListener listener) {
		// Same lazy, reused options as display(url, img) but with ic_launcher as the placeholder;
		// the listener receives the loader's start, failure, completion and cancel events.
		if(listenerImageOptions==null){
			listenerImageOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_launcher)
					.showImageOnFail(R.drawable.ic_launcher)
					.imageScaleType(ImageScaleType.EXACTLY)
					.showImageForEmptyUri(R.drawable.ic_launcher)
					.displayer(new FadeInBitmapDisplayer(0))
					.cacheInMemory(false).cacheOnDisk(true).build();
		}
		mImageLoader.displayImage(url, img,listenerImageOptions,listener);

	}
	
	public static void displayUserDefalue(String url, ImageView img) {
		// Builds fresh options on every call, unlike the two display methods, with ic_launcher as
		// the placeholder.
		DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.displayer(new FadeInBitmapDisplayer(0))
				.cacheInMemory(false).cacheOnDisk(true).build();
		mImageLoader.displayImage(url, img, displayImageOptions);
	}

	public static void displayWelcom(String url, ImageView img) {
		// Same settings as displayUserDefalue, except welcom_bg shows while loading, on failure
		// and for an empty URL.
		DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.welcom_bg)
				.showImageOnFail(R.drawable.welcom_bg)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.welcom_bg)
				.displayer(new FadeInBitmapDisplayer(0))
				.cacheInMemory(false).cacheOnDisk(true).build();
		mImageLoader.displayImage(url, img, displayImageOptions);
	}
	public static void displayMainAdvert(String url, ImageView img) {
		// Options identical to displayUserDefalue, built anew per call.
		DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.displayer(new FadeInBitmapDisplayer(0))
				.cacheInMemory(false).cacheOnDisk(true).build();
		mImageLoader.displayImage(url, img, displayImageOptions);
	}

	public static void displayResource(String url, ImageView img) {
		DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.displayer(new FadeInBitmapDisplayer(0))
				.cacheInMemory(false).cacheOnDisk(true).build();
		mImageLoader.displayImage(url, img, displayImageOptions);
	}
	//=====================================百度定位开始====================================================
	public   LocationClient mLocationClient;
	/**
	 * Created once by initLocation and reused if it runs again.
	 */
	public MyLocationListener mMyLocationListener;
    /**
     * Latest fix in bd09ll coordinates; replaced on every callback, including fixes without a
     * province.
     */
    public static LatLng mLatLng;
    /**
     * Holds province,city,district; URL-encoded as UTF-8 only once a fix with a province arrives,
     * plain text before that.
     */
    public static String mMyLocation;
	/**
	 * Called from onCreate; the client and listener are created only if missing, so a later call
	 * reuses them and starts locating again.
	 */
	public void initLocation(){
		if(mLocationClient == null){
			mLocationClient = new LocationClient(this);
		}
		if(mMyLocationListener == null){
			mMyLocationListener = new MyLocationListener();
		}
		mLocationClient.registerLocationListener(mMyLocationListener);	//注册定位监听接口
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);//打开gps
		option.setCoorType("bd09ll");//设置坐标类型
		// Requests a fix every 15000 ms (15 s) until the listener stops the client.
		option.setScanSpan(15000);//设置扫描间隔
		option.setAddrType("all");//地址类型
		mLocationClient.setLocOption(option);	//设置定位参数
		mLocationClient.start();//开始定位
	}
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			mLatLng=new LatLng(location.getLatitude(), location.getLongitude());
			mMyLocation=location.getProvince()+","+location.getCity()+","+location.getDistrict();
			// Only a fix that reports a province ends locating; otherwise the client keeps running
			// and the next 15 s fix tries again.
			if(!StringUtil.isEmptyString(location.getProvince())){
				// Once stopped, later fixes and so later updates of the static fields do not
				// arrive.
				mLocationClient.stop();
				try {
					mMyLocation=URLEncoder.encode(mMyLocation, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// For a city string ending in 市, mAppArea keeps the name without it; replace drops
				// every 市 in the string.
				mAppArea=location.getCity();
				if(mAppArea.contains("市")){
					mAppArea=mAppArea.replace("市", "");
				}
				if(mcallAppLocation!=null){
					// Passes the city as reported, 市 included, then clears the callback so it
					// fires at most once.
					mcallAppLocation.calLocal(location.getCity());
					mcallAppLocation=null;
				}
				System.out.println("lcoato-->>"+mMyLocation);
				return;
			}
		}
	}
	/**
	 * One-shot callback set by setcallAppLocation and cleared after it is called.
	 */
	private callAppLocation mcallAppLocation;
	public interface callAppLocation{
		void calLocal(String locationcity);
	}
	/**
	 * Replaces any pending callback; if the client has already stopped after a province fix, it is
	 * not called unless initLocation runs again and a new fix arrives.
	 */
	public void setcallAppLocation(callAppLocation c) {
		mcallAppLocation = c;
	}
//=====================================百度定位结束====================================================
	
	
}
