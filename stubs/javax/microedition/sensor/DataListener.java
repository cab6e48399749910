package javax.microedition.sensor;

/**
 * Stand-in for JSR-256's DataListener, which no registry serves:
 * receives the readings of a SensorConnection
 */
public interface DataListener {

    public void dataReceived(SensorConnection Sensor, Data[] Readings, boolean IsDataLost);
} // Class
