package com.privonor.playsomething.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.bellebex.core.entity.Column;
import com.bellebex.core.entity.Game;
import com.privonor.playsomething.R;
import com.privonor.playsomething.common.Keys;
import com.privonor.playsomething.service.adapter.AddFavoriteListAdapter;
import com.privonor.playsomething.service.adapter.ColumnListAdapter;
import com.privonor.playsomething.service.cache.CachedImage;
import com.privonor.playsomething.service.cache.CachedImageKey;
import com.privonor.playsomething.service.cache.ImageCache;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdapterTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void columnGridPutsServerColumnsAfterVideosAndFillsRows() {
		ColumnListAdapter adapter = new ColumnListAdapter(context);
		assertEquals("[-1, -2, -3, -5, -100, -100]", ids(adapter));

		adapter.addToDivider(Keys.COLUMN_VIDEO, Arrays.asList(column(10, "新手"), column(11, "进阶")));
		assertEquals("[-1, -2, 10, 11, -3, -5]", ids(adapter));
		TextView cell = (TextView) adapter.getView(2, null, null).findViewById(R.id.tvColumnName);
		assertEquals("新手", cell.getText().toString());
	}

	@Test
	public void addFavoriteListSwitchesBetweenAllAndFavorites() {
		AddFavoriteListAdapter adapter = new AddFavoriteListAdapter(context);
		adapter.switchState(1);
		adapter.setDataSet(Arrays.asList(game("a", true), game("b", false), game("c", true)));
		assertEquals(2, adapter.getCount());
		assertEquals("c", ((Game) adapter.getItem(1)).getAppId());

		adapter.switchState(0);
		assertEquals(3, adapter.getCount());
		assertEquals("b", ((Game) adapter.getItem(1)).getAppId());
	}

	@Test
	public void imageCacheHitsOnlyForSameUrlAndType() {
		ImageCache cache = ImageCache.getInstance(context);
		cache.put(new CachedImageKey("http://img.example/a.png", 4), new CachedImage(null));
		assertTrue(cache.containsKey(new CachedImageKey("http://img.example/a.png", 4)));
		assertFalse(cache.containsKey(new CachedImageKey("http://img.example/a.png", 1)));
	}

	private static String ids(ColumnListAdapter adapter) {
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < adapter.getCount(); i++) {
			sb.append(i > 0 ? ", " : "").append(((Column) adapter.getItem(i)).getColumnId());
		}
		return sb.append("]").toString();
	}

	private static Column column(int id, String name) {
		Column column = new Column();
		column.setColumnId(id);
		column.setName(name);
		return column;
	}

	private static Game game(String appId, boolean favorite) {
		Game game = new Game();
		game.setAppId(appId);
		game.setIsFavorite(favorite);
		return game;
	}
}
