// Stand-in for the feed's copy of chaychan's UIKit (com.chaychan.uikit.powerfulrecyclerview, not served):
// decides which item positions get a divider.
package com.hs.uikit.powerfulrecyclerview;

public interface Separator {
    boolean hasSplitter(int position);
}
