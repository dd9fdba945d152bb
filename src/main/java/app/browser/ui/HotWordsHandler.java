/*
 * Cycles the hot word shown in the home search view. Each message shows the word at the view's
 * current index, advances that index and posts the next message to the view's handler five seconds
 * later. The words keep rotating for as long as those messages are delivered.
 */
package app.browser.ui;

import android.os.Handler;
import android.os.Message;

import com.bc.datalayer.model.HotWordsResp;
import com.lornelio.browser.view.HomeSearchView;

public class HotWordsHandler extends Handler {

    public final HomeSearchView homeSearchView;

    public HotWordsHandler(HomeSearchView homeSearchView) {
        this.homeSearchView = homeSearchView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Index 0 is used as is. Any other index is wrapped by the list size. For example, with 5
        // words and index 7, the word at 7 % 5 = 2 is shown.
        if ( HomeSearchView.getIndex(homeSearchView) == 0){
            HomeSearchView.setCurrentHotWord(homeSearchView, (HotWordsResp.HotWords) HomeSearchView.getHotWords(homeSearchView).get(HomeSearchView.getIndex(homeSearchView)));
        }
        else {
            HomeSearchView.setCurrentHotWord(homeSearchView, (HotWordsResp.HotWords) HomeSearchView.getHotWords(homeSearchView).get(HomeSearchView.getIndex(homeSearchView) % HomeSearchView.getHotWords(homeSearchView).size()));
        }
        HomeSearchView.getHotWordView(homeSearchView).setText(HomeSearchView.getCurrentHotWord(homeSearchView).keyWords);
        HomeSearchView.advanceIndex(homeSearchView);
        // The new message's what field carries the advanced index. It is delayed by 5000 ms.
        Message delayMsg = HomeSearchView.getHandler(homeSearchView).obtainMessage(1);
        delayMsg.what = HomeSearchView.getIndex(homeSearchView);
        HomeSearchView.getHandler(homeSearchView).sendMessageDelayed(delayMsg,5000);
    }
}
