/*
 * Adapter that shows one user order per row, using FitnessUserOrderBean data. Rows are inflated
 * once and reused through a HolderView kept in the view tag. The number status code is turned into
 * a label through orderSet. The order time is formatted, and the product image is loaded from the
 * server path plus the bean's face value.
 */
package com.app.ui.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.ThisAppApplication;
import com.app.bean.user.FitnessUserOrderBean;
import com.app.ui.adapter.MyBaseAdapter;
import com.app.utils.AppConfig;
import com.csh.fitnessconverge.R;

/**
 * 用户适配器
 */
public class FitnessUserOrderAdapter extends MyBaseAdapter<FitnessUserOrderBean>{

	/**
	 * Status labels are indexed by getStatus(), so a status must be 0 to 4. Codes 3 and 4 both
	 * show the cancelled label, and any other value would throw ArrayIndexOutOfBoundsException.
	 */
	private String[] orderSet = {"待支付","已支付","完成","已取消订单","已取消订单"};
	
	public FitnessUserOrderAdapter(Context c) {
		super(c);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.fitness_user_order_item_layout, null);
			holderView = new HolderView();
			holderView.txt1 = convertView.findViewById(R.id.user_order_txt_1);
			holderView.txt2 = convertView.findViewById(R.id.user_order_txt_2);
			holderView.txt3 = convertView.findViewById(R.id.user_order_txt_3);
			holderView.txt4 = convertView.findViewById(R.id.user_order_txt_4);
			holderView.txt5 = convertView.findViewById(R.id.user_order_txt_5);
			holderView.txt6 = convertView.findViewById(R.id.user_order_txt_6);
			holderView.txt7 = convertView.findViewById(R.id.user_order_txt_7);
			// The image view uses the same id as the training row layout, main_train_img_id, so it
			// must exist in the order item layout too.
			holderView.face = convertView.findViewById(R.id.main_train_img_id);
			convertView.setTag(holderView);
		}else{
			holderView = (HolderView) convertView.getTag();
		}
		holderView.txt1.setText("订单编号："+mData.get(position).getOrderNo());
		// The raw intime value goes through AppConfig.getFormatTime with the pattern
		// year-month-day hour:minute.
		holderView.txt3.setText("下单时间："+AppConfig.getFormatTime(mData.get(position).getIntime(), "yyyy-MM-dd HH:mm"));
		// For example, a status of 1 shows orderSet[1], the paid label.
		holderView.txt2.setText(orderSet[mData.get(position).getStatus()]);
		holderView.txt4.setText(mData.get(position).getCommodity());
		ThisAppApplication.display("http://api.gym-app.example/"+mData.get(position).getFace(), holderView.face);
		
		holderView.txt6.setText("订单金额："+mData.get(position).getTotal());
		// The count gets the sheet unit suffix, so a number of 2 shows as 2 followed by that unit.
		holderView.txt7.setText("商品数量："+mData.get(position).getNumber()+"张");
		return convertView;
	}

	private class HolderView{
		ImageView face;
		TextView txt1;
		TextView txt2;
		TextView txt3;
		TextView txt4;
		TextView txt5;
		TextView txt6;
		TextView txt7;
	}
}
