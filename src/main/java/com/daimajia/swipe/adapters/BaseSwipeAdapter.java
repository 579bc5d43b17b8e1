/*
 * Adapter base for swipeable rows whose menu deletes the item on the server. Subclasses inflate
 * rows in generateView, return the SwipeLayout id and bind data in fillValues, which must also tag
 * the R.id.ll_menu view with "position;ID". A tap closes the swipe and sends an HTTP DELETE to the
 * base URL plus "/ID". On success the item is removed locally; on failure the error goes to the
 * hosting MyBaseActivity.
 */
package com.daimajia.swipe.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.http.HttpCallBackUi;
import com.app.http.HttpRequestTool;
import com.app.ui.activity.MyBaseActivity;
import com.app.ui.adapter.MyBaseAdapter;
import com.csh.fitnessconverge.R;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.reflect.TypeToken;

/**
 * 可侧滑删除的列表适配器，删除菜单R.id.ll_menu的tag为 "position;ID"
 */
public abstract class BaseSwipeAdapter<T> extends MyBaseAdapter<T> {

	/** 删除接口地址，删除时拼接 "/ID" */
	private String mUrl;

	public BaseSwipeAdapter(Context c, String url) {
		super(c);
		mUrl = url;
	}

	public abstract int getSwipeLayoutResourceId(int position);

	public abstract View generateView(int position, ViewGroup parent);

	public abstract void fillValues(int position, View convertView);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = generateView(position, parent);
			// Looked up only when the row is created; the click listener keeps this SwipeLayout
			// for as long as the row view is reused.
			final SwipeLayout swipe = convertView.findViewById(getSwipeLayoutResourceId(position));
			convertView.findViewById(R.id.ll_menu).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					swipe.close(false);
					// The tag is read at tap time, so the latest fillValues binding decides which
					// position and ID are used.
					delete((String) v.getTag());
				}
			});
		}
		// Runs for new and recycled rows alike.
		fillValues(position, convertView);
		return convertView;
	}

	/** 删除服务器上的数据，成功后移除该行 */
	private void delete(String tag) {
		String[] temp = tag.split(";");
		// The item is captured before the request, so success removes that object even if
		// positions shift meanwhile. For example, tag "3;abc" takes mData index 3 and deletes at
		// mUrl + "/abc".
		final T item = mData.get(Integer.parseInt(temp[0]));
		HttpRequestTool<String> http = new HttpRequestTool<String>();
		http.setHttpCallBackUi(new HttpCallBackUi<String>() {

			@Override
			public void success(String data) {
				// List.remove(Object) drops the first element equal to the captured item.
				mData.remove(item);
				notifyDataSetChanged();
			}

			@Override
			public void failed(VolleyError error) {
				// The error is reported only when the adapter's context is a MyBaseActivity;
				// otherwise it is dropped.
				if (mContext instanceof MyBaseActivity) {
					((MyBaseActivity) mContext).error(error);
				}
			}

			@Override
			public void requestType(String Type) {
			}
		});
		http.cloneRequest(Request.Method.DELETE, mUrl + "/" + temp[1], new TypeToken<String>() {
		}, "DELETE");
	}
}
