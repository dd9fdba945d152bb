package app.async;

import android.os.AsyncTask;

/**
 * Works out in the background whether the page of a url may be left by sliding, and caches the result.
 */
public class URLCheckTask extends AsyncTask<Void, Void, Boolean> {

    public final SlideBlockList checker;
    public final String url;

    public URLCheckTask(SlideBlockList checker, String url) {
        this.checker = checker;
        this.url = url;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return SlideBlockList.canSlideTo(checker, url);
    }

    @Override
    protected void onPostExecute(Boolean canSlide) {
        SlideBlockList.putCache(checker, url, canSlide);
    }
}
