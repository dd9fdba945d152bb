/*
 * Binder-stub counterpart of InstallResultObserver for a callback that supplies only a package
 * name and a code. It stores the code, logs it, and counts down the caller's latch in every
 * branch, waking any thread awaiting it. Nothing in this class assigns returnMessage, so
 * getReturnMessage returns null unless other code sets that public field.
 */
package app.events;

import android.content.pm.IPackageInstallObserver;

import app.base.lib.core.util.Logger;

import java.util.concurrent.CountDownLatch;

public class LegacyInstallObserver extends IPackageInstallObserver.Stub {
  public static final String TAG = LegacyInstallObserver.class.getSimpleName();
  public int returnCode;
  public String returnMessage;
  public CountDownLatch latch;

  public LegacyInstallObserver(CountDownLatch latch) {
    this.latch = latch;
  }

  @Override
  public void packageInstalled(String packageName, int returnCode) {
    this.returnCode = returnCode;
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
