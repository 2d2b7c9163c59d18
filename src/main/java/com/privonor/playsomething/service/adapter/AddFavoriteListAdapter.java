/*
 * Holds every game in mAllList and shows a filtered copy in dataList, which switchState rebuilds.
 * Each row's toggle starts an add or remove task for the game and flips its local favourite flag
 * at once.
 */
package com.privonor.playsomething.service.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bellebex.core.entity.Game;
import com.bellebex.core.util.StringUtil;
import com.bellebex.widget.BaseListAdapter;
import com.privonor.playsomething.R;
import com.privonor.playsomething.service.task.AddFavoriteTask;
import com.privonor.playsomething.service.task.ImageLoadTask;
import com.privonor.playsomething.service.task.RemoveFavoriteTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Games that can be added to the favourites. State 0 shows all games, state 1 only the
 * favourites; a row's toggle adds or removes the game's favourite at the server.
 */
public class AddFavoriteListAdapter extends BaseListAdapter<Game> {
	private static final int STATE_ALL = 0;
	private static final int STATE_FAVORITE = 1;

	private Context mContext = null;
	private List<Game> mAllList = new ArrayList<Game>();
	private int mState = STATE_ALL;

	public AddFavoriteListAdapter(Context context) {
		super(context);
		mContext = context;
	}

	public void setDataSet(List<Game> list) {
		// A null list is ignored and the current data stays shown.
		if (list != null) {
			// The list is kept, not copied, and refiltered with the current state.
			mAllList = list;
			switchState(mState);
		}
	}

	public void switchState(int state) {
		mState = state;
		List<Game> shown = new ArrayList<Game>();
		for (Game game : mAllList) {
			// Any state other than STATE_ALL filters: of five games with two favourites, state 1
			// shows two.
			if (state == STATE_ALL || game.isFavorite()) {
				shown.add(game);
			}
		}
		dataList = shown;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Positions index dataList, the filtered list, not mAllList.
		final Game game = (Game) this.getItem(position);
		AddFavoriteListHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_add_favorite, null);
			holder = new AddFavoriteListHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (AddFavoriteListHolder) convertView.getTag();
		}

		holder.tvName.setText(game.getAppName());
		if (StringUtil.isEmpty(game.getLogoUrl())) {
			holder.ivIcon.setImageResource(R.drawable.ic_logo_list_default);
		} else {
			new ImageLoadTask(holder.ivIcon, game.getLogoUrl()).execute();
		}
		holder.ivCollect.setImageResource(game.isFavorite() ? R.drawable.ab_collected : R.drawable.ab_uncollect);
		// The listener is replaced on each bind, so a recycled row toggles the game it now shows.
		holder.ivCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchFavorite(game);
			}
		});
		return convertView;
	}

	private void switchFavorite(Game game) {
		if (game.isFavorite()) {
			new RemoveFavoriteTask(mContext).execute(game.getAppId());
		} else {
			new AddFavoriteTask(mContext).execute(game.getAppId());
		}
		// The flag flips without waiting for the server's answer, and dataList is not refiltered,
		// so in the favourites view an unstarred game stays listed until switchState runs again.
		game.setIsFavorite(!game.isFavorite());
		notifyDataSetChanged();
	}
}
