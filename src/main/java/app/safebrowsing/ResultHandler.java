/*
 * Delivers safe-browsing results on the thread whose Looper this Handler is bound to. The worker
 * puts the URL in obj and the result code in arg1, and this handler passes both to the checker's
 * current listener.
 */
package app.safebrowsing;

import android.os.Handler;
import android.os.Message;

public class ResultHandler extends Handler {

	public final SafeBrowsingChecker checker;
	
	public ResultHandler(SafeBrowsingChecker checker) {
		this.checker = checker;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The listener is read when the message arrives, so a result that lands after release()
		// has cleared it is dropped.
		SafeBrowsingChecker.ResultListener listener = checker.listener;
		if (listener != null) {
			listener.onResult((String) msg.obj, msg.arg1);
		}
	}
	
}
