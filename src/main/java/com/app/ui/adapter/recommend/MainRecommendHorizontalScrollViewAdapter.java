/*
 * RecyclerView adapter that shows one advert banner image per item. Each image is sized so that
 * two fit across the screen after margins. onBindViewHolder sets that size, loads the banner from
 * a URL built on the item's banner path, and passes clicks to an optional MyItemClickListener.
 * addData and clearAll change mDatas and refresh the whole list.
 */
package com.app.ui.adapter.recommend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.ThisAppApplication;
import com.app.bean.advert.FitnessAdvertBean;
import com.app.utils.AppConfig;
import com.csh.fitnessconverge.R;

import java.util.ArrayList;
import java.util.List;

public class MainRecommendHorizontalScrollViewAdapter extends RecyclerView.Adapter<MainRecommendHorizontalScrollViewAdapter.ViewHolder> {
	private  MyItemClickListener mMyItemClickListener;
	private LayoutInflater mInflater;  
	private List<FitnessAdvertBean> mDatas = new ArrayList<>();
	
	public MainRecommendHorizontalScrollViewAdapter (Context context) {  
		mInflater = LayoutInflater.from(context);  
	}
	public FitnessAdvertBean getItemObject(int pos){
		// No range check, so an index outside mDatas throws.
		return mDatas.get(pos);
	}

	public void addData(List<FitnessAdvertBean> datats){
		if(datats==null)return;
		mDatas.addAll(datats);
		notifyDataSetChanged();
	}
	public void clearAll(){
		if(mDatas!=null){
			mDatas.clear();
			notifyDataSetChanged();
		}
	}
	@Override
	public int getItemCount() {
		return  mDatas.size();  
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView  mImg;
		public ViewHolder(View itemView) {
			super(itemView);
		}
	}
	

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = mInflater.inflate(R.layout.app_fragment_recommend_main_item_layout, viewGroup, false);
		ViewHolder viewHolder = new ViewHolder(view);
		// The image view is looked up once per holder and reused on every bind.
		viewHolder.mImg = view.findViewById(R.id.main_recommend_item_img_id);

		return viewHolder;
	}  

	// 屏幕宽度减去边距后两张图平分
	private LinearLayout.LayoutParams initLayoutParams(int pos){
		// One space_8 and two space_6 margins are taken from the screen width, and the rest is
		// halved. For example, a 1080 px screen with 24 and 18 px dimensions gives (1080-24-36)/2
		// = 510 px. The cast applies before the halving, so any odd remainder is dropped.
		int w=(int) (AppConfig.getScreenWidth()
				-ThisAppApplication.getInstance().getResources().getDimension(R.dimen.space_8)
				-ThisAppApplication.getInstance().getResources().getDimension(R.dimen.space_6)*2)/2;
		LinearLayout.LayoutParams mLp=new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.MATCH_PARENT);
		// Every item except the first gets a space_6 left gap so the pictures don't touch.
		if(pos!=0){
			mLp.leftMargin=(int) ThisAppApplication.getInstance().getResources().getDimension(R.dimen.space_6);
		}
		return mLp;
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewHolder,final  int position) {
		viewHolder.mImg.setLayoutParams(initLayoutParams(position));
		ThisAppApplication.display("http://api.fitness.example/" + mDatas.get(position).getBanner(), viewHolder.mImg);
		viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mMyItemClickListener!=null){
					// getAdapterPosition is read when the click happens, not when the row is
					// bound, so the reported index stays right after items shift.
					mMyItemClickListener.onItemClick(v,viewHolder.getAdapterPosition());
				}
			}
		});
		System.out.println("-->>"+position);
		
	}
	public void setMyItemClickListener(MyItemClickListener click){
		mMyItemClickListener=click;
	}

	public interface MyItemClickListener{
		void onItemClick(View v,int pos);
	}
}
