package app.cellinfo;

import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

public class SignalStrengthListener extends PhoneStateListener {

        public final SignalStrengthTask owner;

        public SignalStrengthListener(SignalStrengthTask task) {
            owner = task;
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            try {
                if (signalStrength.getGsmSignalStrength() != 99) {
                    CellInfoCollector.setCachedCellId(owner.collector, String.valueOf(signalStrength.getGsmSignalStrength()));
                }
                Looper.myLooper().quit();
            } catch (Throwable th) {
                // 调试信息仅被构造，未输出
                String message = "Throwable" + th.getMessage();
            }
        }
    }
