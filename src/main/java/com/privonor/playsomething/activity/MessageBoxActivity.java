/*
 * Shows the message list and opens a tapped message in MessageDetailActivity. The list is rebuilt
 * in onResume with a new adapter filled by MessageListTask, so returning from the detail screen
 * reloads it; the BaseActivity setup hooks are left empty.
 */
package com.privonor.playsomething.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.bellebex.app.BaseActivity;
import com.bellebex.core.entity.Message;
import com.privonor.playsomething.R;
import com.privonor.playsomething.service.adapter.MessageListAdapter;
import com.privonor.playsomething.service.task.MessageListTask;

//消息盒子
public class MessageBoxActivity extends BaseActivity {

	private ListView mLvMessageList = null;
	private MessageListAdapter mAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_box);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		// Only the list view is looked up here; loading waits until onResume.
		mLvMessageList = (ListView) findViewById(R.id.lvMessageList);
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateMessageList();
	}

	private void updateMessageList() {
		if (mLvMessageList != null) {

			// A fresh adapter on each resume drops the old rows before the task fills the new
			// adapter.
			mAdapter = new MessageListAdapter(this);
			mLvMessageList.setAdapter(mAdapter);
			MessageListTask task = new MessageListTask(this);
			task.setAdapter(mAdapter);
			task.execute();

			// The click listener is set again on each resume; handleListItemClick reads mAdapter
			// at click time, so a click uses the adapter current at that moment.
			mLvMessageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					handleListItemClick(position);

				}

			});

		}
	}

	private void handleListItemClick(int position) {

		// The position is used directly as the adapter index, with no header offset, and the
		// message is passed as an extra under the key message.
		Message message = (Message) mAdapter.getItem(position);
		Intent intent = new Intent();
		intent.setClass(this, MessageDetailActivity.class);
		intent.putExtra("message", message);
		startActivity(intent);

	}

	@Override
	protected void initParams() {

	}

	@Override
	protected void initComponents() {

	}

	@Override
	protected void bindEvent() {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;

		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}

		return ret;
	}

}
