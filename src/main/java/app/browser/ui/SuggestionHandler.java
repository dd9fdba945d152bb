/*
 * Updates the suggestion view according to the message code. It switches the action button between
 * go, search and cancel, passes query text to the suggestion list, and fills the edit text with a
 * chosen URL. The view's hotwords index records which label is showing: 0 for cancel, 1 for go, 2
 * for search. Repeated go or search messages therefore do not reset text that is already set.
 */
package app.browser.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lornelio.browser.R;
import com.lornelio.browser.view.SuggestionView;

import app.search.suggest.SuggestionsAdapter;

public class SuggestionHandler extends Handler {

    public final SuggestionView suggestionView;

    public SuggestionHandler(SuggestionView suggestionView) {
        this.suggestionView = suggestionView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The message codes are local constants, so senders must use exactly these numbers for
        // msg.what.
        final int goti = 113;
        final int searchi = 114;
        final int canceli = 112;
        final int searchStringi = 115;
        final int searchFilli = 110;
        switch(msg.what){
            case goti:{
                // Changes the button only when it is not already in the go state.
                if (SuggestionView.getHotwordsIndex(suggestionView) != 1) {
                    SuggestionView.getActionView(suggestionView).setTag("go");
                    SuggestionView.getActionView(suggestionView).setText(R.string.rz);
                    SuggestionView.setHotwordsIndex(suggestionView,1);
                }
                break;
            }
            case searchi:{
                // Changes the button only when it is not already in the search state.
                if ( SuggestionView.getHotwordsIndex(suggestionView) != 2){
                    SuggestionView.getActionView(suggestionView).setTag("search");
                    SuggestionView.getActionView(suggestionView).setText(R.string.a3y);
                    SuggestionView.setHotwordsIndex(suggestionView,2);
                }
                break;
            }
            // Cancel always resets the button, the hint and the list, whatever the current state.
            case canceli:{
                SuggestionView.getActionView(suggestionView).setText(R.string.h6);
                SuggestionView.getActionView(suggestionView).setTag("cancel");
                SuggestionView.setHotwordsIndex(suggestionView,0);
                SuggestionView.getEditText(suggestionView).setHint(suggestionView.getContext().getString(R.string.a3u));
                SuggestionView.getListView(suggestionView).setVisibility(View.GONE);
                break;
            }
            case searchStringi:{
                // msg.obj must be the query String. The adapter is created and bound to the list
                // on the first search and reused on later ones.
                String key = (String) msg.obj;
                suggestionView.setBackgroundColor(SuggestionView.getCurrentIndex(suggestionView));
                if(SuggestionView.getListAdapter(suggestionView)== null){
                    SuggestionView.setListAdapter(suggestionView,new SuggestionsAdapter(SuggestionView.getContext3(suggestionView),suggestionView));
                    SuggestionView.getListView(suggestionView).setAdapter(SuggestionView.getListAdapter(suggestionView));
                }
                SuggestionView.getListAdapter(suggestionView).search(key);
                // Shows the list only if it is hidden, so a run of searches does not set
                // visibility again and again.
                if(SuggestionView.getListView(suggestionView).getVisibility() != View.VISIBLE){
                    SuggestionView.getListView(suggestionView).setVisibility(View.VISIBLE);
                }
                break;
            }
            case searchFilli:
            {
                // msg.obj must be the URL String. The cursor is then moved to the end of the text.
                String resultUrl = (String)msg.obj;
                SuggestionView.getEditText(suggestionView).setText(resultUrl);
                SuggestionView.getEditText(suggestionView).setSelection(SuggestionView.getEditText(suggestionView).getText().length());
                // With no break here, control falls into default, which does nothing.
                SuggestionView.getListView(suggestionView).setVisibility(View.VISIBLE);
            }
            default:
                break;
        }
    }
}
