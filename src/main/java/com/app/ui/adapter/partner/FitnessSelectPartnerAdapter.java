/*
 * Swipe-list adapter for partners, each showing a name, a document type and a number, with a
 * checkbox. Check state lives in each item and is updated by the checkbox listener, so
 * getCheckData can collect the chosen partners later. setIsDelete turns on swiping and the row
 * menu. setType hides the checkboxes when the type is nonzero.
 */
package com.app.ui.adapter.partner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.app.bean.partner.FitnessAddPartnerRequest;
import com.csh.fitnessconverge.R;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 : 选择伙伴列表的适配器 <br>
 */

public class FitnessSelectPartnerAdapter extends BaseSwipeAdapter<FitnessAddPartnerRequest>{
	private int mType;
	/**
	 * 默认是不可以删除
	 */
	private boolean isDelete ;
	@SuppressWarnings("deprecation")
	public FitnessSelectPartnerAdapter(Context c, String url) {
		super(c, url);
	}

	public void setType(int type){
		this.mType = type;
	}
	/**
	 * Returns a new list, in list order, of items whose check flag is set. It is empty when there
	 * is no data or nothing is checked.
	 */
	public List<FitnessAddPartnerRequest> getCheckData(){
		if(mData == null || mData.size() <= 0){
			return new ArrayList<FitnessAddPartnerRequest>();
		}
		List<FitnessAddPartnerRequest> list = new ArrayList<FitnessAddPartnerRequest>();
		for (int i = 0; i < mData.size(); i++) {
			if(mData.get(i).isCheck()){
				list.add(mData.get(i));
			}
		}
		return list;
	}
	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe;
	}
	
	
	@Override
	public View generateView(int position, ViewGroup parent) {
		View v = mLayoutInflater.inflate( R.layout.fitness_select_partner_item_layout, parent, false);
		return v;
	}
	
	/**
	 * 是否是删除 和编辑模式
	 * @param is
	 */
	public void setIsDelete(boolean is){
		this.isDelete = is;
	}
	
	private class HolderView{
		CheckBox ck;
		TextView name;
		TextView type;
		TextView number;
	}
	@Override
	public void fillValues(final  int position, View convertView) {
		// The menu tag joins position and partner ID with a semicolon, e.g. "3;42" for the fourth
		// row whose ID is 42.
		convertView.findViewById(R.id.ll_menu).setTag(position+";"+mData.get(position).getID());
		SwipeLayout swipeLayout = convertView.findViewById(getSwipeLayoutResourceId(position));
		if(isDelete){
			swipeLayout.setSwipeEnabled(true);
			convertView.findViewById(R.id.ll_menu).setVisibility(View.VISIBLE);
		}else if(!isDelete || position == 0){
			// With isDelete false, swiping is disabled and the menu is hidden for every row.
			swipeLayout.setSwipeEnabled(false);
			convertView.findViewById(R.id.ll_menu).setVisibility(View.GONE);
		}
		CheckBox ck = convertView.findViewById(R.id.select_partner_item_check_id);
		TextView name = convertView.findViewById(R.id.select_partner_item_name_id);
		TextView type = convertView.findViewById(R.id.select_partner_item_type_id);
		TextView number = convertView.findViewById(R.id.select_partner_item_number_id);
		if(mType != 0){
			ck.setVisibility(View.GONE);
		}
		name.setText(mData.get(position).getName());
		int docType = mData.get(position).getDocType();
		// 0 shows identity card, 1 passport, and any other value military officer card.
		if(docType == 0){
			type.setText("身份证");
		}else if(docType == 1){
			type.setText("护照");
		}else{
			type.setText("军官证");
		}
		String  num = mData.get(position).getDocNumber();
 
		// 复用的视图还带着旧位置的监听，先移除再设置选中状态
		ck.setOnCheckedChangeListener(null);
		if(mData.get(position).isCheck()){
			ck.setChecked(true);
		}else{
			ck.setChecked(false);
		}
		number.setText(num);
		ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Writes the new state back to the item at this bound position, which keeps the
				// checkbox in step with getCheckData after rows are recycled.
				mData.get(position).setCheck(isChecked);
			}
		});
	}
}
