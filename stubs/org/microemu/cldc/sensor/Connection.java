/*
 * A daemon thread started by setDataListener reads standard input and hands each line of numbers
 * to the listener, skipping all other lines.
 */
package org.microemu.cldc.sensor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;

import org.microemu.cldc.ClosedConnection;

/**
 * Stand-in for the phone's accelerometer, which MicroEmulator opens for "sensor:" URLs:
 * each line of numbers on standard input is one reading, one channel a number
 */
public class Connection implements ClosedConnection, SensorConnection {

    public javax.microedition.io.Connection open(String Name) throws IOException {
        if (!Name.equals("sensor:acceleration"))
            throw new ConnectionNotFoundException(Name);
        return this;
    }

    /**
     * BufferSize is ignored, unlike JSR-256, which rejects values below 1.
     */
    public void setDataListener(final DataListener Listener, int BufferSize) {
        Thread Reader = new Thread() {
            public void run() {
                BufferedReader Input = new BufferedReader(new InputStreamReader(System.in));
                try {
                    for (String Line; (Line = Input.readLine()) != null;) {
                        Data[] Readings;
                        try {
                            Readings = readings(Line);
                        } catch (NumberFormatException e) {
                            continue; // not a line of numbers
                        }
                        Listener.dataReceived(Connection.this, Readings, false);
                    }
                } catch (IOException e) {}
            }
        };
        Reader.setDaemon(true);
        Reader.start();
    }

    /**
     * One Data a number of the line
     */
    private static Data[] readings(String Line) {
        String[] Numbers = Line.trim().split("\\s+");
        Data[] Readings = new Data[Numbers.length];
        for (int i = 0; i < Numbers.length; i++) {
            final double Value = Double.parseDouble(Numbers[i]);
            Readings[i] = new Data() {
                public double[] getDoubleValues() {
                    return new double[] {Value};
                }
            };
        }
        return Readings;
    }

    public void close() {
    }
} // Class
