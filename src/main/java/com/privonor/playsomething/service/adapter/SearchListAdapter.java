/*
 * Shows article search results as title plus creation date, using the same row layout as the guide
 * list but its own SearchListHolder.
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

public class SearchListAdapter  extends BaseListAdapter<Article>{

	public SearchListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Article article = (Article) this.getItem(position);
		
		SearchListHolder holder = null;
		
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_game_guide_list, null);
			holder = new SearchListHolder(convertView);
			
			//将ViewHolder和convertView绑定
			convertView.setTag(holder);
		}
		
		else{
			//从标签中取出ViewHolder数据
			holder = (SearchListHolder)convertView.getTag();
		}
		
		String strDate;
		Date date = article.getCreatedAt();
		// Only month and day are shown, so articles from different years on the same day look
		// alike; any March 5 gives "03-05".
		strDate = DateFormat.format("MM-dd", date).toString();
		holder.mTVDate.setText(strDate);
		holder.mTVTitle.setText(article.getTitle());
		return convertView;
	}

}
