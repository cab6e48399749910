import java.util.TimerTask;

/**
 * Timer event, switch on measuring of the resting range
 * @see jaMainView#InitTimer
 */
public class jaStartMeasureTimer extends TimerTask {
    private jaMainView MainView;

    public jaStartMeasureTimer(jaMainView MainView) {
        this.MainView = MainView;
    }

    /**
     * Fires 5 s after activation (see InitTimer), which starts recording the resting range.
     */
    public void run() {
        MainView.setStartMeasure(true);
    }
} // Class
