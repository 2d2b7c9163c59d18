package com.privonor.playsomething.service.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellebex.core.entity.Column;
import com.bellebex.widget.BaseListAdapter;
import com.privonor.playsomething.R;
import com.privonor.playsomething.common.Keys;

import java.util.List;

/**
 * Columns of the game page's grid: the built-in columns of Keys, the server's columns after a
 * divider column, and placeholder cells that fill out the last row.
 */
public class ColumnListAdapter extends BaseListAdapter<Column> {

	/**
	 * Cells in a row of the grid (gvGrid's numColumns).
	 */
	private static final int ROW_SIZE = 3;

	public ColumnListAdapter(Context context) {
		super(context);
		dataList.add(Keys.COLUMN_OFFICE);
		dataList.add(Keys.COLUMN_VIDEO);
		dataList.add(Keys.COLUMN_GIFT);
		dataList.add(Keys.COLUMN_BBS);
		fillRow();
	}

	/**
	 * Puts the columns right after the divider column, or after the other columns when the
	 * divider is not shown.
	 */
	public void addToDivider(Column divider, List<Column> columns) {
		int index = -1;
		for (int i = dataList.size() - 1; i >= 0; i--) {
			int columnId = dataList.get(i).getColumnId();
			if (columnId == Keys.COLUMN_PLACEHOLDER_ID) {
				dataList.remove(i);
			} else if (columnId == divider.getColumnId()) {
				index = i + 1;
			}
		}
		if (index < 0) {
			index = dataList.size();
		}
		dataList.addAll(index, columns);
		fillRow();
		notifyDataSetChanged();
	}

	private void fillRow() {
		while (dataList.size() % ROW_SIZE != 0) {
			dataList.add(Keys.COLUMN_PLACEHOLDER);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Column column = (Column) this.getItem(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_column_grid, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tvColumnName)).setText(column.getName());
		return convertView;
	}
}
