/*
 * Splits an HTTP download into a parent row and part rows in the downloads content provider, and
 * keeps those rows in step. run() opens a connection, and startDownload() branches on the row's
 * threadId. A new or restarted download reads the response headers, then either inserts PART_COUNT
 * part rows under a parent marked -3 or falls back to one SinglePartDownloadTask. A part row
 * (threadId 0 or more) is handed to a PartDownloadTask on the executor. The static helpers handle
 * later row changes: updatePartToParent() sums the parts into the parent, and updateParentToPart()
 * pushes the parent's deleted flag and control down to its parts, while minBlockBytes, set from
 * the network type, decides whether a file is large enough to split.
 */
package app.download2;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.lornelio.browser.component.BrowserApplicationContext;
import com.lornelio.browser.download.DownloadNotification;
import com.lornelio.browser.download.DownloadTask;
import com.lornelio.browser.download.StopRequestException;
import com.lornelio.browser.util.NetStateUtil;

import app.account.FileSizeFormatter;
import app.base.lib.core.util.Logger;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * One task runs per download row. The row's threadId, read into RequestState, picks which start
 * path below runs, and the outcome code is left in the inherited resultStatus.
 */
public class MultiDownloadTask extends DownloadTask {

	public static final String TAG = "MultiDownloadTask";
	
	/**
	 * Receives every PartDownloadTask and SinglePartDownloadTask this task starts; run() returns
	 * at once when it is null.
	 */
	public final ExecutorService executor;
	/**
	 * supposed as from slow to fast
	 */
	public static final int MIN_BLOCK_BYTES = 1024 * 100;
	/**
	 * configureBlockSize() divides these by PART_COUNT to get the per-part minimum, except in the
	 * 3G case, which uses MIN_BLOCK_BYTES whole.
	 */
	public static final int SMALL_BLOCK_BYTES = 1024 * 500;
	public static final int MEDIUM_BLOCK_BYTES = 1024 * 1024;
	public static final int LARGE_BLOCK_BYTES = 1024 * 1024 * 2;
	
	// minimal bytes of every part, set from the network type in configureBlockSize()
	public static int minBlockBytes = 1024;
	
	public static final int STATUS_SINGLE_FALLBACK = 708;
	
	/**
	 * Serves both as the number of part rows inserted for a split and as the divisor for the block
	 * size and the split threshold.
	 */
	public static final int PART_COUNT = 5;

	public MultiDownloadTask(DownloadInfo info, ExecutorService executor,
			Context context, DownloadListener2 listener, DownloadHeaderProvider headerProvider) {
		super(info, context, listener, headerProvider);
		this.executor = executor;
	}
	
	/**
	 * Called after a row changes. It refreshes info from the reader, then acts on threadId: a part
	 * (0 or more) is folded into its parent and notifications are redrawn, and a split parent (-3)
	 * pushes its state to its parts and then either redraws notifications or cancels its own. A -4
	 * row only fires info.onUpdated(), and any other threadId is refreshed but gets no callback.
	 */
	public static void updateMultiThreadDownloadInfo(DownloadInfo.DownloadInfoReader reader, DownloadInfo info,
			Map<Long, DownloadInfo> downloads) {
		FileUtils.BrowserLogger.log(TAG, "#updateMultiThreadDownloadInfo : ");
		BrowserApplicationContext context = BrowserApplicationContext.instance;
		if(context == null){
			return;
		}
		DownloadNotification notification = DownloadNotification.getInstance(context);
		// Visibility and status are captured before fillFrom() overwrites them, so the before and
		// after values can reveal a transition.
		int oldVisibility = info.visibility;
		int oldStatus = info.status;
		reader.fillFrom(info);
		int threadId = info.threadId;
		if(threadId >= 0){
			updatePartToParent(info);
			if(downloads != null){
				notification.updateNotifications(downloads.values());
			}
			info.onUpdated();
		}else if(threadId == -3){
			updateParentToPart(info);
			// The parent's notification is cancelled when the row has just become complete, when
			// it is complete and its visibility has just left 1, or when control is 1. In every
			// other case all notifications are redrawn from the downloads map.
			boolean hiddenAfterCompletion = oldVisibility == 1 && info.visibility != 1
					&& DownloadContract.Downloads.isStatusCompleted(info.status);
			boolean justCompleted = !DownloadContract.Downloads.isStatusCompleted(oldStatus)
					&& DownloadContract.Downloads.isStatusCompleted(info.status);
			boolean paused = info.control == 1;
			if(!hiddenAfterCompletion && !justCompleted && !paused){
				if(downloads != null){
					notification.updateNotifications(downloads.values());
				}
			}else{
				NotificationHelper.getInstance().cancelNotification(context, (int) info.id);
				FileUtils.BrowserLogger.log(TAG, "#updateMultiThreadDownloadInfo : cancelNotification-$info#mId = " + info.id);
			}
			info.onUpdated();
		}else if(threadId == -4){
			info.onUpdated();
		}
	}
	
	/**
	 * finalStatus starts at 491, and only a StopRequestException replaces it with its own code, so
	 * any other Throwable ends with 491. Once the request is attempted, the finally block stores
	 * that value in resultStatus. A row that is already complete skips the network and only has
	 * its stored status confirmed as 200.
	 */
	@Override
	public void run() {
		FileUtils.BrowserLogger.log(this, "#run : ");
		if(mInfo == null || executor == null || mContext == null)
			return;
		if (DownloadTask.isDownloadCompleted(mInfo)) {
			markSuccessIfNeed(mInfo);
			return;
		}
		int finalStatus = 491;
		RequestState rs = new RequestState(mInfo);

		HttpURLConnection conn = null;
		try {
			URL url = new URL(rs.url);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(25000);
			conn.setReadTimeout(25000);
			// A row that already has bytes written is treated as a resume when the request headers
			// are added.
			boolean isResume = mInfo.currentBytes > 0;
			addRequestHeaders(rs, conn, isResume);
			startDownload(rs, conn, isResume);
		} catch (StopRequestException e) {
			String errMsg = e.getMessage();
			String message = "Aborting request for download mNumFailed:" + mInfo.numFailed + " id : " + mInfo.id + ": " + errMsg + " e " + Log.getStackTraceString(e) + " url : " + rs.url;
			Logger.error("DownloadManager", message);
			Logger.println(Log.WARN, "DownloadManager", message, e, new Object[0]);
			finalStatus = e.mFinalStatus;
			// Share-image downloads get the share-failure notification state. Other downloads get
			// the error state only when their visibility is 1 and they are not deleted.
			if (mInfo.extra != null && mInfo.extra.equals("share_image_extra")) {
				DownloadNotification.currentStatus = DownloadNotification.Status.share_photo_fail;
			} else if (mInfo.visibility == 1 && !mInfo.deleted) {
				DownloadNotification.currentStatus = DownloadNotification.Status.download_error;
			}
		} catch (Throwable ex) {
			String errMsg = ex.getMessage();
			Logger.logException(TAG, "Exception for id " + mInfo.id + ": " + errMsg, ex);
		} finally {
			if (conn != null)
				conn.disconnect();
			resultStatus = finalStatus;
		}
	}
	
	/**
	 * Null arguments or an already completed state end the call without touching the connection;
	 * otherwise exactly one branch runs for the threadId value.
	 */
	private void startDownload(RequestState state, HttpURLConnection conn,
			boolean resuming) throws StopRequestException, RetryDownload {
		FileUtils.BrowserLogger.log(this, "#startDownload : ");
		if(state == null || conn == null){
			return;
		}
		if (DownloadTask.isStateCompleted(state)) {
			markSuccessIfNeed(mInfo);
			return;
		}
		// a negative threadId marks the kind of download, a part carries its index
		if(state.threadId == -1 || state.threadId == -6){
			startNewDownload(state, conn, resuming);
		}else if(state.threadId == -4){
			FileUtils.BrowserLogger.log(this, "#startDownload : "
					+ "restart download thread : mInfo.mId = " + mInfo.id);
			restartNewDownload(state, conn, resuming);
		}else if(state.threadId == -2){
			FileUtils.BrowserLogger.log(this, "#startDownload : "
					+ "[Again But Not Need] call to start single download thread : mInfo.mId = " + mInfo.id);
		}else if(state.threadId == -5){
			FileUtils.BrowserLogger.log(this, "#startDownload : "
					+ "[Old Version] call to start single download thread : mInfo.mId = " + mInfo.id);
			// A -5 row goes straight to a single-part task, with no request and no header reading
			// here.
			startSingleDownloadThread();
		}else if(state.threadId == -3){
			FileUtils.BrowserLogger.log(this, "#startDownload : "
					+ "[Again But Not Need] call to start multi download thread : mInfo.mId = " + mInfo.id);
		}else if(state.threadId >= 0){
			FileUtils.BrowserLogger.log(this, "#startDownload : "
					+ "start multi part download thread : mInfo.mId = " + mInfo.id
					+ ", mInfo.mParentId = " + mInfo.parentId);
			// A part row already carries its seekBytes and totalBytes from the split, so it is
			// passed to the part task as is.
			executor.execute(new PartDownloadTask(mInfo, mContext, listener, headerProvider));
		}else{
			FileUtils.BrowserLogger.log(this, "#startDownload : "
					+ "[[ NOTHING TO DO ]] threadId = " + state.threadId);
		}
	}
	
	/**
	 * Parts are deleted only for a -4 row whose status passes isRetryableStatus(). The old output
	 * file is then removed as well, so the fresh start below writes from zero. If the parts stay,
	 * no request is made, and Downloads.updateTypeById() is called on the row when control is 0.
	 */
	private void restartNewDownload(RequestState state, HttpURLConnection conn,
			boolean resuming) throws StopRequestException, RetryDownload {
		FileUtils.BrowserLogger.log(this, "#restartNewDownload : ");
		if(deletePartsFromDatabaseIfCan(mInfo)){
			if(!TextUtils.isEmpty(mInfo.fileName)){
				boolean isDeleted = new File(mInfo.fileName).delete();
				FileUtils.BrowserLogger.log(this, "#restartNewDownload : "
						+ "delete File [" + mInfo.fileName + "] " + (isDeleted ? "Success" : "Fail"), null, true);
			}
			startNewDownload(state, conn, resuming);
		}else{
			if(mInfo.control == 0){
				Downloads.updateTypeById(mContext, mInfo.id);
			}
		}
	}
	
	/**
	 * handleExceptionalStatus() checks the response before any header is read, so a failing status
	 * leaves through its exception. The header values are copied into mInfo before the split
	 * decision because startMultiDownloadThreads() builds each part from a clone of mInfo, so the
	 * parts get the same fileName, mimeType, totalBytes and eTag.
	 */
	private void startNewDownload(RequestState state, HttpURLConnection conn,
			boolean resuming) throws StopRequestException, RetryDownload {
		FileUtils.BrowserLogger.log(this, "#startNewDownload : ");
		
		ResponseInfo rsInfo = new ResponseInfo();
		handleExceptionalStatus(state, conn, resuming, sendRequest(state, conn));
		Logger.debug("DownloadManager", "received response for " + mInfo.title);
		processResponseHeaders(state, rsInfo, conn);
		mInfo.fileName = state.fileName;
		mInfo.mimeType = state.mimeType;
		mInfo.totalBytes = state.totalBytes;
		mInfo.eTag = state.eTag;
		FileUtils.BrowserLogger.log(this, "#startNewDownload : mInfo.mFileName ="+ mInfo.fileName, null, true);
		FileUtils.BrowserLogger.log(this, "#startNewDownload : mInfo.mMimeType ="+ mInfo.mimeType);
		FileUtils.BrowserLogger.log(this, "#startNewDownload : mInfo.mTotalBytes ="+ mInfo.totalBytes);
		FileUtils.BrowserLogger.log(this, "#startNewDownload : mInfo.mETag ="+ mInfo.eTag);
		if (canSplitDownload(state)) {
			startMultiDownloadThreads(state, conn);
		}else{
			startSingleDownloadThread();
		}
	}
	
	/**
	 * threadId becomes -2 both in memory and in the row's download_thread_id column, so a later
	 * startDownload() on this row takes the -2 branch and does not start a second task. The task
	 * is queued before the row is written.
	 */
	private void startSingleDownloadThread() {
		FileUtils.BrowserLogger.log(this, "#startSingleDownloadThread : " + "start single download thread : mInfo.mId = " + mInfo.id);
		mInfo.threadId = -2;
		executor.execute(new SinglePartDownloadTask(mInfo, mContext, listener, DownloadHeaderProvider.create(mContext)));
		ContentValues values = new ContentValues();
		values.put("download_thread_id", -2);
		mContext.getContentResolver().update(mInfo.getContentUri(),
				values, null, null);
	}
	
	/**
	 * For example, on Wi-Fi minBlockBytes is 2,097,152 / 5 = 419,430. A 2,097,152-byte file gives
	 * 419,430 per part, which is not greater, so it gets a single task, while a 3,000,000-byte
	 * file gives 600,000 and is split. A row whose threadId is not -1, -4 or -6 is never split.
	 */
	private boolean canSplitDownload(RequestState state) {
		// split only when every part gets more than minBlockBytes
		return isRangeSupported(state)
				&& ((state.threadId == -4
						|| state.threadId == -1
						|| state.threadId == -6) && (state.totalBytes/PART_COUNT > minBlockBytes));
	}
	
	private boolean isRangeSupported(RequestState state) {
		return state.rangeSupported;
	}
	
	/**
	 * The block size is the ceiling of totalBytes / PART_COUNT, and the last part takes what is
	 * left, so the sizes add up to totalBytes exactly. For example, 1,000,003 bytes leaves
	 * remainder 3, so block = 200,001. The parts start at 0, 200,001, 400,002, 600,003 and
	 * 800,004, and the last is 1,000,003 − 4 × 200,001 = 199,999 bytes long.
	 */
	private void startMultiDownloadThreads(RequestState state, HttpURLConnection conn) {
		FileUtils.BrowserLogger.log(this, "#startMultiDownloadThreads : " + "mInfo.mId = " + mInfo.id);
		if (state != null && conn != null) {
			long block = 0;
			if(state.totalBytes % PART_COUNT == 0){
				block = state.totalBytes / PART_COUNT;
			}else{
				block = state.totalBytes / PART_COUNT + 1;
			}
			FileUtils.BrowserLogger.log(this, "#startMultiDownloadThreads : block = " + block);
			ContentProviderOperation operation = null;
			ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
			for (int i = 0; i < PART_COUNT; i++) {
				try {
					// Each part row is built from a clone of the parent info, then given its own
					// index, parent id and byte range, plus the fixed visibility, priority and
					// retry values below.
					DownloadInfo info = mInfo.clone();
					info.threadId = i;
					info.parentId = mInfo.id;
					if(i == PART_COUNT - 1){
						info.totalBytes = state.totalBytes - (PART_COUNT - 1) * block;
					}else{
						info.totalBytes = block;
					}
					info.seekBytes = block * i;
					info.visibility = 2;
					info.priority = 6;
					info.retryCount = 0;
					FileUtils.BrowserLogger.log(this, "#startMultiDownloadThreads#for<part>: info.mThreadId = " + info.threadId);
					FileUtils.BrowserLogger.log(this, "#startMultiDownloadThreads#for<part>: info.mParentId = " + info.parentId);
					FileUtils.BrowserLogger.log(this, "#startMultiDownloadThreads#for<part>: info.mSeekBytes = " + info.seekBytes);
					FileUtils.BrowserLogger.log(this, "#startMultiDownloadThreads#for<part>: info.mTotalBytes = " + info.totalBytes);
					FileUtils.BrowserLogger.log(this, "#startMultiDownloadThreads#for<part>: info.mFileName = " + info.fileName);
					ContentValues values = info.toContentValues(mContext.getPackageName());
					// _id is dropped so the provider assigns each inserted part a new id instead
					// of the parent's.
					values.remove("_id");
					operation = ContentProviderOperation.newInsert(DownloadContract.Downloads.CONTENT_URI).withValues(values).build();
					operationList.add(operation);
				} catch (CloneNotSupportedException e) {}
			}
			// The parent is marked -3 with status 190, and its update goes to index 0 of the
			// batch, ahead of the inserts; this is why result 0 is logged as the parent.
			mInfo.threadId = -3;
			mInfo.status = 190;
			operation = ContentProviderOperation.newUpdate(mInfo.getContentUri()).withValues(mInfo.toContentValues(mContext.getPackageName())).build();
			operationList.add(0, operation);
			try {
				FileUtils.BrowserLogger.log(this, "#startMultiDownloadThreads#Transaction-------->>>>> Begin " + " For DownloadInfo [" + mInfo.id + "]");
				// All PART_COUNT + 1 operations go in one applyBatch call. A RemoteException or
				// OperationApplicationException is only logged, and this method starts no task for
				// the inserted part rows.
				ContentProviderResult[] results = mContext.getContentResolver().applyBatch("com.lornelio.browser.provider.download", operationList); 
				if(results != null){
					for(int i = 0; i < results.length; i++){
						ContentProviderResult result = results[i];
						if(result != null){
							if(i == 0){
								FileUtils.BrowserLogger.log(this, "#startMultiDownloadThreads#for<parent>: uri = " + (result.uri != null ? result.uri.toString() : "NULL"));
							}else{
								FileUtils.BrowserLogger.log(this, "#startMultiDownloadThreads#for<part>: uri = " + (result.uri != null ? result.uri.toString() : "NULL"));
							}
						}
					}
				}
				FileUtils.BrowserLogger.log(this, "#startMultiDownloadThreads#Transaction-------->>>>> End " + " For DownloadInfo [" + mInfo.id + "]");
			} catch (RemoteException e) {
				FileUtils.BrowserLogger.log(this, "#startMultiDownloadThreads#applyBatch : RemoteException occurs = " + e.toString());
			} catch (OperationApplicationException e) {
				FileUtils.BrowserLogger.log(this, "#startMultiDownloadThreads#applyBatch : OperationApplicationException occurs = " + e.toString());
			}
			FileUtils.BrowserLogger.log(TAG, "Update And Insert Parts Info to DB for DownloadInfo = [ " + mInfo.title + " ]", null, true);
		}
	}
	
	/**
	 * Confirms status 200 for a finished download. The in-memory info is first refreshed from its
	 * row by id, and only if the status is still not 200 is 200 written to the row and to
	 * ResourceManager; a -5 row also gets download_thread_id -2 in the same update. Nothing
	 * happens without an application context, or when info already says 200.
	 */
	public static void markSuccessIfNeed(DownloadInfo info){
		FileUtils.BrowserLogger.log(TAG, "#markSuccessIfNeed : info = " + info);
		Context context = BrowserApplicationContext.instance;
		if(context == null || info == null || info.status == 200){
			return ;
		}
		FileUtils.BrowserLogger.log(TAG, "#markSuccessIfNeed :updateFromDatabase[before] info.mStatus = " + info.status);
    	Cursor cursor = null;
    	try{
    		cursor = context.getContentResolver().query(DownloadContract.Downloads.ALL_DOWNLOADS_URI, null, "_id = ? ", new String[]{String.valueOf(info.id)}, null);
	        if(cursor != null && cursor.moveToFirst()){
	        	DownloadInfo.DownloadInfoReader reader = new DownloadInfo.DownloadInfoReader(context.getContentResolver(), cursor);
	        	reader.fillFrom(info);
	        }
    	}catch(Exception e){
    		// the status is checked again below
    	}finally{
    		try{
    			if(cursor != null){
    				cursor.close();
    			}
    		}catch(Exception e){
    		}
    	}
    	FileUtils.BrowserLogger.log(TAG, "#markSuccessIfNeed :updateFromDatabase[after] info.mStatus = " + info.status);
    	if(info.status != 200){
    		ContentValues values = new ContentValues();
	        if(info.threadId == -5){
	        	values.put("download_thread_id", -2);
	        }
	        values.put("status", 200);
	        context.getContentResolver().update(
	        		info.getContentUri(), values, null, null);
	        ResourceManager.instance.updateStatus(info.id, 200);
    	}
	}
	
	/**
	 * Pushes a split parent's (-3) state onto every one of its part rows; other rows, and parents
	 * that are complete and not deleted, are left alone. A deleted parent marks each part deleted
	 * with status 490. Otherwise, a part whose control differs takes the parent's control, with
	 * status 193 for control 1, 192 for control 0, and only the control column written for any
	 * other value.
	 */
	public static void updateParentToPart(DownloadInfo info){
		FileUtils.BrowserLogger.log("Multi", "#updateParentToPart : current parent info#mId = " + info.id);
		if(info.threadId != -3){
			return ;
		}
		if(DownloadTask.isDownloadCompleted(info) && !info.deleted){
			FileUtils.BrowserLogger.log("Multi", "#updateParentToPart : ===========>>>> stop update "
			+ "because [ Has Downloaded Successfully ]"
			+ " not need to update for DownloadInfo [" + info.id + "]");
			return ;
		}
		Context context = BrowserApplicationContext.instance;
		if(context == null){
			return ;
		}
		ResourceCache resourceCache = new ResourceCache(context);
		Cursor cursor = null;
		try{
			cursor = queryPartsOfParent(context, info.id);
			if(cursor != null){
				DownloadInfo.DownloadInfoReader reader = new DownloadInfo.DownloadInfoReader(context.getContentResolver(), cursor);
				cursor.moveToFirst();
				while(!cursor.isAfterLast()){
					DownloadInfo childInfo = reader.read(context, resourceCache);
					boolean update = true;
					if(info.deleted) {
						ContentValues values = new ContentValues();
						childInfo.deleted = true;
						childInfo.status = 490;
						values.put("status", childInfo.status);
						values.put("deleted", childInfo.deleted);
						Uri uri = ContentUris.withAppendedId(DownloadContract.Downloads.CONTENT_URI, childInfo.id);
						context.getContentResolver().update(uri, values, null, null);
						FileUtils.BrowserLogger.log("Multi", "#updateParentToPart : ===========>>>> stop update "
								+ "to cancel child and mark child [" + childInfo.id + "] Deleted .");
					}else if(childInfo.control != info.control){
						childInfo.control = info.control;
						if(info.control == 1){
							childInfo.status = 193;
						}else if(info.control == 0){
							childInfo.status = 192;
						}else{
							update = false;
						}
						ContentValues values = new ContentValues();
						values.put("control", childInfo.control);
						if(update){
							values.put("status", childInfo.status);
						}
						Uri uri = ContentUris.withAppendedId(DownloadContract.Downloads.CONTENT_URI, childInfo.id);
						context.getContentResolver().update(uri, values, null, null);
						FileUtils.BrowserLogger.log("Multi", "#updateParentToPart : ----------->>>> Update Child info [" + childInfo.id + "] to DataBase ... ...");
					}else{
						FileUtils.BrowserLogger.log("Multi", "#updateParentToPart : ===========>>>> Don't Need Update Child Info [" + childInfo.id + "] To DataBase... ... ");
					}
					cursor.moveToNext();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
	}
		
	/**
	 * Only a -4 row with a retryable status loses its parts, and the result tells
	 * restartNewDownload() whether a clean restart may begin.
	 */
	public static boolean deletePartsFromDatabaseIfCan(DownloadInfo info){
		FileUtils.BrowserLogger.log("Multi", "#deletePartsFromDatabaseIfCan : ");
		if(info != null && info.threadId == -4){
			if(isRetryableStatus(info.status)){
				return deletePartsFromDatabase(info.id);
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
	
	/**
	 * Returns false only for 8, 16, 32 and 4; every other code, 200 and 491 included, counts as
	 * retryable.
	 */
	public static boolean isRetryableStatus(int statusCode){
		return statusCode != 8
				&& statusCode != 16
				&& statusCode != 32
				&& statusCode != 4;
	}
	
	/**
	 * Deletes every row whose download_parent_id equals parentId, and returns true whenever a
	 * context exists, even when no row matched.
	 */
	public static boolean deletePartsFromDatabase(long parentId){
		FileUtils.BrowserLogger.log("Multi", "#deletePartsFromDatabase : parentId = " + parentId);
		Context context = BrowserApplicationContext.instance;
		if(context == null){
			return false;
		}
		context.getContentResolver().delete(DownloadContract.Downloads.ALL_DOWNLOADS_URI, 
				"download_parent_id = ? ", new String[]{String.valueOf(parentId)});
		return true;
	}
	
	/**
	 * True for any unfinished row that is neither a split parent (-3) nor a -4 row, so rows with
	 * threadId -1, -2, -5, -6, or 0 and above all qualify.
	 */
	public static boolean isPartPending(DownloadInfo info){
		return info != null 
				&& !DownloadTask.isDownloadCompleted(info)
				&& info.threadId != -3
				&& info.threadId != -4;
	}
	
	/**
	 * Both queries go through ALL_DOWNLOADS_URI, and the caller owns the returned cursor and must
	 * close it.
	 */
	public static Cursor queryPartsOfParent(Context context, long parentId){
		return context.getContentResolver().query(DownloadContract.Downloads.ALL_DOWNLOADS_URI
				, null, "download_parent_id = ? ", new String[]{String.valueOf(parentId)}, null);
	}
	
	public static Cursor queryPartById(Context context, long id){
		return context.getContentResolver().query(DownloadContract.Downloads.ALL_DOWNLOADS_URI
				, null, "_id = ? ", new String[]{String.valueOf(id)}, null);
	}
	
	/**
	 * True for part rows, split parents (-3) and -4 rows, and false for null.
	 */
	public static boolean isMultiPartActive(DownloadInfo info){
		if(info != null){
			return info.threadId >= 0
					|| info.threadId == -3
					|| info.threadId == -4;
		}else{
			return false;
		}
	}
	
	/**
	 * Recomputes a split parent from all its part rows after one part changes, and writes the
	 * parent only when the sums or the derived status have moved. The pass stops early when the
	 * parent is complete or deleted, or when its lastModified is at least as recent as this
	 * part's, so an older part update cannot overwrite a newer parent. If the parent row is gone,
	 * its remaining parts are deleted.
	 */
	public static void updatePartToParent(DownloadInfo info){
		FileUtils.BrowserLogger.log("Multi", "#updatePartToParent : current child part info#mId = " + info.id);
		if(info.threadId < 0){
			return;
		}
		Context context = BrowserApplicationContext.instance;
		if(context == null){
			return;
		}
		ResourceCache resourceCache = new ResourceCache(context);
		Cursor childrenCursor = null;
		Cursor parentCursor = null;
		try {
			parentCursor = queryPartById(context, info.parentId);
			DownloadInfo parentInfo;
			if(parentCursor != null && parentCursor.moveToFirst()){
				parentInfo = new DownloadInfo.DownloadInfoReader(context.getContentResolver(), parentCursor).read(context, resourceCache);
				FileUtils.BrowserLogger.log("Multi", "#updatePartToParent : parentInfo#mLastMod = " + parentInfo.lastModified + ", info#mLastMod = " + info.lastModified);
				if (DownloadTask.isDownloadCompleted(parentInfo) || parentInfo.deleted
						|| parentInfo.lastModified >= info.lastModified) {
					FileUtils.BrowserLogger.log("Multi", "#updatePartToParent : ===========>>>> stop update because [ "
					+ (DownloadTask.isDownloadCompleted(parentInfo) ? "Has Downloaded Successfully" : 
					(parentInfo.deleted ? "Parent has been Deleted" 
							: (parentInfo.lastModified >= info.lastModified ? "Parent info is Newest And Child is out" : "")))
					+ " ] not need to update for DownloadInfo [" + info.id + "]");
					if (parentInfo.deleted) {
						ContentValues values = new ContentValues();
						info.deleted = true;
						info.status = 490;
						values.put("status", info.status);
						values.put("deleted", info.deleted);
						Uri uri = ContentUris
								.withAppendedId(
										DownloadContract.Downloads.CONTENT_URI,
										info.id);
						context.getContentResolver().update(uri, values,
								null, null);
						FileUtils.BrowserLogger.log("Multi", "#updatePartToParent : "
								+ "stop Part Thread and mark delete because parent has been mark deleted "
								+ " for DownloadInfo [" + info.id + "]");
					}
					return ;
				}
				childrenCursor = queryPartsOfParent(context, info.parentId);
			}else{
				deletePartsFromDatabase(info.parentId);
				return ;
			}
			if(childrenCursor != null){
				DownloadInfo.DownloadInfoReader reader = new DownloadInfo.DownloadInfoReader(context.getContentResolver(), childrenCursor);
				FileUtils.BrowserLogger.log("Multi", "#updatePartToParent : parentInfo [before calc] = " + parentInfo);
				long oldSpeed = parentInfo.speed;
				long oldBytes = parentInfo.currentBytes;
				int oldStatus = parentInfo.status;
				long lastmod = parentInfo.lastModified;
				childrenCursor.moveToFirst();
				long bytes = 0;
				long speed = 0;
				boolean isSuccess = true;
				boolean isPaused = true;
				boolean isWaiting = true;
				boolean isRunning = false;
				boolean isError = false;
				// Speeds and byte counts are summed and the latest lastModified is kept. A part
				// that isDownloadCompleted() reports as done is confirmed in its row and counted
				// as 200.
				while(!childrenCursor.isAfterLast()){
					DownloadInfo partInfo = reader.read(context, resourceCache);
					speed += partInfo.speed;
					bytes += partInfo.currentBytes;
					if(partInfo.lastModified > lastmod){
						lastmod = partInfo.lastModified;
					}
					
					if(DownloadTask.isDownloadCompleted(partInfo)){
						markSuccessIfNeed(partInfo);
						FileUtils.BrowserLogger.log("Multi", "#updatePartToParent : [status] - child<" + partInfo.id + "> = " + partInfo.status + "[change to STATUS_SUCCESS(200)]");
						partInfo.status = 200;
					}else{
						FileUtils.BrowserLogger.log("Multi", "#updatePartToParent : [status] - child<" + partInfo.id + "> = " + partInfo.status);
					}
					// isSuccess needs every part to be successful, isPaused and isWaiting need
					// every unfinished part to match, and isRunning or isError need just one
					// matching part.
					if(!DownloadContract.Downloads.isStatusSuccess(partInfo.status)){
						isSuccess = false;
						isPaused &= DownloadContract.Downloads.isPausedStatus(partInfo.status);
						isError |= DownloadContract.Downloads.isErrorStatus(partInfo.status);
						isRunning |= partInfo.status == 192;
						isWaiting &= partInfo.status == 190;
					}
					childrenCursor.moveToNext();
				}
				// Integer.MIN_VALUE keeps the parent's status unchanged
				int status;
				// The checks run in priority order, so one erroring part outranks running ones
				// unless every unfinished part is paused. The byte count alone can also decide:
				// parts summing to at least totalBytes give 200 whatever their statuses. With no
				// part rows at all the loop never runs and isSuccess stays true, so the parent
				// becomes 200. A parent already at 200 is never moved.
				if(oldStatus != 200){
					if(isSuccess || bytes >= parentInfo.totalBytes){
						status = 200;
					}else if(isPaused){
						status = 193;
					}else if(isError){
						status = 491;
					}else if(isRunning){
						// A running parent reports 191 instead of 192 while its control is 1. On
						// its first run, its in-memory startTime in ResourceManager is set.
						status = parentInfo.control != 1 ? 192 : 191;
						DownloadInfo firstInfo = ResourceManager.getInstance().findById(parentInfo.id);
						if (firstInfo != null && firstInfo.startTime == 0){
							firstInfo.startTime = System.currentTimeMillis();
							FileUtils.BrowserLogger.log(TAG, "Start Multi Downloading for DownloadInfo = [ " + firstInfo.title + " ]", true);
						}
					}else if(isWaiting){
						status = 190;
					}else{
						status = Integer.MIN_VALUE;
					}
				}else{
					status = Integer.MIN_VALUE;
				}
				FileUtils.BrowserLogger.log("Multi", "#updatePartToParent : [CONTROL] - parent = " + parentInfo.control);
				FileUtils.BrowserLogger.log("Multi", "#updatePartToParent : [STATUS] - parent = " + parentInfo.status + "--change to --> " + status);

				FileUtils.BrowserLogger.log("Multi", "#updatePartToParent : isSuccess = " + isSuccess + ", isPausing = " + isPaused
				+ ", isError = " + isError + ", isRunning = " + isRunning + ", isPending = " + isWaiting);

				// Nothing is written when speed, bytes and status are all unchanged, so a newer
				// lastModified alone never triggers an update.
				if(speed != oldSpeed
						|| bytes != oldBytes
						|| (status != Integer.MIN_VALUE && status != oldStatus)){
					parentInfo.speed = speed;
					parentInfo.currentBytes = bytes;
					parentInfo.status = status;
					parentInfo.lastModified = lastmod;
					DownloadInfo firstInfo = ResourceManager.getInstance().findById(parentInfo.id);
					if (null != firstInfo) {
						// maxSpeed keeps the largest summed speed seen so far.
						firstInfo.maxSpeed = firstInfo.maxSpeed < speed? speed : firstInfo.maxSpeed;
					}
					if (status != oldStatus) {
						if (status == 192
								&& (null == firstInfo || firstInfo.startTime == 0)) {
							FileUtils.BrowserLogger.log(TAG, "Start Multi Downloading for DownloadInfo = [ "
									+ parentInfo.title + " ]", true);
						} else if (status == 200) {
							FileUtils.BrowserLogger.log(TAG, "Complete Multi Downloading Successfully for DownloadInfo = [ "
									+ parentInfo.title + " ]", true);
							if (null != firstInfo) {
								firstInfo.endTime = System.currentTimeMillis();
								// When no speed was ever recorded, maxSpeed falls back to the
								// average over the run in bytes per millisecond, which the log
								// multiplies by 1000 to show per second. For example, 10,000,000
								// bytes over 5,000 ms gives 2,000 bytes/ms, logged as the
								// formatted size of 2,000,000 per second.
								if (firstInfo.maxSpeed == 0 && firstInfo.endTime - firstInfo.startTime != 0) {
									firstInfo.maxSpeed = parentInfo.totalBytes / (firstInfo.endTime - firstInfo.startTime);
								}
								FileUtils.BrowserLogger.log(TAG, "Start Time for DownloadInfo [ " 
										+ parentInfo.title + " ] is " + new SimpleDateFormat("yyyy-MM-dd kk:mm:ss:SSS").format(firstInfo.startTime), true);
								FileUtils.BrowserLogger.log(TAG, "End Time for DownloadInfo [ " 
										+ parentInfo.title + " ] is " + new SimpleDateFormat("yyyy-MM-dd kk:mm:ss:SSS").format(firstInfo.endTime), true);
								FileUtils.BrowserLogger.log(TAG, "MaxDownloadSpeed for DownloadInfo [ " 
										+ parentInfo.title + " ] is " + FileSizeFormatter.formatFileSize(firstInfo.maxSpeed * 1000) + "/s", true);
							}
						}
					}
					ContentValues values = new ContentValues();
					values.put("lastmod", parentInfo.lastModified);
					values.put("current_bytes",
							parentInfo.currentBytes);
					values.put("download_speed", parentInfo.speed);
					// status can still be Integer.MIN_VALUE here when only speed or bytes changed;
					// the status column is then left out, so the row keeps its stored status.
					if (parentInfo.status != Integer.MIN_VALUE) {
						values.put("status", parentInfo.status);
					}
					Uri uri = ContentUris.withAppendedId(DownloadContract.Downloads.CONTENT_URI, parentInfo.id);
					context.getContentResolver().update(uri, values, null, null);
					FileUtils.BrowserLogger.log("Multi", "#updatePartToParent : parentInfo [after calc] = " + parentInfo);
					FileUtils.BrowserLogger.log("Multi", "#updatePartToParent : ----------->>>> Update Parent Info To DataBase... ... ");
					// The part info passed in is told about the parent's new completion or error
					// state through markComplete() or markError().
					if (status != oldStatus){
						if (status == 200) {
							info.markComplete();
						} else if (DownloadContract.Downloads.isErrorStatus(status)) {
							info.markError();
						}
					}
				}else{
					FileUtils.BrowserLogger.log("Multi", "#updatePartToParent : ===========>>>> Don't Need Update Parent Info To DataBase... ... ");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(childrenCursor != null){
				childrenCursor.close();
			}
			if(parentCursor != null){
				parentCursor.close();
			}
		}
	}
	
	/**
	 * Sets the shared per-part minimum from the current network. 2G and other mobile generations
	 * get 102,400 / 5 = 20,480 bytes, 3G gets 102,400, 4G gets 1,048,576 / 5 = 209,715, Wi-Fi gets
	 * 2,097,152 / 5 = 419,430, and any other type gets 20,480. Until this is first called
	 * minBlockBytes stays 1,024, and because the field is static every later split decision reads
	 * the new value.
	 */
	public static void configureBlockSize(){
		NetStateUtil.NetworkType type = NetStateUtil.getNetworkType();
		switch(type){
			case TYPE_MOBILE:{
				switch(type.generation){
					case 2: 
						minBlockBytes = MIN_BLOCK_BYTES / PART_COUNT;break;
					case 3:	
						minBlockBytes = MIN_BLOCK_BYTES; break;
					case 4:
						minBlockBytes = MEDIUM_BLOCK_BYTES / PART_COUNT; break;
					default:
						minBlockBytes = MIN_BLOCK_BYTES / PART_COUNT;	break;
				}
				break;
			}
			case TYPE_WIFI:
				minBlockBytes = LARGE_BLOCK_BYTES / PART_COUNT;
				break;
			default:
				minBlockBytes = MIN_BLOCK_BYTES / PART_COUNT;
				break;
		}
		FileUtils.BrowserLogger.log(TAG, "Current NetworkType is " + type.toString() + 
				(type == NetStateUtil.NetworkType.TYPE_MOBILE ?	("(" + type.generation +"G)") : ""), null, true);
		FileUtils.BrowserLogger.log(TAG, "MIN_BYTE For Multi Downloading is " + FileSizeFormatter.formatFileSize(minBlockBytes * PART_COUNT) + "(Total) : " + FileSizeFormatter.formatFileSize(minBlockBytes) + "(Every)", null, true);
	}

}
