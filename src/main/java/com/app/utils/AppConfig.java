/*
 * Static helpers shared across the app: screen metrics, date formatting and parsing, HTML
 * rewriting for web views, spannable text styling, system intents and list splitting. Many of them
 * read resources or services through ThisAppApplication.getInstance(), so they work only once the
 * application exists. The notification manager is cached in a static field, filled the first time
 * initNotificationManager runs.
 */
package com.app.utils;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.app.ThisAppApplication;
import com.app.bean.advert.FitnessAdEnum;
import com.app.bean.setting.FitnessSettingBean;
import com.app.ui.activity.FitnessNlWebActivity;
import com.app.ui.activity.MainActivity;
import com.app.ui.activity.course.FitnessCourseDetailActivity;
import com.app.ui.activity.setting.FitnessUserProtocolActivity;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppConfig{
	/**
	 * Set on the first initNotificationManager call; later calls reuse it and ignore their context
	 * argument.
	 */
	public static NotificationManager mNotificationManager;
	public static FitnessSettingBean mSharedData;
	
	
	/**屏幕宽度*/
	public static int getScreenWidth() {
		return ThisAppApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
	}
	
	/**屏幕高度*/
	public static int getScreenHeight() {
		return ThisAppApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
	}
	
	/**手机的dpi屏幕倍数*/
	public static float getScreenDensityDpi() {
		return ThisAppApplication.getInstance().getResources().getDisplayMetrics().density;
	}
	
	/**.当前时间*/
	public static String getNowTime(){
		Date date=new Date(System.currentTimeMillis());
		// Each call builds a new SimpleDateFormat, which uses the device's default locale and time
		// zone.
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = format.format(date);
		return time;
	}
	
	/**
	 * Formats the current time with the caller's pattern, exactly as getNowTime(String) does; an
	 * invalid pattern makes SimpleDateFormat throw IllegalArgumentException.
	 */
	public static String getNowTimeFormat(String timetype){
		Date date=new Date(System.currentTimeMillis());
		SimpleDateFormat format=new SimpleDateFormat(timetype);
		String time = format.format(date);
		return time;
	}
	
	public static String getNowTime(String fm){
		Date date=new Date(System.currentTimeMillis());
		SimpleDateFormat format=new SimpleDateFormat(fm);
		String time = format.format(date);
		return time;
	}
	
	/**
	 * 时间格式转换
	 */
	public static String getFormatTime(String time,String format){
		// A null or empty format defaults to yyyy-MM-dd HH:mm:ss; an empty time, or one that fails
		// to parse, returns an empty string.
		if(StringUtil.isEmptyString(format)){
			format = "yyyy-MM-dd HH:mm:ss";
		}
		
		if(StringUtil.isEmptyString(time)){
			time = "";
		}else{
			try {
				SimpleDateFormat sdf;
				// A value of exactly 19 characters fits yyyy-MM-dd'T'HH:mm:ss; a 23-character
				// value with a three-digit fraction goes to the .SSS parser.
				if (time.length() <= 19) {
					sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
				} else {
					sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
				}
		       SimpleDateFormat sdfT=new SimpleDateFormat(format);
		       Date da = sdf.parse(time);
		       time=sdfT.format(da);
			} catch (ParseException e) {
				e.printStackTrace();
				time = "";
			}
		       
		}
		return time;
	}
	
	/**
	 * Parses and re-formats with the same pattern, so the text comes back normalized to it, or as
	 * an empty string if it does not parse; format has no default.
	 */
	public static String getFormatTime1(String time,String format){
		if(StringUtil.isEmptyString(time)){
			time = "";
		}else{
			try {
		       SimpleDateFormat sdfT=new SimpleDateFormat(format);
		       Date da = sdfT.parse(time);
		       time=sdfT.format(da);
			} catch (ParseException e) {
				e.printStackTrace();
				time = "";
			}
		}
		return time;
	}
	
	/**
	 * Returns epoch milliseconds, or 0 for empty or unparseable input. A value containing T is
	 * read as ISO, with milliseconds when longer than 19 characters, and format is ignored;
	 * otherwise format is used, defaulting to yyyy-MM-dd HH:mm:ss.
	 */
	public static long getFormatTimeMillis(String time,String format){
		if(StringUtil.isEmptyString(format)){
			format = "yyyy-MM-dd HH:mm:ss";
		}
		long millis = 0L;
		if(!StringUtil.isEmptyString(time)){
			try {
				SimpleDateFormat sdf = null;
				if(time.contains("T")){
					if (time.length() <= 19) {
						sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
					} else {
						sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
					}
				}else{
					sdf = new SimpleDateFormat(format);
				}
				Date da = sdf.parse(time);
				millis = da.getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return millis;
	}
	
	
	public static long getNowTimeMillis(){
		return System.currentTimeMillis();
	}
	
	
	/**
	 * 获得通知管理器
	 * @param context
	 * @return
	 */
	public static  NotificationManager initNotificationManager(Context context){
		if(null == mNotificationManager){
			 mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		
		return mNotificationManager;
	}
	
	/**
	 * Reads versionName from the app's own package info; it returns an empty string if the lookup
	 * fails.
	 */
	public static String getVersionName() { 
		PackageManager pm = ThisAppApplication.getInstance().getPackageManager();
		// 得到包的信息的封装类：PackageInfo
		// 第一个参数：包名
		// 第二个参数：要获取信息的常量
		String vname = "";
		PackageInfo packageInfo;
		try {
			packageInfo = pm.getPackageInfo(ThisAppApplication.getInstance().getPackageName(), 0);
			if (packageInfo != null) {
				vname = packageInfo.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return vname;
	}
	
	/**设置标签与别名*/
	public static void setJpushAliasAndTags() {
	}
		
	
	/**
	 * 返回：IMEI
	 */
	public static String getImei() {
		String Imei = ((TelephonyManager)ThisAppApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		return Imei;
	}
	
	/**cache**/
	public static String getCache(){
		// The result always ends with the separator, e.g. the cache directory path followed by a
		// slash.
		StringBuilder sb=new StringBuilder();
		sb.append(ThisAppApplication.getInstance().getCacheDir().getAbsolutePath())
		.append(File.separator) ;
		return sb.toString();
	}
	/**获取cache*/
	public static String getDiskCacheDir() {
		// File normalization drops the trailing separator that getCache adds, and the directory is
		// created if it is missing.
		File f=new File(getCache());
	    if(!f.exists()){
	    	f.mkdirs();
	    }
		return f.toString();
	}
	
	/**
	 * 补全webview中img图片的url，并添加点击事件
	 */
	public static  String getStringToImg(String content){
		if(!StringUtil.isEmptyString(content)){
			String regEx = "(<img[^>]+src=\")(\\S+)\""; 
			
			Pattern pat = Pattern.compile(regEx); 
			Matcher matcher = pat.matcher(content); 
			StringBuffer result = new StringBuffer();
			while (matcher.find()){	
				String imgUrl = matcher.group(2);
				String temp = "";
				if(!StringUtil.isEmptyString(imgUrl)){
					if(imgUrl.contains("http://")||imgUrl.contains("https://")){
						temp = imgUrl;
					}else{
						temp = "http://api.app.example/" + imgUrl;
					}
				}else{
					temp = imgUrl;
				}
				matcher.appendReplacement(result, Matcher.quoteReplacement(
						matcher.group(1) + temp + 
						"\" onClick=\"javascript:imgclick.onImageClick('" + temp +"')\""));
				
			}
			matcher.appendTail(result);
			return result.toString();
		}else{
			return "";
		}
	}
	
	/**
	 * 内部拼接css，解决图片自适应
	 */
	public static String webViewImgAuto(String content){
		// Wraps the body in a minimal page whose CSS forces every img to full width with
		// proportional height and sets a base font size and line height.
		String webBbody = "<html><head><style type='text/css'>img{width:100% !important;height:auto !important }\n" +
				"body,div,td,th{font-size:0.95em;line-height:1.3em;}</style></head><body>";
		String webFoot="</body></html>";
		return webBbody+content+webFoot;
	}
	
	/**
	 * 处理webview中img图片(url)和自适应
	 */
	public static  String webViewAuto(String content){
		// Img URLs and handlers are rewritten first, then the result is wrapped; empty content
		// yields the wrapper around an empty body.
		content=  getStringToImg(content);
		return AppConfig.webViewImgAuto(content);
	}
	
	/**
	 * 默认传入的字体大小是在940px下进行大小设定
	 * @param textSize 传入要设置的字体大小
	 * @return 返回最终要设置的字体大小
	 */
	public static int getFontSize(int textSize){
		float ratio= getScreenHeight();
		
		 // Linear scale against a 940-pixel-high reference, truncated toward zero: textSize 20
		 // gives 40 on a 1880-pixel-high screen and 27 (from 27.23) on a 1280-pixel one.
		 int rate = (int)(textSize*ratio/940);//根据屏幕高度计算出比例
		return rate;
	}
	
	public static int textFontSize(int textSize){
		float ratio= getScreenDensityDpi();
		 // Multiplies by display density and truncates, e.g. 14 at 3.0 gives 42 and 15 at 1.5
		 // gives 22.
		 int rate = (int)(textSize*ratio);//根据屏幕密度计算
		return rate;
	}
	
	/**  
	 * 打开手机的短信息发送
	 * @param who 要发送的电话号码
	 * @param msg 要发送的短信息内容
	 * @param c 当前activity
	 */
	public static void sendMessageInfo(String who,String msg,Context c){  
		// smsto: opens a messaging app with who as the recipient, and the sms_body extra fills in
		// the text.
		Uri uri = Uri.parse("smsto:" + who);  
		Intent it = new Intent(Intent.ACTION_SENDTO,uri);  
		it.putExtra("sms_body", msg);  
		c.startActivity(it);  
	}  
	
	public  static String replacePhone(String phone){
		// At least eight digits in a row are needed (3 + 1 or more + 4). The mask then replaces
		// characters 3 to 6 of the whole string, not of the match: 12345678901 becomes
		// 123****8901.
		Pattern p = Pattern.compile("(\\d{3})\\d+(\\d{4})");// 正则表达式
		Matcher m = p.matcher(phone);
		if(m.find()){
			phone=phone.substring(0, 3)+"****"+phone.substring(7,phone.length());
		}
		return phone;
	}
	
	
	/**
	 * 检查 Activity 是否在运行
	 * @param  mContext
	 * @param  activityClassName
	 * @return
	 */
	public static boolean isActivityRunning(Context mContext, String activityClassName) {

	    ActivityManager activityManager = (ActivityManager) mContext
	            .getSystemService(Context.ACTIVITY_SERVICE);

	    // Asks for at most one task, so the loop checks one entry only, comparing the class name
	    // of that task's base activity.
	    List<ActivityManager.RunningTaskInfo> info = activityManager.getRunningTasks(1);
	    if (info != null && info.size() > 0) {
	        for (int i = 0; i < info.size(); i++) {
	            ComponentName component = info.get(i).baseActivity;
	            if (activityClassName.equals(component.getClassName())) {
	                return true;
	            }
	        }
	    }

	    return false;
	}
	
	/**
	 * 拨号(不是直接拨出去)
	 * @param c
	 * @param tel
	 */
	 public static void callPhone(Context c,String tel){
	    	// ACTION_DIAL needs no call permission, because the user still presses call.
	    	Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+tel)); 
	    	c.startActivity(intent); 
	    }

	  /**设置字体颜色*/
	    public static  SpannableStringBuilder textViewColor(Context c,String str,int textColor,int start,int end){
	    	// start and end are character offsets into str, with end exclusive, and textColor is a
	    	// color resource id. SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at end take the
	    	// color too.
	    	SpannableStringBuilder style=new SpannableStringBuilder(str);
				style.setSpan(new ForegroundColorSpan(c.getResources().getColor(textColor)),start,end,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				return style;
	    }
	    
	    public static Spannable textViewColorAndBold(Context c,String str,int textColor,int start,int end,int textSize){
	    	 Spannable WordtoSpan = new SpannableString(str);  
	    	 // textSize is a dimension resource id; its pixel offset goes to AbsoluteSizeSpan with
	    	 // dip set to true, so the span reads that number as dip units.
	    	 WordtoSpan.setSpan(new AbsoluteSizeSpan(c.getResources().getDimensionPixelOffset(textSize), true), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
	    	 WordtoSpan.setSpan(new ForegroundColorSpan(c.getResources().getColor(textColor)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
	    	 return  WordtoSpan;
	    }
	    
	    /**设置字体颜色并加粗*/
	    public static  SpannableStringBuilder textViewBold(Context c,String str,int textColor,int start,int end){
	    	SpannableStringBuilder style=new SpannableStringBuilder(str);
				StyleSpan  bss=new StyleSpan(android.graphics.Typeface.BOLD);
				// Color and bold cover the same start to end range, with the same offset and
				// resource-id rules as textViewColor.
				style.setSpan(new ForegroundColorSpan(c.getResources().getColor(textColor)),start,end,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				style.setSpan(bss,start,end,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				return style;
	    }
	    
	    /**
	     * 是否是网址
	     * @param url
	     * @return
	     */
	    public static boolean isUrl(String url){
	    	return (url.contains("http://") || url.contains("https://"));
	    }
	    
	    /**
	     * 根据屏幕等比缩放获取图片高度
	     * @param h 图片原始高度
	     * @param w 图片原始宽度
	     * @return
	     */
	    public static int imgScreenScale(int h,int w){
	    	// Scales to the full screen width and keeps the aspect ratio: h 300 and w 600 on a
	    	// 1080-wide screen give 300 × 1.8 = 540.
	    	float ww = AppConfig.getScreenWidth();
	    	float wa = ww / w;
	    	float ha = h * wa;
	    	int height = (int)ha;
	    	return height;
	    }
	    
	    public static List<String> getWebViewImgUrl(String content){
	    	List<String> pic = new ArrayList<String>();
	    	// Collects every img src in document order, in single or double quotes, and keeps
	    	// duplicates; content must not be null.
	    	String regEx="<img.+?src=['\"](.+?)['\"].+?\\/?>";
			Pattern pat = Pattern.compile(regEx); 
			Matcher matcher = pat.matcher(content); 
			while(matcher.find()){
	    		String temp = matcher.group(1); 
				pic.add(temp);
			}
	    	return pic;
	    }
	    
	    /**
	     * 去除小数点后面没用的0
	     * @param str
	     * @return
	     */
	    public static String formatStringZero(String str) {
	        if (StringUtil.isEmptyString(str)) {
	        	str = "";
	        } else {
	        	// Only strings with a dot after the first character are trimmed: 1.500 becomes
	        	// 1.5, and 2.000 becomes 2 once the bare dot is gone, while 100 stays as is.
	        	if (str.indexOf(".") > 0){
		        	  //正则表达
		        	 str = str.replaceAll("0+?$", "");//去掉多余的0
		             str = str.replaceAll("[.]$", "");//如最后一位是.则去掉
		        } 
	        }
	        return str;
	    }
	    
	    /**
	     * 清除HTML标签
	     * @param html
	     * @return
	     */
	    public static String replaceStringHtml(String html) {
	    	if(!StringUtil.isEmptyString(html)){
	    		// Tags are removed first, then newline, carriage return and tab characters, then
	    		// every &nbsp sequence.
	    		html = html.replaceAll("<.+?>", "");
	    		html = html.replaceAll("\n|\r|\t", "");
	    		html = html.replaceAll("&nbsp", "");
	    	}
	    	return html;
	    }
	    /**
	     * 根据传入值 ，跳转到对应的指定页面
	     * @param type
	     * @param param
	     */
	    public static Intent startTypeActivity(int type,String param,Context c){
	    		// The intent is only built, not started; every intent carries start=true, and
	    		// target screens also get id, plus type 4 for News.
	    		Intent in=new Intent();
	    		in.putExtra("start", true);
				FitnessAdEnum ad ;
				try {
					// type is used as an ordinal; a negative or too-large value throws here and is
					// caught, and the intent falls back to MainActivity.
					ad = FitnessAdEnum.values()[type];
				} catch (Exception e) {
					in.setClass(c,MainActivity.class);
					return in;
				}
				
				switch (ad) {
				case None:
					in.setClass(c,MainActivity.class);
					break;
				case Web:
					in.putExtra("id", param);
					in.setClass(c, FitnessNlWebActivity.class);
					break;
				case News:
					in.putExtra("id", param);
					in.putExtra("type", 4);
					in.setClass(c, FitnessUserProtocolActivity.class);
					break;
				case Course:
					in.putExtra("id", param);
					in.setClass(c, FitnessCourseDetailActivity.class);
					break;
				default:
					in.setClass(c,MainActivity.class);
					break;
				}
		return in;
	    }
	    
	    /** 获取当前月份 */
	    public static int getCurrentMoth(){
	    	 Calendar cal = Calendar.getInstance();
	    	 // Calendar.MONTH is zero-based, so January gives 0 and December 11.
	    	 int month=cal.get(Calendar.MONTH);
	    	 return month;
	    }
	    
	    /**
	     * 隐藏键盘
	     */
	    public static void HideKeyboard(View v) {
	    	InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	    	// The isActive check skips the hide call when no input method is active; the keyboard
	    	// is hidden through the window token of v.
	    	if (imm.isActive()) {
	    	   imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
	    	}
	    }
	    
	    /**
	     * 根据url获取名字 包含后缀
	     */
	    public static String getFileName(String fName){
	    // Keeps the text after the last separator once trimmed, e.g. a path ending in /img/a.png
	    // gives a.png; a query string stays attached to the name.
	    File tempFile =new File(fName.trim()); 
	    String fileName = tempFile.getName();
	    return  fileName;
	    
	    }
	    
	    public static void Instanll(File file) {
	        Intent intent = new Intent(Intent.ACTION_VIEW);
	        // NEW_TASK is needed because the install screen is started from the application
	        // context, not from an activity.
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        intent.setAction(Intent.ACTION_VIEW);
	        intent.setDataAndType(Uri.fromFile(file),
	                "application/vnd.android.package-archive");
	        ThisAppApplication.getInstance().getApplicationContext().startActivity(intent);
	    }
	    
	    
		/**
		 * 根据图片宽度，计算出最大的缩放的高度和对应高度的宽度
		 * @param imgh 图片原始高度
		 * @param imgw 图片原始宽度
		 * @param screenWeight 根据多少宽度等比缩放 
		 * @return
		 */
		public static int[] imgScreenHeightScale(int imgh,int imgw,int screenWeight,int imgWeight){
			// The target height is screen height / screenWeight × imgWeight, and the width scales
			// by the same factor. With screen height 1920, screenWeight 1920, imgWeight 400 and a
			// 200-high, 100-wide image, height is 400 and width 100 × 2 = 200, returned as
			// {height, width}.
			float hh = (float) AppConfig.getScreenHeight() / screenWeight * imgWeight;
			float ha = hh / imgh;
			float wa = imgw * ha;
			
			int height = (int)hh;
			int weight = (int)wa;
			
			return new int[]{height,weight};
		}


	    /**
	     * 比较时间是否过期（两个参数都是对应format格式）
	     * @return
	     */
	    public static boolean expiredTime(String nowtime,String time,String timeFormat){
	    	// Both strings are parsed with timeFormat, and the result is true only when time is
	    	// strictly before nowtime. A parse failure on either returns false, so bad input
	    	// counts as not expired.
	    	SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
	    	boolean before = false;
			try {
				Date d = sdf.parse(time);
				Date now = sdf.parse(nowtime);
				before = d.before(now);// 判断是否在指定日期前，过期！
			} catch (ParseException e) {
				e.printStackTrace();
			}
	    	return before;
	    }

	    
	    
	    /**
	     * 集合平均分割去总、每页数量
	     * @param list
	     * @param pageSize
	     * @return
	     */
		public static <T> List<List<T>> splitList(List<T> list, int pageSize) {  
			  
			        int listSize = list.size();  
			        // Ceiling division: 10 items with pageSize 3 give 4 pages. For each page the
			        // inner loop rescans from index 0 and keeps items whose 1-based page number
			        // matches, so page 4 holds only item 9. pageSize 0 throws ArithmeticException,
			        // and an empty list gives an empty result.
			        int page = (listSize + (pageSize-1)) / pageSize;  
			  
			        List<List<T>> listArray = new ArrayList<List<T>>();  
			        for (int i = 0; i < page; i++) {  
			            List<T> subList = new ArrayList<T>();  
			            for (int j = 0; j < listSize; j++) {  
			            	int pageIndex = ( (j + 1) + (pageSize-1)) / pageSize;  
			                if (pageIndex == (i + 1)) {  
			                    subList.add(list.get(j));  
			                }  
			  
			                // Stops at the last item of page i + 1.
			                if ((j + 1) == ((i + 1) * pageSize)) {  
			                    break;  
			                }  
			            }  
			            listArray.add(subList);  
			        }  
			        return listArray;  
		    }
}
