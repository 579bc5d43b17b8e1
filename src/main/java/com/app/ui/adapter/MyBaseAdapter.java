/*
 * Base list adapter that keeps items in mData and refreshes the view after every change.
 * Subclasses supply only getView. addData and clearAll are the ways to change the list, and
 * startMyActivity opens a screen from a row with the shared start animation.
 */
package com.app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.utils.ActivityStartAndFinshAnimation;

import java.util.ArrayList;
import java.util.List;

public abstract class MyBaseAdapter<T> extends BaseAdapter {
	public String isNews;
	protected Context mContext;
	protected LayoutInflater mLayoutInflater;
	protected List<T> mData = new ArrayList<>();

	public MyBaseAdapter(Context c) {
		this.mContext = c;
		mLayoutInflater = LayoutInflater.from(c);
	}

	public List<T> getAllData() {
		return mData;
	}

	public void addData(List<T> obj) {
		// A null list is ignored and no refresh is sent.
		if (obj == null)
			return;
		mData.addAll(obj);
		notifyDataSetChanged();
	}

	public void clearAll() {
		mData.clear();
		notifyDataSetChanged();
		System.out.println("删除数据");
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public T getItem(int position) {
		// An index at or past the end yields null rather than an exception.
		return position < mData.size() ? mData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);

	protected void startMyActivity(Intent in, Class<?> cls) {
		in.setClass(mContext, cls);
		mContext.startActivity(in);
		// mContext must be an Activity for this cast, so build the adapter with one.
		ActivityStartAndFinshAnimation.ActivityStartAnimation((Activity) mContext);
	}
}
