package javax.microedition.sensor;

/**
 * Stand-in for JSR-256's SensorConnection, which no registry serves:
 * only the member jaMainView calls
 */
public interface SensorConnection extends javax.microedition.io.Connection {

    public void setDataListener(DataListener Listener, int BufferSize);
} // Class
