package com.privonor.playsomething.service.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bellebex.core.entity.Video;
import com.bellebex.widget.BaseListAdapter;
import com.privonor.playsomething.R;
import com.privonor.playsomething.service.task.GetBitmapTask;

import java.util.List;
import java.util.Objects;

public class VideoListAdapter extends BaseListAdapter<Video>{

	private Context mContext = null;
	
	public VideoListAdapter(Context context) {
		super(context);
		mContext = context;
	}
	
	public void setVideoList(List<Video> list)
	{
		// A null list is ignored and the current data stays shown.
		if (list != null)
		{
			super.dataList = list;
			super.notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Video video = (Video) this.getItem(position);
		VideoListHolder holder = null;
		
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.item_video_list, null);
			holder = new VideoListHolder(convertView);
			//绑定
			convertView.setTag(holder);
		}
		else
		{
			holder = (VideoListHolder)convertView.getTag();
		}
		
		//标题
		holder.mTvTitle.setText(video.getTitle());
		// Titles are always bold, so recycled rows need no reset.
		holder.mTvTitle.getPaint().setFakeBoldText(true); 
		
		//内容
		holder.mTvContent.setText(video.getDescr());
		
		//缩略图读取
		if (holder.getBitmap() != null && Objects.equals(video.getThumbnailPictureUrl(), holder.getBitmapUrl()))
		{
			// The bitmap cached on the holder is shown as is while it is this video's. A new load
			// starts while the holder has no bitmap or one of another video.
			holder.mIvIcon.setImageBitmap(holder.getBitmap());
		}
		else
		{
			String url = video.getThumbnailPictureUrl();
			// The URL is stored on the holder before the task is created, and the task receives
			// the holder.
			holder.setBitmapUrl(url);
			holder.mIvIcon.setImageBitmap(null);
			// Exceptions from creating or starting the task are swallowed. The icon then stays
			// empty.
			try
			{
				// 启动异步线程读取缩略图
				GetBitmapTask task = new GetBitmapTask(mContext, this, holder);
				task.execute();
			}
			catch (Exception e)
			{
				// 缩略图读取失败时，不显示图片
			}
		}	
		return convertView;
	}
}
