package javax.microedition.sensor;

/**
 * Stand-in for JSR-256's Data, which no registry serves:
 * the values of one sensor channel
 */
public interface Data {

    public double[] getDoubleValues();
} // Class
