/*
 * Receives one package-install result callback, stores its code and message in public fields, logs
 * it, and counts down the latch the caller passed in. Every branch of the switch counts down, so a
 * thread blocked in latch.await wakes whatever the code; the branches differ only in log text. The
 * fields are written before countDown, so a thread returning from await sees them through the
 * getters.
 */
package app.events;

import android.app.PackageInstallObserver;
import android.os.Bundle;

import app.base.lib.core.util.Logger;

import java.util.concurrent.CountDownLatch;

public class InstallResultObserver extends PackageInstallObserver {
  public static final String TAG = InstallResultObserver.class.getSimpleName();
  public int returnCode;
  public String returnMessage;
  public CountDownLatch latch;

  public InstallResultObserver(CountDownLatch latch) {
    this.latch = latch;
  }

  @Override
  public void onPackageInstalled(String packageName, int returnCode, String returnMessage,
      Bundle extras) {
    this.returnCode = returnCode;
    this.returnMessage = returnMessage;
    switch (returnCode) {
      case 1:
        Logger.info(TAG, packageName + " INTALL SUCCESS, returnCode is: 1");
        latch.countDown();//唤醒
        return;
      case -25:
        Logger.info(TAG, packageName + " INTALL FAILED, returnCode is: -25");
        latch.countDown();
        return;
      case -104:
        Logger.info(TAG, packageName + " INTALL FAILED, returnCode is: -104");
        latch.countDown();
        return;
      default:
        Logger.info(TAG, packageName + " INTALL FAILED returnCode is:" + returnCode);
        latch.countDown();
        return;
    }
  }

  public String getReturnMessage() {
    return returnMessage;
  }

  public int getReturnCode() {
    return returnCode;
  }
}
