import java.util.TimerTask;

/**
 * Timer event, switch on alarm mode
 * @see jaMainView#InitTimer
 */
public class jaAlarmModeTimer extends TimerTask {
    private jaMainView MainView;

    public jaAlarmModeTimer(jaMainView MainView) {
        this.MainView = MainView;
    }

    /**
     * Fires 10 s after activation (see InitTimer), ending the 5 s window in which the resting
     * range is recorded.
     */
    public void run() {
        MainView.setAlarmMode(true);
    }
} // Class
