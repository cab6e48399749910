/*
 * Turns the form into a motion guard built on the accelerometer. Pressing Activate opens the
 * sensor and starts two timers: after 5 seconds each axis' minimum and maximum start being
 * recorded, and after 10 seconds the alarm is armed. Once armed, any reading outside the recorded
 * range on any axis brings the form back and plays a looping siren until Deactivate. Deactivate
 * clears the flags and the range, so the next activation measures anew. The timer tasks and the
 * sensor callback work on this form only through the measure and alarm-mode flags.
 */
import java.io.InputStream;
import java.util.Timer;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;

/**
 * Hold all functions of Main View
 */
public class jaMainView extends Form implements CommandListener, DataListener {

    private jAlarm Parent;

    private Command ExitCommand;

    private Command Start;

    private Command StopAlarmCommand;

    private StringItem HowToItem;

    private StringItem InstructionItem;

    private StringItem CopyrightItem;

    private Image Icon;

    private double MaxX;

    private double MaxY;

    private double MaxZ = 0;

    /**
     * NaN in any minimum means no range is recorded yet, and dataReceived then seeds all six
     * bounds from the next sample.
     */
    private double MinX = Double.NaN;

    private double MinY = Double.NaN;

    private double MinZ = Double.NaN;

    private SensorConnection accelerometerConn;

    private Player AlarmPlayer;

    private boolean AlarmModeOn = false;

    private boolean StartMeasure = false;

    private boolean PlayerIsPlaying = false;

    public jaMainView(String Title, jAlarm Parent) {
        super(Title);
        this.Parent = Parent;
        Init();
    }

    public boolean getAlarmMode() {
        return AlarmModeOn;
    }

    public void setAlarmMode(boolean Mode) {
        AlarmModeOn = Mode;
    }

    public boolean isStartMeasure() {
        return StartMeasure;
    }

    public void setStartMeasure(boolean StartMeasure) {
        this.StartMeasure = StartMeasure;
    }

    /**
     * Init basic information on mainView
     */
    private void Init() {
        ExitCommand = new Command("Exit", Command.EXIT, 0);
        addCommand(ExitCommand);

        // Created here but added to the form only when an alarm starts, and removed again when it
        // stops.
        StopAlarmCommand = new Command("Deactivate", Command.SCREEN, 0);

        // If the icon cannot be loaded, it and its spacer are skipped without any message.
        try {
            Icon = Image.createImage("/jAlarm.png");
            append(new ImageItem(null, Icon, ImageItem.LAYOUT_CENTER, ""));
            append(new jaSpacer(640, 30));
        } catch (Exception e) {}

        HowToItem = new StringItem(null, "How to activate?", Item.PLAIN);
        HowToItem.setLayout(Item.LAYOUT_CENTER);
        append(HowToItem);
        append(new jaSpacer(640, 30));

        InstructionItem = new StringItem(null, "Click \"Activate\" and place your phone on a stabile surface in 5 seconds - done!", Item.PLAIN);
        InstructionItem.setLayout(Item.LAYOUT_CENTER);
        append(InstructionItem);
        append(new jaSpacer(640, 30));

        CopyrightItem = new StringItem("", "\u00a9 2011 Alex Sample", Item.PLAIN);
        CopyrightItem.setLayout(Item.LAYOUT_CENTER);
        append(CopyrightItem);
        append(new jaSpacer(640, 30));

        Start = new Command("Activate", Command.OK, 0);
        addCommand(Start);

        setCommandListener(this);

        // The siren is loaded once here, so every alarm reuses the same prefetched player.
        InitPlayer();
    }

    /**
     * Init Accelerometer Sensor
     * @return false if the sensor could not be opened
     */
    private boolean InitSensor() {
        try {
            accelerometerConn = (SensorConnection)
                Connector.open("sensor:acceleration");
            // A buffer size of 1 passes each sample to dataReceived as soon as it arrives.
            accelerometerConn.setDataListener(this, 1);
        } catch (Exception e) {
            new jaErrorProvider(Parent, this, e.toString());
            return false;
        }
        return true;
    }

    /**
     * Init timers for default settings
     */
    private void InitTimer() {
        Timer timer = new Timer();
        // Measuring runs from 5 to 10 seconds after activation, so the range holds only the
        // samples taken while the phone should already lie still.
        timer.schedule(new jaStartMeasureTimer(this), 5000);
        timer.schedule(new jaAlarmModeTimer(this), 10000);
    }

    /**
     * Changes primary view and start
     * other functions
     */
    public void InitGuard() {
        // commandAction removed Activate before calling here, so it is put back on failure to let
        // the user retry.
        if (!InitSensor()) {
            addCommand(Start);
            return;
        }
        InitTimer();
        // Passing null asks the device to take the application off the screen while it guards.
        Parent.getDisplay().setCurrent(null);
    }

    /**
     * Handle user`s clicks from mainView
     * @param Action User`s performed action
     * @param View Current view
     */
    public void commandAction(Command Action, Displayable View) {
        if (Action == ExitCommand)
            Parent.notifyDestroyed();
        if (Action == Start){
            // Removing Activate first stops a second press from opening another sensor connection
            // and timer pair while guarding.
            removeCommand(Start);
            InitGuard();
        }
        if (Action == StopAlarmCommand){
            addCommand(Start);
            StopAlarm();
        }
    }

    /**
     * Handle sensor`s data and initiate
     * alarm if coordinates are off range
     * @param sensor SensorConnection
     * @param data Accelerometer data
     * @param isDataLost true if some data was lost
     */
    public void dataReceived(SensorConnection sensor, Data[] data, boolean isDataLost) {

        if (data == null) {
            return;
        }
        // Only readings with exactly three channels, one per axis, are handled, and the first
        // value of each channel is used.
        if (data.length != 3) {
            return;
        }

        // parse received data
        double x = data[0].getDoubleValues()[0];
        double y = data[1].getDoubleValues()[0];
        double z = data[2].getDoubleValues()[0];

        // Default values doesn't changs -> save current
        if (!getAlarmMode()) {

            // Samples that arrive before the 5-second timer fires are ignored, and later samples
            // widen the range. For example, x readings of 0.1, -0.2 and 0.05 give MinX -0.2 and
            // MaxX 0.1.
            if (isStartMeasure()) {
                if (Double.isNaN(MinX) || Double.isNaN(MinY) || Double.isNaN(MinZ)) {
                    MinX = x;
                    MinY = y;
                    MinZ = z;
                    MaxX = x;
                    MaxY = y;
                    MaxZ = z;
                }
                MaxX = Math.max(MaxX, x);
                MaxY = Math.max(MaxY, y);
                MaxZ = Math.max(MaxZ, z);
                MinX = Math.min(MinX, x);
                MinY = Math.min(MinY, y);
                MinZ = Math.min(MinZ, z);
            }
        }

        // Once armed, the range no longer changes, so a later x of 0.15 against MaxX 0.1 starts
        // the alarm. If several axes are out of range in one sample, StartAlarm is called more
        // than once, but the playing flag lets only the first call start the player.
        if (getAlarmMode()) {
            if (x > MaxX || x < MinX)
                StartAlarm();
            if (y > MaxY || y < MinY)
                StartAlarm();
            if (z > MaxZ || z < MinZ)
                StartAlarm();
        }
    }

    /**
     * prepare audio object
     */
    private void InitPlayer() {
        try {
            InputStream in = getClass().getResourceAsStream("/siren.mp3");
            AlarmPlayer = Manager.createPlayer(in, "audio/mpeg");
            AlarmPlayer.prefetch();
            // Repeats the siren 100 times so it keeps sounding until Deactivate.
            AlarmPlayer.setLoopCount(100);

            // Change volume
            VolumeControl vc = (VolumeControl) AlarmPlayer.getControl("VolumeControl");
            vc.setLevel(100);
        } catch (Exception e) {
            new jaErrorProvider(Parent, this, e.toString());
        }
    }

    /**
     * Start audio playing (alarm)
     */
    private void StartAlarm() {
        if (getPlayerState() == false) {
            try {
                // The flag is set before start so that samples arriving meanwhile do not start the
                // player again. The form is shown again so Deactivate can be pressed.
                PlayerIsPlaying = true;
                Parent.getDisplay().setCurrent(this);
                addCommand(StopAlarmCommand);
                AlarmPlayer.start();
            } catch (Exception e) {
                new jaErrorProvider(Parent, this, e.toString());
            }
        }
    }

    /**
     * Stop audio playing, leave alarm mode and
     * forget the measured range
     */
    private void StopAlarm() {
        // Clearing both flags returns the guard to idle. Resetting the minimums to NaN makes the
        // next activation reseed every bound instead of extending the old range.
        if (getPlayerState()) {
            try {
                PlayerIsPlaying = false;
                setAlarmMode(false);
                setStartMeasure(false);
                MinX = MinY = MinZ = Double.NaN;
                removeCommand(StopAlarmCommand);
                AlarmPlayer.stop();
            } catch (Exception e) {
                new jaErrorProvider(Parent, this, e.toString());
            }
        }
    }

    /**
     * Get current Alarm playing state
     * @return true if alarm is playing
     */
     private boolean getPlayerState(){
         return PlayerIsPlaying;
     }
} // Class
