package app.uac.tasks;

import java.util.TimerTask;

/**
 * One-second tick of the SMS code countdown; subclasses update the UI in {@link #onTick()}.
 */
public abstract class CountdownTask extends TimerTask {
    public final String account;
    public final boolean repeat;

    public CountdownTask(String account, boolean repeat) {
        this.account = account;
        this.repeat = repeat;
    }

    public abstract void onTick();

    @Override
    public void run() {
        onTick();
    }
}
