// Stand-in for the Facebook SDK (com.facebook.CallbackManager): not on the classpath.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
