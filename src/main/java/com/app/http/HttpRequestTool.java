package com.app.http;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.ThisAppApplication;
import com.app.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds one GsonRequest per cloneRequest call and adds it to the application's request queue.
 * Callers must call setParamber, setBodyData and setHttpCallBackUi before cloneRequest, because it
 * reads those fields while building the request. Results come back through HttpCallBackUi: first
 * requestType with the caller's type tag, then success or failed. mRequest holds only the latest
 * request.
 */
public class HttpRequestTool<T> {

	private final Gson mGson = new Gson();
	private String mUrlParamer = "";
	private String requestBody;
	private HttpCallBackUi<T> mCallBackUi;
	private GsonRequest<T> mRequest;

	private void addRequest(Request<T> req) {
		ThisAppApplication.getRequestQueue().add(req);
	}

	public GsonRequest<T> cloneRequest(int method, String url, TypeToken<T> toke, final String type) {
		String regex = "[\u4e00-\u9fa5]+";
		Matcher matcher = Pattern.compile(regex).matcher(url);
		while (matcher.find()) {
			String chinese = matcher.group(0);
			try {
				String temp = URLEncoder.encode(chinese, "UTF-8");
				url = url.replace(chinese, temp);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// mUrlParamer starts with "&" or is empty, and it is appended directly to the URL.
		mRequest = new GsonRequest<T>(method, url + mUrlParamer, new Response.Listener<T>() {
			@Override
			public void onResponse(T response) {
				if (mRequest != null) {
					synchronized (mRequest) {
						if (mCallBackUi != null) {
							// requestType runs before success or failed, so a callback shared by
							// several calls can tell which one answered.
							mCallBackUi.requestType(type);
						}
						if (mCallBackUi != null) {
							mCallBackUi.success(response);
						}
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				synchronized (mRequest) {
					if (mCallBackUi != null) {
						mCallBackUi.requestType(type);
					}
					if (mCallBackUi != null) {
						mCallBackUi.failed(error);
					}
				}
			}
		});
		System.out.println("url--->"+url);
		mRequest.setTypeToke(toke);
		if (!StringUtil.isEmptyString(requestBody)) {
			mRequest.setRequestString(requestBody);
		}
		// Uses MyDefaultRetryPolicy in place of Volley's default retry settings.
		mRequest.setRetryPolicy(new MyDefaultRetryPolicy());
		addRequest(mRequest);
		return mRequest;
	}

	public <E> void setBodyData(E e) {
		// Serialized immediately, so later changes to the object are not sent.
		requestBody = mGson.toJson(e);
	}

	public void setParamber(Map<String, String> para) {
		mUrlParamer = getUrlParamsByMap(para);
	}

	/**
	 * 将map转换成URL参数，结果以"&"开头
	 * 
	 * @param map
	 * @return
	 */
	private String getUrlParamsByMap(Map<String, String> map) {
		// Builds "&k=v" pairs in the map's iteration order, with values UTF-8 URL-encoded. For
		// example, {a:"1", b:"x y"} gives "a=1&b=x+y&", then the trailing "&" is dropped and a
		// leading one added to make "&a=1&b=x+y". A null or empty map gives "".
		if (map == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		try {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				sb.append(entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "UTF-8"));
				sb.append("&");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String s = sb.toString();
		if (StringUtil.isEmptyString(s)) {
			s = "";
		} else {
			if (s.endsWith("&")) {
				s = "&" + s.substring(0, s.length() - 1);
			}
		}
		return s;
	}

	public void cencalRequest() {
		// Cancels only the most recent request, since each cloneRequest replaces mRequest.
		if (mRequest != null) {
			mRequest.cancel();
		}
	}

	public void setHttpCallBackUi(HttpCallBackUi<T> cal) {
		mCallBackUi = cal;
	}
}
