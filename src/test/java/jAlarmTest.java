/*
 * Each test starts the jAlarm MIDlet in MicroEmulator's headless emulator and drives it as a user
 * would. It finds a command by its label on the current screen, calls that screen's
 * CommandListener directly, and polls the display until the next screen appears. Commands are read
 * by reflection through Displayable's non-public getCommands method, and the siren through the
 * view's private AlarmPlayer field. Accelerometer readings are lines written to a pipe installed
 * as System.in, which the sensor connection reads. The no-sensor case instead registers a "sensor"
 * connector whose open always fails.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.io.Connection;
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.io.ConnectorAdapter;

/**
 * Drive the real jAlarm MIDlet in MicroEmulator's Headless phone
 */
public class jAlarmTest {

    private jAlarm Application;

    private jaMainView MainView;

    @Before
    public void startJAlarm() throws Exception {
        // The first screen may be set after Headless.main returns, so the fixture waits for the
        // main view instead of reading the display at once.
        Headless.main(new String[] {"--usesystemclassloader", "jAlarm"});
        Application = (jAlarm) MIDletBridge.getCurrentMIDlet();
        MainView = (jaMainView) waitForCurrent(jaMainView.class);
    }

    /**
     * Wait until the current screen is of the given type
     */
    private Displayable waitForCurrent(Class Type) throws InterruptedException {
        // Polls at most 50 times, 100 ms apart, so about 5 s. The assert after the loop turns a
        // timeout into a clear failure instead of a ClassCastException at the caller's cast.
        for (int i = 0; i < 50 && !Type.isInstance(Application.getDisplay().getCurrent()); i++)
            Thread.sleep(100);
        assertTrue(Type.isInstance(Application.getDisplay().getCurrent()));
        return Application.getDisplay().getCurrent();
    }

    /**
     * The command labelled Label on the screen, or null
     */
    private Command command(Displayable Screen, String Label) throws Exception {
        // getDeclaredMethod finds only methods declared on Displayable itself, and setAccessible
        // allows the call despite its access. The first exact, case-sensitive label match wins.
        Method GetCommands = Displayable.class.getDeclaredMethod("getCommands");
        GetCommands.setAccessible(true);
        Vector Commands = (Vector) GetCommands.invoke(Screen);
        for (int i = 0; i < Commands.size(); i++)
            if (((Command) Commands.elementAt(i)).getLabel().equals(Label))
                return (Command) Commands.elementAt(i);
        return null;
    }

    /**
     * Press the command labelled Label on the screen
     */
    private void fire(Displayable Screen, String Label) throws Exception {
        Command Pressed = command(Screen, Label);
        // The label is the assert message, so a failure names the missing command. The cast below
        // assumes the screen is its own listener, and the action runs on the test thread.
        assertNotNull(Label, Pressed);
        ((CommandListener) Screen).commandAction(Pressed, Screen);
    }

    @Test
    public void startShowsMainViewWithExitAndActivate() throws Exception {
        assertEquals("jAlarm", MainView.getTitle());
        assertNotNull(command(MainView, "Exit"));
        assertNotNull(command(MainView, "Activate"));
        assertNull(command(MainView, "Deactivate"));
    }

    @Test
    public void exitLeavesJAlarm() throws Exception {
        fire(MainView, "Exit");
        for (int i = 0; i < 50 && MIDletBridge.getCurrentMIDlet() == Application; i++)
            Thread.sleep(100);
        assertNotSame(Application, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void errorShowsItsTextAndBackReturns() throws Exception {
        new jaErrorProvider(Application, MainView, "No sensor");
        jaErrorProvider Error = (jaErrorProvider) waitForCurrent(jaErrorProvider.class);
        assertEquals("No sensor", Error.getString());
        fire(Error, "Back");
        assertSame(MainView, waitForCurrent(jaMainView.class));
    }

    @Test
    public void alarmGoesOffOutsideTheRestingRangeUntilDeactivate() throws Exception {
        // The pipe must be System.in before Activate sets the sensor listener, because its reader
        // thread wraps System.in when it starts. With autoflush on, each println reaches the pipe
        // at once.
        PipedOutputStream Sensor = new PipedOutputStream();
        System.setIn(new PipedInputStream(Sensor));
        PrintStream Readings = new PrintStream(Sensor, true);
        fire(MainView, "Activate");
        assertNull(command(MainView, "Activate"));
        // 110 readings, 100 ms apart, span about 11 s and alternate between two close vectors. The
        // test expects neither the in-between reading nor the two-number line after the loop to
        // raise the alarm.
        for (int i = 0; i < 110; i++) {
            Readings.println(i % 2 == 0 ? "0.1 0.2 9.8" : "0.3 0.4 9.9");
            Thread.sleep(100);
        }
        Readings.println("0.2 0.3 9.85");
        Readings.println("50 50");
        Thread.sleep(500);
        assertNull(command(MainView, "Deactivate"));

        // A z value of 12 lies well outside 9.8 to 9.9, so the alarm is expected within the 5 s
        // poll.
        Readings.println("0.2 0.3 12");
        for (int i = 0; i < 50 && command(MainView, "Deactivate") == null; i++)
            Thread.sleep(100);
        Field Siren = jaMainView.class.getDeclaredField("AlarmPlayer");
        Siren.setAccessible(true);
        Player AlarmPlayer = (Player) Siren.get(MainView);
        assertEquals(Player.STARTED, AlarmPlayer.getState());

        fire(MainView, "Deactivate");
        // A stopped Player returns to PREFETCHED rather than closing.
        assertEquals(Player.PREFETCHED, AlarmPlayer.getState());
        assertNotNull(command(MainView, "Activate"));
        assertNull(command(MainView, "Deactivate"));

        // guard again on another surface: the old range and the handling before 5 s are forgotten
        fire(MainView, "Activate");
        // 40 readings at z 12 take about 4 s, inside the first 5 s. The next 70 readings at z 5
        // take about 7 s and should become the resting values, which leaves z 7 outside them.
        for (int i = 0; i < 110; i++) {
            Readings.println(i < 40 ? "0.2 0.3 12" : "0.2 0.3 5");
            Thread.sleep(100);
        }
        Readings.println("0.2 0.3 7");
        for (int i = 0; i < 50 && command(MainView, "Deactivate") == null; i++)
            Thread.sleep(100);
        assertNotNull(command(MainView, "Deactivate"));
    }

    @Test
    public void withoutSensorActivateShowsTheErrorAndDoesNotGuard() throws Exception {
        ConnectorAdapter NoSensor = new ConnectorAdapter() {
            public Connection open(String Name, int Mode, boolean Timeouts) throws IOException {
                throw new ConnectionNotFoundException(Name);
            }
        };
        // ImplFactory's registry is static and outlives the test, so the finally block removes the
        // failing connector even when an assert fails.
        ImplFactory.registerGCF("sensor", NoSensor);
        try {
            fire(MainView, "Activate");
            fire(waitForCurrent(jaErrorProvider.class), "Back");
            assertNotNull(command(MainView, "Activate"));
            Thread.sleep(10500);
            assertFalse(MainView.getAlarmMode());
        } finally {
            ImplFactory.unregistedGCF("sensor", NoSensor);
        }
    }
} // Class
