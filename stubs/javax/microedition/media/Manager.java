/*
 * Unlike a JSR-135 player, this one changes state without checks: start needs no realize or
 * prefetch, and stop sets PREFETCHED and prints even on a player that never started.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.control.VolumeControl;

/**
 * Stand-in for the phone's media player and speaker, in place of MicroEmulator's Manager,
 * whose player has no VolumeControl and cannot decode MP3; this machine has no sound device.
 * The player reads the whole clip and prints a line on standard output when it starts and stops.
 */
public final class Manager {

    public static Player createPlayer(InputStream Stream, String ContentType) throws IOException {
        if (Stream == null)
            throw new IllegalArgumentException("Stream is null");
        byte[] Buffer = new byte[4096];
        int Size = 0;
        for (int Count; (Count = Stream.read(Buffer)) != -1;)
            Size += Count;
        return new ClipPlayer(ContentType, Size);
    }

    /**
     * Player of one clip, with its volume control
     */
    private static class ClipPlayer implements Player, VolumeControl {

        private String ContentType;

        private int Size;

        private int State = UNREALIZED;

        private int LoopCount = 1;

        private int Level = 100;

        public ClipPlayer(String ContentType, int Size) {
            this.ContentType = ContentType;
            this.Size = Size;
        }

        private void print(String Event) {
            System.out.println("Player " + Event + ": " + ContentType + ", " + Size + " bytes, loop count "
                + LoopCount + ", level " + Level);
        }

        public void realize() {
            State = REALIZED;
        }

        public void prefetch() {
            State = PREFETCHED;
        }

        public void start() {
            State = STARTED;
            print("started");
        }

        public void stop() {
            State = PREFETCHED;
            print("stopped");
        }

        public void deallocate() {
        }

        public void close() {
            State = CLOSED;
        }

        public long setMediaTime(long Time) {
            return 0;
        }

        public long getMediaTime() {
            return 0;
        }

        public int getState() {
            return State;
        }

        public long getDuration() {
            return TIME_UNKNOWN;
        }

        public String getContentType() {
            return ContentType;
        }

        public void setLoopCount(int LoopCount) {
            this.LoopCount = LoopCount;
        }

        public void addPlayerListener(PlayerListener Listener) {
        }

        public void removePlayerListener(PlayerListener Listener) {
        }

        public Control[] getControls() {
            return new Control[] {this};
        }

        public Control getControl(String Type) {
            return Type.endsWith("VolumeControl") ? this : null;
        }

        public void setMute(boolean Mute) {
        }

        public boolean isMuted() {
            return false;
        }

        /**
         * Any level is kept here, whereas JSR-135 clamps it to 0..100. setMute is ignored and
         * isMuted is always false.
         */
        public int setLevel(int Level) {
            this.Level = Level;
            return Level;
        }

        public int getLevel() {
            return Level;
        }
    } // Class
} // Class
