/*
 * Backs a file-browser list in which each row shows a FileItem from the current FileState: name,
 * optional size and date text, and an icon. getView binds the text at once. When an item has no
 * icon yet, getView queues it in pendingItems and releases one permit. A background
 * ThumbnailWorker, started by the first notifyDataSetChanged, takes queued items, or once eight
 * loads have been counted also scans for rows still lacking a view or icon, and resolves each icon
 * through resolveIcon. It then posts the row position to ThumbnailHandler, which copies the icon
 * into the row's ImageView on the handler's thread. notifyDataSetChanged resets the queue and scan
 * state, and release stops the worker and drops the shared static icons and references.
 */
package app.filebrowser;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Date;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;

import app.async.BitmapLoader;
import app.browser.core.theme.ThemeManager;
import com.lornelio.browser.R;
import app.base.lib.core.util.Logger;

public class FileDialogAdapter extends BaseAdapter implements ItemViewIds{
	/**
	 * Called on the worker thread, not the UI thread, after each item's icon has been resolved and
	 * its position message posted.
	 */
	public interface ItemLoadListener {
		public void onItemLoaded(int position);
	}
	/**
	 * One row's data: the cached size and date text, the icon and the last row view bound to it
	 * are all filled lazily.
	 */
	public static class FileItem implements Comparable<FileItem>{
		public String name=null;
		public String sizeText=null;
		public String path=null;
		public String dateText=null;
		public int type;
		public boolean directory=false;
		public boolean selected=false;
		public boolean disabled=false;
		/**
		 * Stays null until resolveIcon stores one; a null icon is what makes getView queue the
		 * item for the worker.
		 */
		public Drawable icon=null;
		/**
		 * Set by getView, the worker and ThumbnailHandler so the worker and handler can find the
		 * row that currently shows this item.
		 */
		public View view = null;
		public FileItem(String name, String path, int type, String size,
				boolean isFolder) {
			this(name,path,type,size,isFolder,false);
		}
		/**
		 * greyedOut sets disabled, which makes the item unselectable and makes a folder use
		 * folderSelectedIcon in getDefaultIcon.
		 */
		public FileItem(String name, String path, int type, String size,
				boolean isFolder,boolean greyedOut) {
			this.name=name;
			this.sizeText=size;
			this.type=type;
			this.path=path;
			this.directory = isFolder;
			this.disabled=greyedOut;
		} 
		
		public final boolean isDirectory() {
			return directory;
		}
		
		/**
		 * Synchronized with setIcon because the worker thread writes the icon while the UI thread
		 * reads it.
		 */
		public final synchronized Drawable getIcon() {
			return icon;
		}
		public final View getView(){
			return view;
		}
		/**
		 * Disabled items are never selectable; folders are selectable only while the static
		 * folderSelectable flag is true, and that flag is shared by every adapter.
		 */
		public final boolean isSelectable() {
			return !disabled && (!directory || folderSelectable);
		}
		
		public final String getName() {
			return name;
		}
		public final String getPath() {
			return path;
		}
		/**
		 * Inserts a comma every three characters from the right and expects plain digits: for
		 * "1234567", offset 4 gives "1234,567", then offset 1 gives "1,234,567", and length 1 ends
		 * the loop.
		 */
		public static  String addThousandsSeparators(String value) {
			int length = value.length();
			while(length > 3){
				int offset = length - 3;
				value = value.substring(0,offset)+","+value.substring(offset);
				length -= 3;
			}
			return value;
		}
		/**
		 * On first use, reads the file once and fills both cached strings, with the size formatted
		 * by Formatter.formatFileSize. If getDateText ran first, sizeText already holds the
		 * comma-grouped byte count and is returned unchanged.
		 */
		public final  String getSizeText(final Context context) {
			if(sizeText == null){
				final File ref = new File(path);
				sizeText = Formatter.formatFileSize(context, ref.length());
				// java.sql.Date.toString yields the yyyy-mm-dd form, with no time of day.
				dateText = new Date(ref.lastModified()).toString();
			}
			return sizeText;
		}
		public final int getType() {
			return type;
		}
		public final String getDateText() {
			// On first use, fills dateText and also sets sizeText to the raw byte count with
			// thousands separators, so whichever getter runs first fixes the size text format.
			if(dateText == null){
				final File ref = new File(path);
				sizeText = addThousandsSeparators(String.valueOf(ref.length()));
				dateText = new Date(ref.lastModified()).toString();
			}
			return dateText;
		}

		public final void setView(View view) {
			this.view = view;
		}

		public final synchronized void setIcon(Drawable icon) {
			this.icon = icon;
		}

		/**
		 * Directories sort before files, and items of the same kind order by case-sensitive
		 * String.compareTo. For example, a directory "b" compared with a file "a" returns -1, so
		 * the directory comes first.
		 */
		@Override
		public int compareTo(final FileItem another) {
			final FileItem node = another;
			if(node.directory){
				if(!directory){
					return 1;
				}
				else{
					return name.compareTo(node.name);
				}
			}else{
				if(directory){
					return -1;
				}else{
					return name.compareTo(node.name);
				}			
			}
		}
		
		
	}
	 public static String TAG = "FileDialog";
	 public PackageInfo packageInfo;
	 public AbsListView listView = null;
	 public boolean showSize = true;
	 public boolean showDate = false;
	 
	 /**
	  * 32 dp rounded to pixels: density 1.5 gives 48.5, truncated to 48.
	  */
	 public final int iconSizePx;

	 public static final float THUMB_SIZE_DP = 32.0f;
	 public static final int ROW_HEIGHT_DP = 45; 
	 public Handler handler = new ThumbnailHandler(this);
	 /**
	  * These icons are static and shared by every adapter. initIcons loads them while folderIcon
	  * is null, and release clears them all.
	  */
	 public static Drawable documentIcon = null;
	 public static Drawable folderIcon = null;
	 public static Drawable folderSelectedIcon = null;
	 public static Drawable webIcon = null;
	 public static Drawable videoIcon = null;
	 public static Drawable apkIcon = null;
	 public static Drawable imageIcon = null;
	 public static Drawable unknownIcon = null;
	 public static Drawable archiveIcon = null;
	 public static Drawable audioIcon = null;
	 /**
	  * Returned by getFileType and switched on by getDefaultIcon and resolveIcon to choose an
	  * icon.
	  */
	 public static final int TYPE_FOLDER = 1;
	 public static final int TYPE_DOCUMENT = 2;
	 public static final int TYPE_WEB = 3;
	 public static final int TYPE_VIDEO = 4;
	 public static final int TYPE_AUDIO = 5;
	 public static final int TYPE_IMAGE = 6;
	 public static final int TYPE_APK = 7;
	 public static final int TYPE_ARCHIVE = 8;
	 public static final int TYPE_OTHER = 9;
	 public Context context;
	 public FileState state;
	 public Resources resources;
	 public static final int MODE_ALL = 0;
	 public static final int MODE_FOLDERS = 1;
	 public static final int MODE_FILES = 2;
	 public PackageManager packageManager;
	 final public float density;
	 public boolean loading = false;
	 public ItemLoadListener listener = null;
	 /**
	  * Density is rounded to a whole number before multiplying by 45: density 1.5 gives 2 × 45 =
	  * 90, and 2.75 gives 3 × 45 = 135. resolveIcon divides an image's longer side by this to pick
	  * its sample size.
	  */
	 final public int thumbnailSizePx;
	 /**
	  * Created with the adapter but started only by the first notifyDataSetChanged.
	  */
	 public Thread workerThread = new Thread(new ThumbnailWorker());
	 /**
	  * getView releases one permit per entry it adds to pendingItems. The fair semaphore starts at
	  * zero, so the worker's acquire blocks until getView queues something.
	  */
	 public  Semaphore thumbnailPermits = new Semaphore(0,true);
	 /**
	  * Copy-on-write because getView adds on the UI thread while the worker reads and removes.
	  */
	 public CopyOnWriteArrayList<FileItem> pendingItems = new CopyOnWriteArrayList<FileItem>();

	 public boolean started = false;
	 /**
	  * The position where the worker's fallback scan resumes; resetLoading resets it to 0, and so
	  * does the worker once a scan has taken the last row.
	  */
	 public int scanIndex = 0;
	 /**
	  * Counts loads since the last reset; once it reaches getMaxQueued, the worker also scans for
	  * unloaded rows instead of only waiting on getView.
	  */
	 public int queuedCount = 0;
	 public int viewMode;
	 public LayoutInflater inflater;
	 
	 @Override
	 public int getTextViewId() {

	        return R.id.lf;

	 }
	  @Override
	  public int getLayoutId(){

	        return R.layout.e5;

	 }
	   @Override
	   public int getIconViewId(){

	        return R.id.ld;

	 }
	/**
	 * Static, so setFolderSelectable changes selectability for the items of every adapter at once.
	 */
	public static boolean folderSelectable = true;
	public boolean running = true;
	

	
	  /**
	   * Clears queue state before the list is redrawn. Removing what=0 messages stops positions
	   * from the old list being applied to the new one. Draining the permits keeps their count
	   * matched to the now-empty pendingItems.
	   */
	  private void resetLoading() {

		    queuedCount = 0;

		    scanIndex = 0;

		    handler.removeMessages(0);

		    while(thumbnailPermits.tryAcquire()) ; // drain all permits

		    pendingItems.clear();

		  }



		/**
		 * The ThumbnailHandler field is created during construction with Handler's no-argument
		 * constructor, so the constructing thread needs a Looper, normally the main thread. A null
		 * FileState becomes an empty one at ImageUtils.DEFAULT_PATH.
		 */
		public FileDialogAdapter(Context context,FileState lis,int mode) {
			this.context = context;
			this.state = lis;
			if(state == null){
				state = new FileState(new ArrayList<FileItem>(),null,ImageUtils.DEFAULT_PATH);
			}
			this.resources = context.getResources();
			this.packageManager= context.getPackageManager();
			final DisplayMetrics metrics = resources.getDisplayMetrics();
			density = metrics.density;
			iconSizePx = (int) (THUMB_SIZE_DP * density + 0.5f);
			thumbnailSizePx = (int) (density + 0.5f) * ROW_HEIGHT_DP;
			inflater = LayoutInflater.from(context);
			viewMode = mode;
			
			initIcons();
		}
		
		/**
		 * Loads the shared icons once per process; after release clears them, the next adapter
		 * constructed reloads them.
		 */
		private void initIcons(){
			if(resources != null && folderIcon == null){
				folderIcon=resources.getDrawable(R.drawable.p5);
				folderSelectedIcon=resources.getDrawable(R.drawable.p6);
				documentIcon = resources.getDrawable(R.drawable.u9);
				webIcon = resources.getDrawable(R.drawable.p7);
				videoIcon = resources.getDrawable(R.drawable.u6);
				audioIcon = resources.getDrawable(R.drawable.u7);
				imageIcon = resources.getDrawable(R.drawable.u8);
				apkIcon = resources.getDrawable(R.drawable.u5);
				archiveIcon = resources.getDrawable(R.drawable.ua);
				unknownIcon = resources.getDrawable(R.drawable.u_);
			}
		}
		public FileState getState(){
			return state;
		}
		/**
		 * Setting running to false ends the worker loop. The interrupt wakes the worker if it is
		 * blocked in acquire, and the resulting InterruptedException is caught in run, which ends
		 * the thread. The icons are static, so clearing them here affects every adapter.
		 */
		public void release(){
			    handler.removeCallbacksAndMessages(null);

			    running = false;

			    if(workerThread != null){
			    	Thread ref = workerThread;
			    	workerThread = null;
			    	ref.interrupt();
			    }
			    folderIcon = null;
			    folderSelectedIcon = null;
			    documentIcon = null;
			    webIcon = null;
			    videoIcon = null;
			    audioIcon = null;
			    imageIcon = null;
			    apkIcon = null;
			    archiveIcon = null;
			    unknownIcon = null;
			    context = null;
			    resources = null;
				state = null;
				inflater = null;
				packageManager = null;
				packageInfo = null;
				listView = null;
				
			    
		}
	
		@Override
		public int getCount() {

			// Returns 0 when state or its list is null, for example after release.
			return state != null && state.items != null?state.items.size():0;

		}
	
		@Override
		public Object getItem(int position) {

			// Returns the position itself rather than the FileItem, so callers must read
			// state.items for the data.
			return position;

		}
      
		@Override
		public long getItemId(int position) {

			return position;

		}
     public synchronized boolean isLoading(){
	    	return loading;
    }
    public static boolean isRunning(FileDialogAdapter adapter){
    	return adapter.running;
    }
   public static int getQueuedCount(FileDialogAdapter adapter){
	   return adapter.queuedCount;
   }
   public static boolean isFolderSelectable(){
	   return folderSelectable;
   }
   public  int getMaxQueued() {

	    return 8;

	  }
	  @Override
	public void notifyDataSetChanged() {

	    // Resetting before super.notifyDataSetChanged means that rows redrawn afterwards re-queue
	    // their items into an empty queue.
	    resetLoading();



	    if (!started) {

	        // The started flag ensures the thread is started at most once; Thread.start cannot be
	        // called twice.
	        if (!workerThread.isAlive())

	           workerThread.start();

	        started = true;

	    }



	    super.notifyDataSetChanged();

	  }


	  public static int nextQueueSlot(FileDialogAdapter adapter) {
		  // Post-increment returns the count before the load; only the worker calls it.
		  return adapter.queuedCount++;
	  }
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Returns null for an empty list; otherwise position must be a valid index into
		// state.items.
		if(state.items.size() == 0 ){
			return null;
		}
		final FileItem item = state.items.get(position);
		ViewHolder holder = null;
		View view = null;
		if(convertView == null){
			view = inflater.inflate(getLayoutId(), null,false);
			holder = new ViewHolder(view);
			item.setView(view);		
		}else{
		    view = convertView;
		    // The holder comes from the view's tag, which the ViewHolder constructor set when the
		    // row was first inflated.
		    holder = (ViewHolder)view.getTag();
		    item.setView(view);
		}
		bindHolder(holder,item);
		Drawable icon = item.getIcon();
		final ImageView imageView = holder.getIconView(getIconViewId());
	   // When there is no icon, the item is queued and one permit released, and the ImageView
	   // keeps whatever drawable the recycled row showed until ThumbnailHandler sets the resolved
	   // icon.
	   if(icon == null ){
	    	pendingItems.add(item);
	    	Logger.debug("getView","updateInfos.add(fInfo) position = "+position);
		    thumbnailPermits.release();
	   }else{
		   imageView.setImageDrawable(icon);
	   }	   
		TextView titleTV = holder.getNameView();
		// A row marked checked is unmarked and its name text reset to black.
		if(holder.isChecked()){
			holder.uncheck();
			titleTV.setTextColor(Color.BLACK);
		}
	    return view;
	}
	   class ThumbnailWorker implements Runnable {

		    /**
		     * Reads the head without removing it; an empty list throws IndexOutOfBoundsException,
		     * which becomes null here.
		     */
		    private FileItem peekPending() {
		        try {
		            return pendingItems.get(0);
		        } catch (IndexOutOfBoundsException e) {
		            return null;
		        }
		    }

		    /**
		     * Runs on the worker thread. It counts the load and makes sure the item has a row
		     * view, inflating one whose holder tags itself if none exists. It then resolves the
		     * icon, posts what=0 with the position in arg1 for ThumbnailHandler, and finally calls
		     * the listener.
		     */
		    private void loadItem(FileItem item,int position) {

		      nextQueueSlot(FileDialogAdapter.this);
		      
			View view = item.getView();
			if( view == null){
				view  =  inflater.inflate(getLayoutId(), null,false);
				new ViewHolder(view);
				item.setView(view);
			}else{
				item.setView(view);
			}
			resolveIcon(item);
		        Message message = handler.obtainMessage(0, position, 0);

		        handler.sendMessage(message);

		        ItemLoadListener ref = listener;
		        if(ref != null){
		        	ref.onItemLoaded(position);
		        }
		    }
		     
		    @Override

		    public void run() {

		        FileItem item = null;
		        int pos = 0;
		        try {	
		        while(isRunning(FileDialogAdapter.this)) {		       
		            boolean fromQueue = true;
		            loading = true;    
		            // A permit that is available at once means getView queued an item, so that
		            // item is served first.
		            if(thumbnailPermits.tryAcquire()) {             	  			       
		            		item = peekPending();
		            		// There is no queued item behind this permit, so the loop goes round
		            		// again rather than load null.
		            		if (item == null) continue;
		            		pos = state.items.indexOf(item);
		            }else {
		            
		               int ctrl = getCount();
		               int found = -1;

		                  // Scanning starts only after getMaxQueued loads. From a fresh reset, the
		                  // worker therefore first blocks in acquire and loads only what getView
		                  // asks for; after eight loads it also picks rows between requests.
		                  if (getQueuedCount(FileDialogAdapter.this) >= getMaxQueued()) {

		                      for (int i = scanIndex; i < ctrl; i++) {

		                          item = state.items.get(i);
		                          // Pick the next item that still lacks a view or an icon
		                          if (item.getView() == null || item.getIcon() == null) {

		                              scanIndex = i + 1;
		                              found = i;
		                              break;

		                          }

		                 }     

		                 }

		                if (found >= 0) {

		                    fromQueue = false;
		                    pos = found;

		                 } else {

		                    // The previous scan took the final row, so the next scan restarts from
		                    // the top.
		                    if (scanIndex >= ctrl) {

		                         scanIndex = 0;

		                         continue;

		                    }

		                    // Wait until getView queues an item
		                    thumbnailPermits.acquire();
		                    item = peekPending();
		                    if (item == null) continue;
		                    pos = state.items.indexOf(item);

		                 } 

		            }

		            // Only queued items are removed. remove drops the first equal entry, so an
		            // item that getView queued twice keeps one entry and one permit.
		            if (fromQueue) {
		                pendingItems.remove(item);
		            }
		            loadItem(item,pos);

		        }

		        } catch(Exception e) {
		        	// Any exception, including the InterruptedException caused by release, ends
		        	// the loop and the thread. Because started stays true, the thread is not
		        	// started again.
		        	e.printStackTrace();
		        }

		    }



		}








	/**
	 * Swaps the listing without touching the queue or scan state; only notifyDataSetChanged resets
	 * those.
	 */
	public void setState(FileState state){
		this.state =  state;
	}
	public void setPath(String path){
		state.path = path;
	}
	 /**
	  * A null item gets unknownIcon, and a disabled folder gets folderSelectedIcon. Every result
	  * is null if no adapter has loaded the static icons or release has cleared them.
	  */
	 public static final Drawable getDefaultIcon(FileItem flvo)  {        
	        Drawable iicon = null;
          if(flvo == null){
        	  return unknownIcon;
          }
	        switch(flvo.type) {
	        case TYPE_FOLDER:
	            iicon = (flvo.disabled? folderSelectedIcon : folderIcon );
	            break;
	        case TYPE_DOCUMENT:            
	            iicon = documentIcon;
	            break;
	        case TYPE_WEB:               
	            iicon = webIcon;
	            break;
	        case TYPE_VIDEO:               
	            iicon = videoIcon;
	            break;
	        case TYPE_AUDIO:               
	            iicon = audioIcon;
	            break;
	        case TYPE_IMAGE:
	            iicon = imageIcon;
	            break;
	        case TYPE_APK:               
	             iicon = apkIcon;
	            break;
	        case TYPE_ARCHIVE:               
	            iicon = archiveIcon;
	            break;
	        default:
	            iicon = unknownIcon;
	            break;
	        }    
	        return iicon;    
	    }
  
  public void setListView(AbsListView listView){
	  this.listView = listView;
  }
  
	/**
	 * Directories show only the folder-name view, while files show the name plus the details
	 * panel. Size and date text are filled only when showSize or showDate is set, and the first
	 * call reads the file on the calling thread.
	 */
	public void bindHolder(final ViewHolder holder,final FileItem item) {
		final TextView folderName = holder.getFolderNameView();
		folderName.setVisibility((item.directory ? View.VISIBLE : View.GONE));
		final View fileDetailsLP = holder.getFileDetails();
		fileDetailsLP.setVisibility((item.directory ? View.GONE: View.VISIBLE));
		if(item.directory){
			folderName.setText(item.name);
		}else{
			holder.getNameView().setText(item.name);
			final TextView sizeTV = holder.getSizeView();
			if(showSize && !item.directory){
					sizeTV.setText(item.getSizeText(context));
			}else{
				sizeTV.setText("");
			}
			final TextView dateTV = holder.getDateView();
			if(showDate){
				dateTV.setText(item.getDateText());
			}else{
				dateTV.setText("");
			}
		}
	}
	/**
	 * Binds a row synchronously: it builds a new holder, which retags the view, and resolves the
	 * icon on the calling thread, which may decode an image or parse an APK.
	 */
	public  void bindView(final View view, final FileItem data)  {
		final ViewHolder holder = new ViewHolder(view);
	     data.setView(view);
		bindHolder(holder,data);
		Drawable icon = resolveIcon(data);
		final ImageView imageView=holder.getIconView(getIconViewId());
		   if(icon!= null)
		     imageView.setImageDrawable(icon); 
		TextView titleTV = holder.getNameView();
		if(holder.isChecked()){
			holder.uncheck();
			titleTV.setTextColor(Color.BLACK);
		}
	}
	public void setListener(ItemLoadListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Reads an APK's application icon without installing it, using reflection on the non-public
	 * PackageParser and AssetManager APIs. It parses the package for its ApplicationInfo, loads
	 * the APK path into a new AssetManager, wraps that in Resources with this context's metrics
	 * and configuration, and fetches the icon by id. Any failure prints a stack trace and returns
	 * null, so resolveIcon falls back to the type icon.
	 */
	public Drawable loadApkIcon(String archiveFilePath) { 
    	Drawable icon = null;
    	Resources pRes = null;
    	ApplicationInfo appInfo = null;
    	if (archiveFilePath == null){
    		return null;
    	}
        try {
        	 Class packageParserClass = Class.forName("android.content.pm.PackageParser");
             Class[] typeArgs = new Class[1];
             typeArgs[0] = String.class;
             Constructor packageParserConstructor = packageParserClass.getConstructor(typeArgs);
             Object[] valueArgs = new Object[1];
             valueArgs[0] = archiveFilePath;
             Object packagePareser = packageParserConstructor.newInstance(valueArgs);
             DisplayMetrics metrics = new DisplayMetrics();
             metrics.setToDefaults();
             final Method method = packageParserClass.getDeclaredMethod("parsePackage", new Class[] {File.class, String.class, DisplayMetrics.class, Integer.TYPE });
             final Object pkg =  method.invoke(packagePareser, new Object[] {new File(archiveFilePath),archiveFilePath, metrics, Integer.valueOf(0) });
             final Field appInfoM = pkg.getClass().getDeclaredField("applicationInfo");
             appInfo = (ApplicationInfo)appInfoM.get(pkg);
             final Class assetMagRClazz = Class.forName("android.content.res.AssetManager");
             final Constructor assetMagRCt = assetMagRClazz.getConstructor((Class[])null);
             final Object assetMag = assetMagRCt.newInstance((Object[])null);
             final Class[] assetMagPath = new Class[1];
             assetMagPath[0] = String.class;           
            
    		 final Method assetMag_addAssetPathMtd =assetMagRClazz.getDeclaredMethod("addAssetPath", assetMagPath);
             assetMag_addAssetPathMtd.invoke(assetMag, archiveFilePath);
             final Resources res = context.getResources();
             final Constructor resCt = Resources.class.getConstructor(new Class[]{assetMag.getClass(),res.getDisplayMetrics().getClass(),res.getConfiguration().getClass()});
             pRes = (Resources)resCt.newInstance(new Object[]{assetMag,res.getDisplayMetrics(),res.getConfiguration()});
             // An icon id of 0 means the APK declares no icon, so the result stays null.
             if (appInfo.icon != 0) {
                 icon = pRes.getDrawable(appInfo.icon);
             }
        } catch (Exception e) {
        	e.printStackTrace(); 
        }
        return icon;
 }
	/**
	 * Loads the item's icon unless one is already set.
	 *
	 * @return the item's icon
	 */
	public  Drawable resolveIcon(FileItem item){
		Drawable drawable = item.getIcon();
		if(drawable != null)
			 	return drawable;
		// Only images and APKs get item-specific icons; every other type takes its static default.
		switch(item.type){
		case FileDialogAdapter.TYPE_IMAGE:

		    BitmapFactory.Options options = new BitmapFactory.Options();
	
		    // RGB_565 uses two bytes per pixel and no alpha, halving memory compared with
		    // ARGB_8888.
		    options.inPreferredConfig = Bitmap.Config.RGB_565;

		    // The first pass decodes only the bounds, so outWidth and outHeight are known before
		    // any pixels are allocated.
		    options.inJustDecodeBounds = true;



		    BitmapLoader.decodeFile(item.getPath(), options);



		    options.inJustDecodeBounds = false;

		    int width = options.outWidth;

		    int height = options.outHeight;



		    // The sample size is the longer side divided by thumbnailSizePx: a 4000×3000 image
		    // with thumbnailSizePx 90 gives 4000 / 90 = 44, and a side shorter than 90 gives 0.
		    if (width > height) {

		        options.inSampleSize = width / thumbnailSizePx;

		    } else {

		        options.inSampleSize = height / thumbnailSizePx;

		    }


		    final Bitmap chicoir = BitmapLoader.decodeFile(item.getPath(), options);

		    

		    // A failed decode, which returns null, falls back to the image type icon.
		    if (chicoir != null) {

		    	drawable = new BitmapDrawable(resources, chicoir);

		    } else {

		    	drawable = getDefaultIcon(item);

		    }
		    break;
		    case FileDialogAdapter.TYPE_APK:
		    final Drawable apkDrawable = this.loadApkIcon(item.path);

			if (apkDrawable != null)

				drawable = apkDrawable;

			else

				drawable = getDefaultIcon(item);
		    break;
		    default:
				drawable = getDefaultIcon(item);		    
		}
		// Caching the icon on the item means later getView calls bind it directly and resolveIcon
		// returns early.
		item.setIcon(drawable);
		return drawable;
	}
	    /**
	     * The directory test comes first whatever the extension is, and fileref must not be null.
	     * A null extension gives TYPE_OTHER, and matching is case-insensitive, so "JPG" gives
	     * TYPE_IMAGE.
	     */
	    public static final int getFileType(String ext,File fileref) {

	        if(fileref.isDirectory()) return FileDialogAdapter.TYPE_FOLDER;
	        if(ext == null)return FileDialogAdapter.TYPE_OTHER;
	        if(ext != null)ext = ext.toLowerCase();
	        if(ext.equals("txt") || ext.equals("doc")|| ext.equals("pdf")) {
	            return FileDialogAdapter.TYPE_DOCUMENT;
	        }else if(ext.equals("html") || ext.equals("htm")  || ext.equals("chm")|| ext.equals("xml") || ext.equals("webarchivexml") || ext.equals("dzq")) {
	            return FileDialogAdapter.TYPE_WEB;
	        }else if(ext.equals("jpeg") || ext.equals("jpg") || ext.equals("bmp")|| ext.equals("gif")|| ext.equals("png")) {
	            return  FileDialogAdapter.TYPE_IMAGE;
	        }else if(ext.equals("rmvb") || ext.equals("rmb") || ext.equals("avi")|| ext.equals("wmv")|| ext.equals("mp4")|| ext.equals("3gp") || ext.equals("flv")) {
	            return FileDialogAdapter.TYPE_VIDEO;
	        }else if(ext.equals("mp3")||ext.equals("wav") || ext.equals("wma")) {
	            return FileDialogAdapter.TYPE_AUDIO;
	        }else if(ext.equals("apk")) {
	            return FileDialogAdapter.TYPE_APK;
	        }else if (ext.equals("zip")||ext.equals("tar")||ext.equals("bar")
	                ||ext.equals("bz2")||ext.equals("bz")||ext.equals("gz")
	                ||ext.equals("rar")) {
	            return  FileDialogAdapter.TYPE_ARCHIVE;
	        }
	        return FileDialogAdapter.TYPE_OTHER; 
	     }
	    
    	  public void setFolderSelectable (boolean selectable) {
    		  folderSelectable=selectable;
    	  }
    /**
     * Tags its row view with itself so that getView and ThumbnailHandler can recover it. Child
     * views are looked up on first use and then cached.
     */
    protected   class ViewHolder {
    	public TextView folderNameView = null;
    	public TextView nameView = null;
        public TextView sizeView = null;
        public TextView dateView = null;
        public ImageView iconView = null;
        public boolean checked;
        public View fileDetails = null;
        public View itemView = null;
	
		public ViewHolder(final View v){
			itemView = v;
			itemView.setTag(this);
			applyStyle(ThemeManager.instance.isNightMode());
		}
		public final void check(){
			checked = true;
		}
		public final void uncheck(){
			checked = false;
		}
		public final TextView getDateView() {
			if(dateView == null){
				dateView =   (TextView)itemView.findViewById(R.id.lc);
			}
			return dateView;
		}
	
		public final View getFileDetails() {
			if(fileDetails == null){
				fileDetails = itemView.findViewById(R.id.la);
			}
			return fileDetails;
		}
	
		public final TextView getFolderNameView() {
			if(folderNameView == null){
				folderNameView =  (TextView)itemView.findViewById(R.id.m0);
			}
			return folderNameView;
		}
		public final TextView getNameView() {
			if(nameView == null)
				nameView = (TextView)itemView.findViewById(getTextViewId());
			return nameView;
		}
	
		public final TextView getSizeView() {
			if(sizeView == null)
				sizeView =   (TextView)itemView.findViewById(R.id.lg);
			return sizeView;
		}
		public final boolean isChecked(){
			return checked;
		}
		public final ImageView getIconView(final int iconViewID){
			if(iconView == null)
				iconView = (ImageView)itemView.findViewById(iconViewID);
			return iconView;
		}
		/**
		 * Does nothing once release has cleared context. Otherwise it sets the folder-name color
		 * and row background for night or day mode.
		 */
		public void applyStyle(final boolean isNight){	
			if(context != null){
				final int color = context.getResources().getColor(isNight ?
				R.color.m3: R.color.sw);
				getFolderNameView().setTextColor(color);
				itemView.setBackgroundResource(isNight?R.drawable.gb:R.drawable.j1);
			}
		}
	}

}
