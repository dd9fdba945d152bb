/*
 * Decides for each URL whether sliding is allowed, using a list of substrings read from a fixed
 * file: a URL that contains any entry is blocked. Results go into a cache of at most
 * MAX_CACHE_SIZE URLs with oldest-first eviction. getSlideState fills it on the calling thread,
 * and prefetch hands a URL to URLCheckTask. The list is read when the shared instance is built and
 * again on each setMode call. With no file or an empty list, getSlideState returns null and
 * prefetch does nothing.
 */
package app.async;

import android.text.TextUtils;

import app.base.lib.core.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class SlideBlockList implements ListFileManager.BlockListListener {
	
	public static SlideBlockList instance = null;

	public static final int MODE_ALLOW = 0;
	public static final int MODE_BLOCK = 1;
	public static final int MAX_CACHE_SIZE = 100;
	public String[] blockList = null;
	/**
	 * Maps a URL to a two-slot array whose first slot is the allowed flag; the second is always
	 * false.
	 */
	public ConcurrentHashMap<String, boolean[]> resultCache = new ConcurrentHashMap<String, boolean[]>();
	/**
	 * Cached URLs in insertion order; index 0 is the oldest and is evicted first. It also serves
	 * as the lock for cache writes.
	 */
	public ArrayList<String> recentKeys = new ArrayList<>();

	public SlideBlockList(){
		loadBlockList();
	}

	/**
	 * The list file is read during construction, on whichever thread makes the first call.
	 */
	public static SlideBlockList getInstance(){
		if(instance == null){
			instance = new SlideBlockList();
		}

		return instance;
	}

	/**
	 * Blank lines are skipped, but kept lines are not trimmed, so spaces around an entry become
	 * part of the match. If the file is missing or reading fails, blockList keeps its earlier
	 * value, because it is only assigned after a full read.
	 */
	private void loadBlockList(){
		File file = new File(getLabel());
		if(file.exists() && file.isFile()){
			ArrayList<String> list = new ArrayList<String>();
			FileReader reader = null;
			BufferedReader br = null;

			try{
				reader = new FileReader(file);
				br = new BufferedReader(reader);

				String line;
				while ((line = br.readLine()) != null) {
					if(!TextUtils.isEmpty(line.trim())){
						list.add(line);
					}
				}

				blockList = new String[list.size()];
				list.toArray(blockList);
			}
			catch (Exception e){
				Logger.error(SlideBlockList.class.getSimpleName(), ErrorFormatter.format(e));
			}
			finally {
				if(null != reader){
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if(null != br){
					try {
						br.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}
	}

	/**
	 * Skipped when there is no list, the URL is empty or "about:blank", or the URL is already
	 * cached. Exceptions from creating or running the task are swallowed.
	 */
	public void prefetch(String url){
		if(blockList != null && blockList.length > 0
				&& !TextUtils.isEmpty(url) && !"about:blank".equals(url)
				&& !resultCache.containsKey(url)){
			try{
				URLCheckTask checkTask = new URLCheckTask(this, url);
				checkTask.execute();
			}
			catch (Exception e){}
		}
	}

	/** works out the slide state of a loaded page's url in the background */
	public void filter(String url){
		prefetch(url);
	}

	public static void putCache(SlideBlockList checker, String url, boolean canSlide){
		checker.cacheResult(url, canSlide);
	}

	/**
	 * Scans the list directly, without reading or writing the cache.
	 */
	public static boolean canSlideTo(SlideBlockList checker, String url){
		return checker.isAllowedUrl(url);
	}

	public boolean[] getSlideState(String url){
		if(blockList == null || blockList.length <= 0 || TextUtils.isEmpty(url) || "about:blank".equals(url)){
			return null;
		}

		if(!resultCache.containsKey(url)){
			boolean result = isAllowedUrl(url);
			cacheResult(url, result);
		}

		return resultCache.get(url);
	}

	private boolean isAllowedUrl(String url){
		if(blockList != null && blockList.length > 0){
			for (int i = 0, size = blockList.length; i < size; i++){
				if(url.contains(blockList[i])){
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Checks the key again under the lock so a URL is never added to recentKeys twice. Once 100
	 * URLs are held, adding the 101st first removes the oldest from both structures.
	 */
	private void cacheResult(String url, boolean result){
		synchronized (recentKeys){
			if (resultCache.containsKey(url)){
				return;
			}

			if(recentKeys.size() >= MAX_CACHE_SIZE){
				resultCache.remove(recentKeys.get(0));
				recentKeys.remove(0);
			}

			recentKeys.add(url);
			boolean[] slideState = {true, false};
			slideState[0] = result;
			resultCache.put(url, slideState);
		}
	}
	
	@Override
	public void setMode(int mode) {
		loadBlockList();
	}

	@Override
	public int getMode() {
		return MODE_ALLOW;
	}

	@Override
	public String getLabel() {
		return "/data/data/com.lornelio.browser/files/can_not_slide_list";
	}
}
