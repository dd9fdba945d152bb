/*
 * Runs once on a worker thread to read the GSM signal strength for the shared collector. If the
 * collector has no telephony manager yet, it fetches one, stores it, registers a signal-strength
 * listener, and then blocks in this thread's message loop. The first callback records the value
 * and quits the loop. Because the manager is stored before listening, later runs skip the whole
 * block.
 */
package com.hs.feed.file;

import android.content.Context;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.hs.feed.utils.SLog;

public class B2Closure extends SafeRunnable {
    public Context context;

    public CellWifiCollector collector;

    B2Closure(Context context,CellWifiCollector collector) {
        this.context = context;
        this.collector = collector;
    }

    @Override
    public void doWork() {
        if (CellWifiCollector.getTelephonyManager(collector) == null) {
            // The listener is created on this thread, so its callbacks are delivered through this
            // thread's looper; the looper must exist before listen is called.
            Looper.prepare();
            CellWifiCollector.setTelephonyManager(collector, (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            CellWifiCollector.getTelephonyManager(collector).listen(new PhoneStateListener() {
                @Override
                public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                    super.onSignalStrengthsChanged(signalStrength);
                    try {

                        // A GSM value of 99 means unknown, so in that case gsmSignal keeps its
                        // previous value.
                        if (signalStrength.getGsmSignalStrength() != 99)
                            CellWifiCollector.setGsmSignal(collector, String.valueOf(signalStrength.getGsmSignalStrength()));
                        // 拿到一次信号强度后结束当前线程的消息循环
                        Looper.myLooper().quit();
                    } catch (Throwable e) {
                        SLog.e(CellWifiCollector.TAG, "Throwable", e);
                    }

                }
            }, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            // Blocks here until the callback calls quit, so the thread stays alive until one
            // reading arrives.
            Looper.loop();
        }
    }
}
