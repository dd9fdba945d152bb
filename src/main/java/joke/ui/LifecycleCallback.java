/*
 * Lifecycle hooks that an activity can forward; onBackPressed returns a boolean to its caller.
 */
package joke.ui;

public interface LifecycleCallback {

    void onResume();

    void onPause();

    void onDestroy();

    void onStop();

    boolean onBackPressed();
}
