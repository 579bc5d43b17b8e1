/*
 * Adapter that fills one list row per FitnessCourseBean with a cover image, title, training time,
 * optional venue, address and a red price. Each row view is created once, and its child views are
 * cached in a HolderView stored as the view's tag. Recycled rows reuse that holder, so every field
 * is set again on each call.
 */
package com.app.ui.adapter.train;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.ThisAppApplication;
import com.app.bean.course.FitnessCourseBean;
import com.app.ui.adapter.MyBaseAdapter;
import com.app.utils.StringUtil;
import com.csh.fitnessconverge.R;

/**
 * 课程适配器
 */
public class MainTrainChildAdapter extends MyBaseAdapter<FitnessCourseBean>{

	public MainTrainChildAdapter(Context c) {
		super(c);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// When the list passes in a recycled convertView, its holder is read from the tag instead
		// of calling findViewById again.
		HolderView holderView;
		if (convertView == null) {
			holderView = new HolderView();
			// Inflating with a null parent leaves the row without parent layout params, so the
			// list applies its own.
			convertView = mLayoutInflater.inflate(R.layout.fitness_main_train_item_layout, null);
			holderView.img = convertView.findViewById(R.id.main_train_img_id);
			holderView.txt1 = convertView.findViewById(R.id.main_train_txt1_id);
			holderView.txt2 = convertView.findViewById(R.id.main_train_txt2_id);
			holderView.txt3 = convertView.findViewById(R.id.main_train_txt3_id);
			holderView.txt4 = convertView.findViewById(R.id.main_train_txt4_id);
			holderView.txt5 = convertView.findViewById(R.id.main_train_txt5_id);
			convertView.setTag(holderView);
		}else{
			holderView = (HolderView) convertView.getTag();
		}
		//显示
		ThisAppApplication.display("http://api.gym-app.example/" + mData.get(position).getFace(), holderView.img);
		// Every text field is set on each call, because a recycled row still shows the previous
		// item's text.
		holderView.txt1.setText(mData.get(position).getTitle());
		holderView.txt2.setText("时间："+mData.get(position).getTrainTime());
		String bus = mData.get(position).getBusiness();
		// The venue line is written only when the business name is non-empty, else cleared.
		if (!StringUtil.isEmptyString(bus)) {
			holderView.txt3.setText("场馆："+bus);
		} else {
			holderView.txt3.setText("");
		}
		holderView.txt4.setText("地点："+mData.get(position).getAddress());
		// The price goes into HTML font markup so that Html.fromHtml draws only the amount in red
		// after the plain label.
		holderView.txt5.setText(Html.fromHtml("价格：<font color='red'>"+mData.get(position).getPrice()+"</font>"));
		return convertView;
	}
	
	/**
	 * Cached references to the row's child views, so that each inflated row looks them up only
	 * once.
	 */
	private class HolderView{
		ImageView img;
		TextView txt1;
		TextView txt2;
		TextView txt3;
		TextView txt4;
		TextView txt5;
	}

}
