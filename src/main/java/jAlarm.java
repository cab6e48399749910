/*
 * MIDlet that creates one jaMainView on first start, keeps it in a field, and shows it again
 * whenever the platform restarts the app.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The jAlarm MIDlet, shows the Main View
 */
public class jAlarm extends MIDlet {

    private jaMainView MainView;

    public Display getDisplay() {
        return Display.getDisplay(this);
    }

    public void startApp() {
        if (MainView == null)
            MainView = new jaMainView("jAlarm", this);
        getDisplay().setCurrent(MainView);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean Unconditional) {
    }
} // Class
