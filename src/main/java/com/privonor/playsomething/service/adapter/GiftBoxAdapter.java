package com.privonor.playsomething.service.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;

import com.bellebex.core.entity.Gift;
import com.bellebex.widget.BaseListAdapter;
import com.privonor.playsomething.R;

import java.util.Date;
import java.util.List;

/**
 * Gift list of a game. A row shows the gift's start date, its title and the hot or new mark of
 * its gift type.
 */
public class GiftBoxAdapter extends BaseListAdapter<Gift> {

	public GiftBoxAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Gift gift = (Gift) this.getItem(position);
		GuideListHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_game_guide_list, null);
			holder = new GuideListHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GuideListHolder) convertView.getTag();
		}

		Date date = gift.getStartedAt();
		holder.mTVDate.setText(date == null ? "" : DateFormat.format("MM-dd", date).toString());
		holder.mTVTitle.setText(gift.getTitle());
		// setFlag leaves the mark as it is for other types, so a recycled row is cleared first
		holder.ivFlag.setVisibility(View.GONE);
		holder.setFlag(gift.getGiftType());
		return convertView;
	}

	public void update(List<Gift> data) {
		dataList = data;
		notifyDataSetChanged();
	}
}
