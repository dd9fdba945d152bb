/*
 * Reacts to page changes in the image gallery. It updates the position counter, releases any
 * gallery video still playing on another page, and schedules autoplay when the newly selected page
 * holds a video.
 */
package joke.ui;

import android.support.v4.view.ViewPager;

import com.lornelio.browser.joke.ImageGalleryActivity;
import com.lornelio.browser.joke.view.MultiImageView;

public class GalleryPageListener implements ViewPager.OnPageChangeListener {

    public final ImageGalleryActivity activity;

    public GalleryPageListener(ImageGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Object[] logArgs = {"hwh", "onPageScrolled：：："+position};
    }

    @Override
    public void onPageSelected(int position) {
        Object[] logArgs = {"hwh", "onPageSelected：：："+position};

        MultiImageView.ItemBean itemBean = ImageGalleryActivity.getItemList(activity).get(position);
        if (ImageGalleryActivity.getItemList(activity)!=null && ImageGalleryActivity.getItemList(activity).size()>0 && ImageGalleryActivity.getSizeText(activity)!=null){
            // The counter is 1-based; for example, index 2 of 5 items shows "3/5".
            ImageGalleryActivity.getSizeText(activity).setText((position + 1) + "/" + ImageGalleryActivity.getItemList(activity).size());
        }
        // Only videos started under the ImageGalleryAdapter play tag are released, and only when
        // the selected page differs from the playing position.
        if (com.shuyu.gsyvideoplayer.GSYVideoManager.instance().getPlayTag().equals("ImageGalleryAdapter")){
            if (position!=com.shuyu.gsyvideoplayer.GSYVideoManager.instance().getPlayPosition()){
                com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
            }
        }
        if (itemBean.isVideo){
            // Message 1001 is the code ImageGalleryHandler answers by starting the current page's
            // player; it is sent after a one-second delay.
            ImageGalleryActivity.getHandler(activity).sendEmptyMessageDelayed(1001, 1000);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
