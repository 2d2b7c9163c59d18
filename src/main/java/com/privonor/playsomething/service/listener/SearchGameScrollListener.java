/*
 * Starts deferred image loads for the list rows that are on screen. Each row's holder carries an
 * ImageLoadTask, and a task is executed here only if it has not started yet. This happens on every
 * scroll callback and when scrolling goes idle. Touch and fling state changes start nothing
 * themselves.
 */
package com.privonor.playsomething.service.listener;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.privonor.playsomething.service.adapter.SearchGameHolder;
import com.privonor.playsomething.service.task.ImageLoadTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SearchGameScrollListener implements OnScrollListener {

	private Logger logger = LoggerFactory.getLogger(getClass());
	private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

        // This runs on every scroll callback, whatever the scroll state, so visible rows can start
        // their loads during scrolling too.
        displayImageAtIDLE(view);
	}


	@Override
	public void onScrollStateChanged(AbsListView listView, int scrollState) {
		
		this.scrollState = scrollState;
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
		    displayImageAtIDLE(listView);
            break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

            break;
        case OnScrollListener.SCROLL_STATE_FLING:

            break;
		default:

			displayImageAtIDLE(listView);
			break;
		}
	}
	
	private void displayImageAtIDLE(AbsListView listView) {
		
        int firstPos = listView.getFirstVisiblePosition();
        int lastPos = listView.getLastVisiblePosition();
        // The count includes both ends. With first 3 and last 7 it gives 5, and children are read
        // by index 0 to 4.
        int totalCount = lastPos - firstPos + 1;
        logger.trace("image 滚动停止加载图片..");
        
        for (int i = 0; i < totalCount; i++) {

            View view = listView.getChildAt(i);

            Object tag = view.getTag();
            if(tag instanceof SearchGameHolder) {

            	SearchGameHolder holder = (SearchGameHolder) view.getTag();
            	ImageLoadTask headTask = holder.imageLoadTask;
            	
            	// An AsyncTask can run only once, so only a task that is still PENDING and not
            	// cancelled is executed. Tasks that are running or finished are left alone.
            	if(headTask != null && !headTask.isCancelled() 
            			&& headTask.getStatus() == AsyncTask.Status.PENDING) {
            		headTask.execute();
            	}
            }
            
        }
        
	}
	
	
}
