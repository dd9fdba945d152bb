package sdk.uac.core.listener;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.evtatec.uac.ui.UserMsgActivity;

/**
 * Click on the avatar row of the profile: pick a picture, which UserMsgActivity then crops and uploads.
 */
public class UserMsgHeaderClick implements View.OnClickListener {
    public final UserMsgActivity activity;

    public UserMsgHeaderClick(UserMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            activity.startActivityForResult(intent, activity.REQUEST_PICK);
        } catch (Throwable t) {
            activity.showToast(activity, com.lornelio.browser.R.string.uac_tips_error_pic_get_failed);
        }
    }
}
