package app.cellinfo;

import android.content.Context;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class SignalStrengthTask extends BaseTask {

    public final CellInfoCollector collector;
    public final Context context;

    public SignalStrengthTask(CellInfoCollector collector, Context context) {
        this.collector = collector;
        this.context = context;
    }

    @Override
    public void listenSignal() {
        if (CellInfoCollector.getTelephonyManager(this.collector) == null) {
            Looper.prepare();
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            CellInfoCollector.setTelephonyManager(this.collector, manager);
            CellInfoCollector.getTelephonyManager(this.collector).listen(
                    new SignalStrengthListener(this), PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            Looper.loop();
        }
    }
}
