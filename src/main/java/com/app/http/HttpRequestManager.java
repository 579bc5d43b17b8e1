/*
 * Keeps one shared, static registry of Volley requests, grouped first by a root name and then by a
 * key within that root. put cancels any request already stored under the same root and key before
 * storing the new one, so each root and key pair holds at most one live request. finishActivity
 * cancels every request under a root and drops the whole group.
 */
package com.app.http;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Iterator;

public class HttpRequestManager {

	private static HashMap<String, HashMap<String, Request>> mRequestManager = new HashMap<String, HashMap<String, Request>>();

	public static void put(String root, String key, Request req) {
		if (req != null) {
			if (mRequestManager.containsKey(root)) {
				// Canceling first keeps a superseded request from delivering its result after the
				// new one has replaced it.
				cencalRequest(root, key);
			}
			HashMap<String, Request> re = mRequestManager.containsKey(root) ? mRequestManager.get(root) : new HashMap<String, Request>();
			re.put(key, req);
			mRequestManager.put(root, re);
		}
	}

	public static void finishActivity(String root) {
		HashMap<String, Request> map = mRequestManager.get(root);
		if (map != null) {
			Iterator<String> key = map.keySet().iterator();
			while (key.hasNext()) {
				String temp = key.next();
				mRequestManager.get(root).get(temp).cancel();
				mRequestManager.get(root).remove(temp);
			}
			map.clear();
			// The root is removed outright, so a later put for the same root starts with a fresh
			// inner map.
			mRequestManager.remove(root);
		}
	}

	public static void cencalRequest(String root, String key) {
		if (mRequestManager.get(root) != null && mRequestManager.get(root).containsKey(key)) {
			mRequestManager.get(root).get(key).cancel();
			mRequestManager.get(root).remove(key);
		}
	}
}
