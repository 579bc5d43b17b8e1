/*
 * Adapts Volley's JsonRequest to send a JSON string body and parse the response with Gson.
 * getHeaders reads the city id and token from SharedPreferencesUtil on every call, so later
 * changes to either take effect on the next request. parseNetworkResponse decodes the bytes with
 * the charset named in the response headers. It then converts the JSON to the type set through
 * setTypeToke, and deliverResponse hands the result to the listener. The body is whatever string
 * setRequestBody or setRequestString stored last.
 */
package com.app.http;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.app.utils.StringUtil;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class GsonRequest<T> extends JsonRequest<T> {

	private final Gson mGson = new Gson();
	private TypeToken<T> mTypeToken;
	/**
	 * Starts as "", so getBody sends an empty body until one of the body setters runs.
	 */
	private String requestBody = "";
	private final Response.Listener<T> mListener;
	public GsonRequest(int method, String url, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		// The super body is null because getBody is overridden to send requestBody instead.
		super(method, url, null, listener, errorListener);
		mListener = listener;
		setShouldCache(true);
		System.out.println("url->>>"+url);
	}

	public void setTypeToke(TypeToken<T> toke) {
		mTypeToken = toke;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Charset", "UTF-8");
		headers.put("CityId", SharedPreferencesUtil.getInstance().getCityId());
		String toke = SharedPreferencesUtil.getInstance().getToken();
		if (!StringUtil.isEmptyString(toke)) {
			// Sent only when a token is stored; for a token abc the header value is "Token abc".
			headers.put("Authorization", "Token " + toke);
		}
		return headers;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			String json = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			System.out.println("json--->>>" + json);
			// Without a type token the request still succeeds, but the listener gets null.
			return Response.success(
					mTypeToken != null ? mGson.fromJson(json, mTypeToken.getType()) : null,
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// Both a bad charset and malformed JSON are reported to the error listener as a
			// ParseError.
			return Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		mListener.onResponse(response);
	}

	public <E> void setRequestBody(E body) {
		requestBody = mGson.toJson(body);
		System.out.println("---json>>>" + requestBody);
	}
	
	public void setRequestString(String body) {
		// An empty string is ignored, so the previous body stays in place.
		if (!StringUtil.isEmptyString(body)) {
			requestBody = body;
		}
		System.out.println("---requestBody>>>" + requestBody);
	}
	
	@Override
	public byte[] getBody() {
		byte[] bytes = null;
		try {
			// The body is encoded with Volley's params encoding. If that encoding is unsupported,
			// the stack trace is printed and null is returned.
			bytes = requestBody.getBytes(getParamsEncoding());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return bytes;
	}
}
