/*
 * Shows game search results with name and vendor, reusing the SearchGameHolder kept in each row's
 * tag.
 */
package com.privonor.playsomething.service.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bellebex.core.entity.Game;
import com.bellebex.widget.BaseListAdapter;
import com.privonor.playsomething.R;
import com.privonor.playsomething.service.task.ImageLoadTask;

public class SearchGameAdapter  extends BaseListAdapter<Game>{

	Context mContext = null;
	public SearchGameAdapter(Context context) {
		super(context);
		
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Game game = (Game) this.getItem(position);
		
		SearchGameHolder holder = null;
		
		if(convertView == null){
			// item_game_list rows are inflated only when the list has no view to recycle.
			convertView = inflater.inflate(R.layout.item_game_list, null);
			holder = new SearchGameHolder(convertView);
			
			//将ViewHolder和convertView绑定
			convertView.setTag(holder);
		}
		
		else{
			//从标签中取出ViewHolder数据
			holder = (SearchGameHolder)convertView.getTag();
		}
		
		
		holder.mTvName.setText(game.getAppName());
		holder.mTvVendor.setText(game.getVendor());
		
		// Each bind puts a fresh task for this row's icon and the game's logo URL on the holder,
		// replacing the one from the row's previous game.
		holder.imageLoadTask = new ImageLoadTask(holder.mIvIcon, game.getLogoUrl());

		return convertView;
	}

}
