/*
 * Binder-side model of the mobile prompt dialog. It supplies the title and button labels from the
 * manager's string resources and the message from the owning PromptDialogThread, and it reports
 * button taps.
 */
package com.bc.adcache;

import app.resources3.ResourceIds;
import com.bc.aidl.IAlertDialogInterface;

public class PromptDialogStub extends IAlertDialogInterface.Stub {
    public final PromptDialogThread owner;

    public PromptDialogStub(PromptDialogThread owner) {
        this.owner = owner;
    }

    @Override
    public String getCancelBtnText() {
        return AdCacheManager.getContext(owner.manager).getString(ResourceIds.StringIds.bcad_button_cancel);
    }

    @Override
    public String getMessage() {
        return this.owner.message;
    }

    @Override
    public String getOkBtnText() {
        return AdCacheManager.getContext(owner.manager).getString(ResourceIds.StringIds.bcad_button_continue);
    }

    @Override
    public String getTitle() {
        return AdCacheManager.getContext(owner.manager).getString(ResourceIds.StringIds.bcad_dialog_mobile_prompt_title);
    }

    @Override
    public void onClickCancel() {
        // Cancel only tracks 10133 and does not handle the ad click.
        AdCacheManager.trackAdEventCode(owner.manager, owner.adInfo, 10133);
    }

    @Override
    public void onClickOk() {
        // Continue runs click handling with the stored event code first, then tracks 10139.
        owner.manager.handleAdClick(owner.eventCode, owner.adInfo, false);
        AdCacheManager.trackAdEventCode(owner.manager, owner.adInfo, 10139);
    }
}
