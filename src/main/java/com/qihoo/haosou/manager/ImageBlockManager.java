/*
 * Holds the app-wide image-blocking switch, seeded from ImageBlockPrefs when first created.
 * Turning it on or off saves the new value, posts a sticky ImageBlockChangedEvent, shows a toast
 * and records usage counts; setting the value it already has does nothing.
 */
package com.qihoo.haosou.manager;

import android.widget.Toast;

import com.qihoo.haosou.QihooApplication;
import com.qihoo.haosou._public.event.ImageBlockChangedEvent;
import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou._public.funccount.UrlCount;
import com.qihoo.haosou.constants.ImageBlockPrefs;
import com.qihoo.haosou.subscribe.vertical.wallpaper.R;

public class ImageBlockManager {
	/**
	 * Volatile so the double-checked lock in getInstance never hands out a partly built instance.
	 */
	private volatile static ImageBlockManager instance;
	
	private boolean imageBlockEnabled = false;
	
	private ImageBlockManager(){
		imageBlockEnabled = ImageBlockPrefs.isImageBlockOn();
	}
	
	public static ImageBlockManager getInstance(){
		if(instance == null){
			synchronized(ImageBlockManager.class){
				if(instance == null){
					instance = new ImageBlockManager();
				}
			}
		}
		return instance;
	}
	
	public void setImageBlock(boolean enable){
		// Only a real change persists, notifies and counts, so repeated calls with the same value
		// have no side effects.
		if(enable != imageBlockEnabled){
			imageBlockEnabled = enable;
			ImageBlockPrefs.setImageBlockOn(imageBlockEnabled);
			// Posted sticky, so subscribers that register later still receive the current setting.
			QEventBus.getEventBus().postSticky(new ImageBlockChangedEvent(imageBlockEnabled));
			
			String notice = enable ? QihooApplication.getAppContext().getResources().getString(R.string.change_img_block_on_mode) : 
				QihooApplication.getAppContext().getResources().getString(R.string.change_img_block_off_mode);
			Toast.makeText(QihooApplication.getAppContext(), notice, Toast.LENGTH_LONG).show();
			
			UrlCount.functionCount(UrlCount.FunctionCount.ImageBlock);
			UrlCount.functionCount(UrlCount.FunctionCount.ImageBlockStat, imageBlockEnabled);
		}
	}
	
	public boolean isImageBlock(){
		return imageBlockEnabled;
	}
	

}
