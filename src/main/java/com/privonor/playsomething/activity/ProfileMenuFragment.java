/*
 * Builds a side menu with a header showing the first stored account's name and avatar, an
 * unread-message count refreshed on each resume, and rows that open other screens. The message,
 * hot-list, search and settings rows start their activity right away. They also call toggle, which
 * asks the hosting HomeActivity to toggleEx 800 ms later. The "my guide" row calls toggleEx at
 * once. Both paths cast the activity, so the fragment must be attached to a HomeActivity.
 */
package com.privonor.playsomething.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.bellebex.core.entity.Account;
import com.bellebex.core.util.ListUtil;
import com.umeng.analytics.MobclickAgent;
import com.privonor.playsomething.R;
import com.privonor.playsomething.db.AccountDao;
import com.privonor.playsomething.service.task.ImageLoad4HeadTask;
import com.privonor.playsomething.service.task.UnreadMessageCountTask;

import java.util.List;

public class ProfileMenuFragment extends SherlockFragment {
	
	/**
	 * The handler's what-code for a nickname update; the name is read from the "nickname" key of
	 * the message data.
	 */
	private static final int MSG_UPDATE_NICK_NAME = 1000;
	
	// 用户中心
	private LinearLayout mLlLogin = null;
	// 我的通告
	private LinearLayout mLlMyGameGuide = null;
	// 消息中心
	private LinearLayout mLlMessages = null;
	// 排行榜
	private LinearLayout mLlRecommend = null;
	// 搜索
	private LinearLayout mLlSearch = null;
	// 设置
	private LinearLayout mLlSettings = null;

	// 头像
	private ImageView mIvUserIcon = null;
	// 名称
	private TextView mTvUserName = null;
	// 未读消息数
	private TextView mTvMessageCount = null;
	
	/**
	 * Handles MSG_UPDATE_NICK_NAME messages and also runs the delayed runnables posted by toggle.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == MSG_UPDATE_NICK_NAME) {
				String nickName = msg.getData().getString("nickname");
				updateNickName(nickName);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_profile, null);

		mLlLogin = (LinearLayout) view.findViewById(R.id.llLogin);
		mLlMyGameGuide = (LinearLayout) view.findViewById(R.id.llMyGameGuide);
		mLlMessages = (LinearLayout) view.findViewById(R.id.llMessages);
		mLlRecommend = (LinearLayout) view.findViewById(R.id.llRecommend);
		mLlSearch = (LinearLayout) view.findViewById(R.id.llSearch);
		mLlSettings = (LinearLayout) view.findViewById(R.id.llSettings);
		mTvUserName = (TextView) view.findViewById(R.id.tvUserName);
		mIvUserIcon = (ImageView) view.findViewById(R.id.ivUserIcon);
		mTvMessageCount = (TextView) view.findViewById(R.id.tvMsgCount);

		initComponents();

		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Refreshed on every resume; the task is given the TextView that shows the count.
		getMessageCount();
	}

	private void initComponents() {
		getUserIcon();
		String userName = getUserName();
		// Gets an empty string when no account is stored, so the name view is cleared in that
		// case.
		updateNickName(userName);

		if (mLlLogin != null) {
			mLlLogin.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		}

		if (mLlMyGameGuide != null) {
			mLlMyGameGuide.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 切换显示
					((HomeActivity) getActivity()).toggleEx();
				}
			});
		}

		if (mLlMessages != null) {
			mLlMessages.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startMessageBoxActivity();
				}
			});
		}

		if (mLlRecommend != null) {
			// 根据在线参数隐藏排行榜
			if (MobclickAgent.getConfigParams(getActivity(), "ShowHotList").equals("false")) {
				mLlRecommend.setVisibility(View.GONE);
			}
			
			mLlRecommend.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startHotListActivity();
				}
			});
		}

		if (mLlSearch != null) {
			mLlSearch.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startSearchActivity();
				}
			});
		}

		if (mLlSettings != null) {
			mLlSettings.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startSettingActivity();
				}
			});
		}
	}

	private void startMessageBoxActivity() {
		toggle();
		Intent intent = new Intent();
		intent.setClass(getActivity(), MessageBoxActivity.class);
		getActivity().startActivity(intent);
	}

	private void startSearchActivity() {
		toggle();
		Intent intent = new Intent();
		intent.setClass(getActivity(), SearchGameActivity.class);
		getActivity().startActivity(intent);

	}

	private void startHotListActivity() {
		toggle();
		Intent intent = new Intent();
		intent.setClass(getActivity(), HotListActivity.class);
		getActivity().startActivity(intent);
	}

	private void startSettingActivity() {
		toggle();
		Intent intent = new Intent();
		intent.setClass(getActivity(), SettingActivity.class);
		getActivity().startActivity(intent);
	}

	private void updateNickName(String name) {
		if (mTvUserName != null) {
			mTvUserName.setText(name);
		}
	}

	private void toggle() {
		// The activity is captured before posting, because getActivity() can return null once the
		// fragment is detached.
		final HomeActivity homeActivity = (HomeActivity) getActivity();
		// Each start method calls this before startActivity, but the runnable runs 800 ms later,
		// so the menu toggles after the new screen has been asked to open.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				homeActivity.toggleEx();
			}
		}, 800);
	}

	private String getUserName() {
		String strName = "";
		AccountDao accountDao = new AccountDao(getActivity());
		List<Account> accounts = accountDao.findAll();
		// Only the first stored account is used; both the name and the icon come from it.
		if (ListUtil.isNotEmpty(accounts)) {
			Account account = accounts.get(0);
			strName = account.getUser().getName();
		}
		return strName;
	}

	private void getUserIcon() {
		AccountDao accountDao = new AccountDao(getActivity());
		List<Account> accounts = accountDao.findAll();
		if (ListUtil.isNotEmpty(accounts)) {
			Account account = accounts.get(0);

			String iconUrl = account.getUser().getProfileImageUrl();
			// The avatar is loaded asynchronously into mIvUserIcon.
			ImageLoad4HeadTask task = new ImageLoad4HeadTask(mIvUserIcon, iconUrl);
			task.execute();
		}
	}
	
	private void getMessageCount() {
		UnreadMessageCountTask task = new UnreadMessageCountTask(getActivity());
		task.setTextView(mTvMessageCount);
		task.execute();
	}

}
