/*
 * City list adapter that shows a letter header above the first city of each letter group. It
 * compares each row's sort letter with the previous row's letter, so mData must already be sorted
 * by letter. Rows reuse a view holder stored in the view tag.
 */
package com.app.ui.view.selectcity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.bean.city.FitnessCityBean;
import com.app.ui.adapter.MyBaseAdapter;
import com.csh.fitnessconverge.R;

/**
 * 城市列表适配器，按首字母分组
 */
public class SortAdapter extends MyBaseAdapter<FitnessCityBean> {

	public SortAdapter(Context c) {
		super(c);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		if (convertView == null) {
			// Inflates with a null parent and stores the found views in a holder; recycled rows
			// skip this lookup.
			convertView = mLayoutInflater.inflate(R.layout.item_select_city, null);
			holderView = new HolderView();
			holderView.letter = convertView.findViewById(R.id.tv_catagory);
			holderView.name = convertView.findViewById(R.id.tv_city_name);
			// This second city-name view is never used, so it is hidden once when the row is
			// created.
			convertView.findViewById(R.id.tv_city_name1).setVisibility(View.GONE);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		FitnessCityBean bean = mData.get(position);
		String letter = bean.getSortLetters();
		// 每个字母的第一个城市才显示字母
		if (position == 0 || !letter.equals(mData.get(position - 1).getSortLetters())) {
			holderView.letter.setVisibility(View.VISIBLE);
			holderView.letter.setText(letter);
		} else {
			// Must be hidden explicitly, because a recycled row may still show an earlier header.
			holderView.letter.setVisibility(View.GONE);
		}
		holderView.name.setText(bean.getName());
		return convertView;
	}

	private class HolderView {
		TextView letter;
		TextView name;
	}
}
