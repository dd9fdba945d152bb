package app.stat.upload;

import java.util.TimerTask;

public class FlushTask extends TimerTask {

    public final StatManager owner;

    public FlushTask(StatManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        StatManager.triggerUpload(owner, true);
        if (StatManager.getUploadTimer(owner) != null) {
            StatManager.getUploadTimer(owner).cancel();
            StatManager.setUploadTimer(owner, null);
        }
    }
}
