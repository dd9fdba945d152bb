/*
 * Loads an object or a string list that was stored as marshalled Parcel bytes in a file under the
 * app's files directory. readFromFile holds the shared read lock of fileLock while it reads the
 * bytes and unmarshalls them, so concurrent readers are allowed but any holder of the write lock
 * is excluded. A missing file, read failure or out-of-memory error yields null.
 */
package app.browser.util;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import app.base.lib.core.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ParcelCacheUtil
{
  public static final String TAG = "WebShareListUtil";
  public static final ReentrantReadWriteLock fileLock = new ReentrantReadWriteLock();

  public static <T> T readFromFile(Context paramContext, Parcelable.Creator<T> paramCreator, boolean paramBoolean, String paramString)
  {
    fileLock.readLock().lock();
    byte[] arrayOfByte = readFileBytes(paramContext, paramString);
    Object localObject = null;
    try
    {
      Object localObject2 = unmarshallObject(arrayOfByte, paramCreator, paramBoolean);
      localObject = localObject2;
    }
    catch (OutOfMemoryError localOutOfMemoryError)
    {
      // Too large to load; treated as no data.
    }
    finally
    {
      // Releasing in finally keeps the read lock from staying held if unmarshalling throws.
      fileLock.readLock().unlock();
    }
    return (T)localObject;
  }

  public static byte[] readFileBytes(Context paramContext, String paramString)
  {
    FileInputStream localFileInputStream = null;
    byte[] arrayOfByte1 = null;
    try
    {
      try
      {
        File localFile = new File(paramContext.getFilesDir(), paramString);
        // A missing file returns null, and any read or close failure also ends with null.
        if (!localFile.exists())
          return null;
        localFileInputStream = new FileInputStream(localFile);
        arrayOfByte1 = new byte[localFileInputStream.available()];
        localFileInputStream.read(arrayOfByte1);
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        arrayOfByte1 = null;
      }
    }
    finally
    {
      if (localFileInputStream != null)
      {
        try
        {
          localFileInputStream.close();
        }
        catch (IOException localIOException)
        {
          localIOException.printStackTrace();
          arrayOfByte1 = null;
        }
      }
    }
    return arrayOfByte1;
  }

  public static <T> T unmarshallObject(byte[] paramArrayOfByte, Parcelable.Creator<T> paramCreator, boolean paramBoolean)
  {
    if (paramArrayOfByte == null)
    {
      Logger.debug("fuck", "data is null");
      return null;
    }
    // The creator may be null only when reading a string list.
    if ((paramCreator == null) && (!paramBoolean))
    {
      Logger.debug("fuck", "creator is null && not StringList");
      return null;
    }
    Parcel localParcel = Parcel.obtain();
    localParcel.unmarshall(paramArrayOfByte, 0, paramArrayOfByte.length);
    // unmarshall leaves the position at the end of the data, so it is rewound to 0 before reading.
    localParcel.setDataPosition(0);
    Object localObject = paramBoolean ? localParcel.createStringArrayList() : paramCreator.createFromParcel(localParcel);
    // The parcel goes back to the pool once the object has been built from it.
    localParcel.recycle();
    return (T)localObject;
  }
}
