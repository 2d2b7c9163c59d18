/*
 * Shows one message taken from the launching intent's "message" extra. onCreate reads it, marks it
 * read and hands its id to a SetMessageReadTask. onResume then fills the sender name, content and
 * date views from it.
 */
package com.privonor.playsomething.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.bellebex.app.BaseActivity;
import com.bellebex.core.entity.Message;
import com.privonor.playsomething.R;
import com.privonor.playsomething.service.task.SetMessageReadTask;

public class MessageDetailActivity extends BaseActivity {

	private Message mMessage = null;
	
	private TextView mTvTitle = null;
	private TextView mTvDate = null;
	private TextView mTvContent = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		Intent intent = getIntent();
		if (intent != null) {
			mMessage = (Message) intent.getSerializableExtra("message");
		}
		
		mTvTitle = (TextView) findViewById(R.id.tvTitle);
		mTvDate = (TextView) findViewById(R.id.tvDate);
		mTvContent = (TextView) findViewById(R.id.tvContent);
		
		// The in-memory copy is marked read before the background task starts, so this screen's
		// object carries the read state at once.
		mMessage.setReaded(true);
		
		SetMessageReadTask task = new SetMessageReadTask(this);
		// The id is converted with toString because the task is executed with a String argument.
		String messageId = mMessage.getMessageId().toString();
		Log.i("DevLog","string messageId = " + messageId);
		task.execute(messageId);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The views are filled on every resume, which always comes after onCreate has found them
		// and loaded the message.
		updateUIComponents();
	}
	
	private void updateUIComponents() {
		if(mTvTitle!=null) {
			String strSendName = mMessage.getSendPassport().getName();
			mTvTitle.setText(strSendName);
			mTvTitle.getPaint().setFakeBoldText(true);
		}
		if(mTvContent!=null) {
			mTvContent.setText(mMessage.getContent());
		}
		if (mTvDate != null) {
			long date = mMessage.getCreatedAt().getTime();
			// The pattern leaves out the year, e.g. a message created on 5 March at 14:07 shows as
			// "03-05 14:07".
			String strDate = android.text.format.DateFormat.format("MM-dd kk:mm", date).toString();
			mTvDate.setText(strDate);
			
		}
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
		boolean resultValue = true;
		switch (item.getItemId()) {
		// Home is the up arrow enabled in onCreate and only finishes this screen; any other item
		// goes to the superclass.
		case android.R.id.home:
			finish();
			break;
		default:
			resultValue = super.onOptionsItemSelected(item);
			break;
		}
		return resultValue;
	}

}
