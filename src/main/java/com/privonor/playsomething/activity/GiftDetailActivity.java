/*
 * Shows the details of one Gift passed under "GUIDE_GIFT" and lets the user claim it. onCreate
 * looks up the views, wires the claim button and then fills the views from the gift; show() needs
 * the views, so that order matters. Claiming runs a GiftGetTask with the gift id. updateView takes
 * a GiftCode, keeps its code and, on status 1, opens a dialog whose copy button puts that same
 * code on the clipboard.
 */
package com.privonor.playsomething.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.bellebex.app.BaseActivity;
import com.bellebex.core.entity.Gift;
import com.bellebex.core.entity.GiftCode;
import com.privonor.playsomething.R;
import com.privonor.playsomething.service.task.GiftGetTask;
import com.privonor.playsomething.service.task.ImageLoadTask;

import java.util.Date;

public class GiftDetailActivity extends BaseActivity {
	private TextView mTvTitle;
	private TextView mTvAmount;
	private TextView mTvDuring;
	private TextView mTvDetail;
	private Button mBtnGet;
	private ImageView mIvShot;

	private Gift mGift;
	private String giftCode;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_detail);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		initParams();
		initComponents();
		bindEvent();
		// Must come after initComponents, because it writes into the views that method looks up.
		show();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			ret = true;
			break;
		default:
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

	@Override
	protected void initParams() {
		Intent intent = getIntent();
		mGift = (Gift)intent.getSerializableExtra("GUIDE_GIFT");
	}

	@Override
	protected void initComponents() {
		setTitle(mGift.getTitle());
		
		mTvTitle = (TextView) findViewById(R.id.tvTitle);
		mTvAmount = (TextView) findViewById(R.id.tvAmount);
		mTvDuring = (TextView) findViewById(R.id.tvDuring);
		mTvDetail = (TextView) findViewById(R.id.tvDetail);
		mIvShot = (ImageView) findViewById(R.id.ivShot);
		mBtnGet = (Button) findViewById(R.id.btnGet);
	}

	@Override
	protected void bindEvent() {
		if (mBtnGet != null) {
			mBtnGet.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getGift();
				}
			});
		}
	}
	
	public void updateView(GiftCode data) {
		// Kept in a field because the dialog's copy button reads it later, after this method has
		// returned.
		giftCode = data.getGiftCode();
		// status 1: gift code received
		if(data.getStatus()==1){
			showDialog();
		}
	}
	
	private void show() {
		mTvTitle.setText(mGift.getTitle());
		// Joins the gift's total count and remaining count into one summary line between fixed
		// labels.
		mTvAmount.setText("发放情况：共"+mGift.getGiftCount()+"个，剩余"+mGift.getGiftRemainCount()+"个");
		
		Date sDate = mGift.getStartedAt();
		// Both dates use the year-month-day pattern and are then joined with a separator word into
		// one range.
		String sDateStr = DateFormat.format("yyyy-MM-dd", sDate).toString();//可通过该方法转化为设置的日期格式
		Date eDate = mGift.getEndedAt();
		String eDateStr = DateFormat.format("yyyy-MM-dd", eDate).toString();//可通过该方法转化为设置的日期格式
		mTvDuring.setText(sDateStr+" 至 "+eDateStr);
		
		// The description is parsed as HTML, so any markup in it is rendered rather than shown as
		// raw text.
		mTvDetail.setText(Html.fromHtml(mGift.getDescr()));
		setImage(mGift.getThumbnailPictureUrl());
	}
	
	private void getGift(){
		GiftGetTask task = new GiftGetTask(this,mGift.getGiftId());
		task.execute();
	}
	
	private void setImage(String url){
		ImageLoadTask imgTask = new ImageLoadTask(mIvShot, url);
		imgTask.execute();
	}
	
	/**
	 * The suppression covers the older android.text.ClipboardManager used by the copy button.
	 */
	@SuppressWarnings("deprecation")
	private void showDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		// The message is the localized success text followed directly by the claimed code.
		String msg= getString(R.string.msg_gift_get_success)+giftCode;
		dialog.setTitle("领取成功");
		dialog.setMessage(msg);
		dialog.setNeutralButton(R.string.btn_gift_get_copy, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				ClipboardManager clipMgr = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				clipMgr.setText(giftCode);
				showTip(R.string.msg_gift_get_copy);
			}
		});
		dialog.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Closing only dismisses the dialog; the code stays in giftCode.
				dialog.cancel();
			}
		});
		dialog.show();
	}
	
	private void showTip(int msgCode) {
		Toast toast = Toast.makeText(this, msgCode, Toast.LENGTH_SHORT);
		toast.show();
	}

}
