/*
 * Shows messages with sender name, content and a month-day hour:minute time, styling read and
 * unread messages differently. setListData takes the caller's list as the data and redraws, and
 * getView reuses the MessageListHolder kept in the row's tag.
 */
package com.privonor.playsomething.service.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;

import com.bellebex.core.entity.Message;
import com.bellebex.widget.BaseListAdapter;
import com.privonor.playsomething.R;

import java.util.List;

public class MessageListAdapter extends BaseListAdapter<Message>{
	
	private Context mContext = null;

	public MessageListAdapter(Context context) {
		super(context);
		mContext = context;
	}
	
	public void setListData(List<Message> messageList)
	{
		// The list is shared, not copied, so the caller's later edits appear at the next redraw.
		super.dataList = messageList;
		super.notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Message msg = (Message) this.getItem(position);
		MessageListHolder holder = null;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.item_message_list, null);
			holder = new MessageListHolder(convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (MessageListHolder) convertView.getTag();
		}
		
		//发件人姓名
		String strSendName = msg.getSendPassport().getName();
		holder.mTvTitle.setText(strSendName);
		
		//消息内容
		holder.mTvContent.setText(msg.getContent());
		
		//消息时间
		String strDate = DateFormat.format("MM-dd kk:mm",
				msg.getCreatedAt()).toString();
		holder.mTvDate.setText(strDate);
		
		//已读与未读使用不同的标题粗细和文字颜色
		if (msg.isReaded()) {
			holder.mTvTitle.getPaint().setFakeBoldText(false);
			int color = mContext.getResources().getColor(R.color.color_msg_read);
			holder.mTvDate.setTextColor(color);
			holder.mTvContent.setTextColor(color);
		} else {
			holder.mTvTitle.getPaint().setFakeBoldText(true); 
			int color = mContext.getResources().getColor(R.color.color_msg_unread);
			holder.mTvDate.setTextColor(color);
			holder.mTvContent.setTextColor(color);
		}
		
		
		return convertView;
	}

}
