/*
 * Checks URLs with a Safe Browsing threat lookup and reports a status code for each URL. checkUrl
 * first looks in an in-memory cache. A URL not yet seen is marked pending and posted to
 * RequestHandler on a dedicated HandlerThread, which POSTs a JSON threat query, stores the outcome
 * in the cache and posts it to mainHandler. mainHandler is a ResultHandler, which calls the
 * listener on the thread that built the checker. release() stops further deliveries by clearing
 * mainHandler and the listener.
 */
package app.safebrowsing;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.bc.datalayer.api.Urls;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Google Safe Browsing API
 */
public class SafeBrowsingChecker {
	
	/**
	 * Result codes passed to the listener. RESULT_PENDING stays only in the cache while a request
	 * is in flight, and RESULT_UNCHECKED reports a lookup that did not complete.
	 */
	public static final int RESULT_PENDING = -1;
	public static final int RESULT_UNCHECKED = 0;
	public static final int RESULT_NOTHING_FOUND = 1;
	public static final int RESULT_UNSAFE = 2;
	public static final int RESULT_BLOCKED = 3;
	
	public ResultListener listener;
	
	/**
	 * Maps each URL to its latest code. It is written by checkUrl on the caller's thread and by
	 * sendRequest on the worker thread, and failed lookups remove their entry.
	 */
	public HashMap<String, Integer> resultCache = new HashMap<>();
	
	public HandlerThread workerThread;
	public RequestHandler requestHandler;
	/**
	 * Created in the field initializer, so results arrive on the Looper of the thread that
	 * constructs the checker.
	 */
	public Handler mainHandler = new ResultHandler(this);
	
	public SafeBrowsingChecker(ResultListener listener) {
		this.listener = listener;

		workerThread = new HandlerThread("request thread");
		workerThread.start();

		requestHandler = new RequestHandler(workerThread.getLooper());
	}

	public void checkUrl(String url) {
		// A cached URL never triggers a second request. A finished result is reported at once,
		// inside this call, while a pending one is skipped because the request in flight will
		// report it.
		if (resultCache.containsKey(url)) {
			Integer result = resultCache.get(url);
			if (result != RESULT_PENDING) {
				if (listener != null) {
					listener.onResult(url, result);
				}
			}
		} else {
			// Marking the URL pending before queuing it means repeated calls during one lookup
			// send a single request.
			resultCache.put(url, RESULT_PENDING);
			// The message's what value is 0 and its obj is the URL; RequestHandler reads only obj.
			requestHandler.sendMessage(requestHandler.obtainMessage(0, url));
		}
	}
	
	/** hands the url to the check (the result is kept in memory, see checkUrl) */
	public void addUrl(String url) {
		checkUrl(url);
	}

	public void release() {
		mainHandler.removeCallbacksAndMessages(null);
		// Once mainHandler is null, sendRequest still updates the cache but posts nothing.
		mainHandler = null;
		listener = null;
	}

	/**
	 * 安全浏览结果回调接口
	 */
	public interface ResultListener {
		void onResult(String url, int result);
	}

	/**
	 * 请求 Handler, 运行在 worker 线程上
	 */
	public class RequestHandler extends Handler {

		public RequestHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			sendRequest((String) msg.obj);
		}

		/**
		 * 发送 Google 安全浏览请求
		 * @param url 待检测 url
		 */
		private void sendRequest(final String url) {
			try {
				// The endpoint is a Base64 constant from Urls, decoded and then passed through
				// Urls.redirect before the connection is opened.
				HttpURLConnection connection =
						(HttpURLConnection) new URL(Urls.redirect(new String(Base64.decode(Urls.SAFE_BROWSER_REQUEST_URL, Base64.DEFAULT)))).openConnection();
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setDoInput(true);
				connection.setUseCaches(false);
				connection.setInstanceFollowRedirects(true);

				// 设置请求头类型为 HTTP JSON
				connection.setRequestProperty("Content-Type", "application/json");

				connection.connect();

				// 设置连接和读取超时时间
				connection.setConnectTimeout(60 * 1000);
				connection.setReadTimeout(30 * 1000);

				// 设置请求包内容
				DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
				// The body asks about one URL across four threat types on any platform.
				// JSONObject.quote escapes the URL and adds its quotes, so the result is a valid
				// JSON string.
				String payload = "{\n"
						+ "  \"threatInfo\": {\n"
						+ "    \"threatTypes\":      [\"UNWANTED_SOFTWARE\", \"MALWARE\", \"SOCIAL_ENGINEERING\", \"POTENTIALLY_HARMFUL_APPLICATION\"],\n"
						+ "    \"platformTypes\":    [\"ANY_PLATFORM\"],\n"
						+ "    \"threatEntryTypes\": [\"URL\"],\n"
						+ "    \"threatEntries\": [\n"
						+ "      {\"url\": " + JSONObject.quote(url) + "}"
						+ "    ]\n"
						+ "  }\n"
						+ "}";

				outputStream.write(payload.getBytes(StandardCharsets.UTF_8));
				outputStream.flush();
				outputStream.close();

				// Only HTTP 200 counts as a finished lookup; any other status takes the failure
				// branch.
				int code = connection.getResponseCode();

				if (code == HttpURLConnection.HTTP_OK) {
					// 读取Response结果
					InputStream inputStream = connection.getInputStream();
					BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
					String temp;
					StringBuffer buffer = new StringBuffer();
					while ((temp = reader.readLine()) != null) {
						buffer.append(temp);
						buffer.append("\r\n");
					}

					// The whole reply is searched as text. A reply of {} gives
					// RESULT_NOTHING_FOUND, while any reply containing "matches" gives
					// RESULT_UNSAFE.
					int result = RESULT_NOTHING_FOUND;
					if (!TextUtils.isEmpty(buffer.toString())) {
						if (buffer.toString().contains("matches")) {
							result = RESULT_UNSAFE;
						}
					}

					resultCache.put(url, result);
					if (mainHandler != null) {
						// arg1 carries the result code and obj the URL, the layout ResultHandler
						// unpacks.
						mainHandler.sendMessage(mainHandler.obtainMessage(0, result, 0, url));
					}
				} else {
					// Removing the entry instead of caching RESULT_UNCHECKED means the next
					// checkUrl for this URL sends a fresh request.
					resultCache.remove(url);
					if (mainHandler != null) {
						mainHandler.sendMessage(mainHandler.obtainMessage(0, RESULT_UNCHECKED, 0, url));
					}
				}
			} catch (Exception e) {
				// Network, I/O and URL errors end the same way as a non-200 status: the entry is
				// removed and RESULT_UNCHECKED is posted.
				e.printStackTrace();
				resultCache.remove(url);
				if (mainHandler != null) {
					mainHandler.sendMessage(mainHandler.obtainMessage(0, RESULT_UNCHECKED, 0, url));
				}
			}
		}
	}
}
