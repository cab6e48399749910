/*
 * A form spacer that reports fixed size hints, 320 by 30 minimum and 640 by 30 preferred, whatever
 * width and height are given to its constructor.
 */
import javax.microedition.lcdui.Spacer;

/**
 * Hold spacer functions
 */
public class jaSpacer extends Spacer {

        public jaSpacer( int w, int h ) {
                super(w, h );
        }

        public int getMinimumHeight() {
                return 30;
        }

        public int getMinimumWidth() {
                return 320;
        }

        public int getPreferredHeight() {
                return 30;
        }

        public int getPreferredWidth() {
                return 640;
        }
} // Class
