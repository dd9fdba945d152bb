/*
 * Callbacks that notify a page when it resumes, pauses or refreshes.
 */
package f.o.b.r.settings;

public interface PageListener {
  void onResume();

  void onPause();

  void onRefresh();
}
