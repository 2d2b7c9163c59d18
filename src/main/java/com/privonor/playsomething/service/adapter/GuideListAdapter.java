/*
 * Fills each guide list row with an article's title and its creation date as month-day. Rows come
 * from item_game_guide_list, and a GuideListHolder is kept in each row's tag so a recycled row
 * skips the view lookups. update swaps in a new article list and asks the list to redraw.
 */
package com.privonor.playsomething.service.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;

import com.bellebex.core.entity.Article;
import com.bellebex.widget.BaseListAdapter;
import com.privonor.playsomething.R;

import java.util.Date;
import java.util.List;

public class GuideListAdapter  extends BaseListAdapter<Article>{

	public GuideListAdapter(Context context) {
		super(context);
	}

	public int getCurDataCount(){
		return this.dataList.size();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Article article = (Article) this.getItem(position);
		
		GuideListHolder holder = null;
		
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_game_guide_list, null);
			holder = new GuideListHolder(convertView);
			
			//将ViewHolder和convertView绑定
			convertView.setTag(holder);
		}
		
		else{
			//从标签中取出ViewHolder数据
			holder = (GuideListHolder)convertView.getTag();
		}
		
		String strShow;
		 
		Date date = article.getCreatedAt();
		// Only month and day are shown, so an article created on March 5 of any year shows as
		// "03-05".
		strShow = DateFormat.format("MM-dd", date).toString();
		holder.mTVDate.setText(strShow);
		holder.mTVTitle.setText(article.getTitle());
		return convertView;
	}

	public void update(List<Article> data) {
		if(dataList != null){
			clear();
		}
		// The caller's list itself becomes the data, so its later edits show up at the next
		// redraw.
		dataList = data;
		notifyDataSetChanged();
	}

}
