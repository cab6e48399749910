/*
 * Shows an error alert with the given text and no image as soon as it is constructed, and keeps it
 * on screen until the user presses Back. Back then returns the display to the form passed in, so
 * callers only construct it and need not keep a reference.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Generate a error notification
 */
public class jaErrorProvider extends Alert implements CommandListener {

    private jAlarm Application;
    private Form ReturnTo;
    private Command BackCommand;

    public jaErrorProvider(jAlarm Application, Form ReturnTo, String ErrorText) {
        super("An error has occured:", ErrorText, null, AlertType.ERROR);

        this.Application = Application;
        this.ReturnTo = ReturnTo;

        BackCommand = new Command("Back", Command.BACK, 0);
        addCommand(BackCommand);
        setCommandListener(this);
        // FOREVER keeps the alert up until Back is pressed, so the error cannot disappear unseen.
        setTimeout(Alert.FOREVER);

        Application.getDisplay().setCurrent(this);
    }

    public void commandAction(Command Action, Displayable View) {
        if (Action == BackCommand) {
            Application.getDisplay().setCurrent(ReturnTo);
        }
    }
} // Class
