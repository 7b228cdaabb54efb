/*
 * Shared package-level audio defaults: a sample rate, timeouts, a gain factor and a chunk
 * interval.
 */
package audio;

public class AudioConstants {
    protected static int sampleRate = 16000;
    protected static int vadTimeoutMs = 700;
    protected static float gainFactor = 2.5f;
    protected static int timeoutMs = 200;
    protected static int chunkIntervalMs = 150;

}
