import javax.microedition.lcdui.StringItem;

/**
 * Text item with a title
 */

public class jaTextItem extends StringItem {

    public jaTextItem(String Title, String Text){
        // The title is passed on as the item's label above the text.
        super(Title, Text);
    }
} // Class
