/*
 * Contract for starting a guide with arguments and reporting each step by a numeric type.
 */
package app.defaultbrowser.guide;

import android.content.Context;
import android.os.Bundle;

public interface GuideCallback {

    void startGuide(Context context, Bundle arguments);

    void onGuideStep(int stepType);
}
