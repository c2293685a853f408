/*
 * Base for a frame-driven face detector: the constructor wraps the tracker, binds a handler to the
 * main looper and starts a stats record with device and start-time fields. scheduleFrame stores
 * each frame and runs processFrame on the caller's thread, and subclasses send results back to the
 * main thread through post. The static pendingCount, shared by every instance, decides whether a
 * new frame is accepted.
 */
package face.tracking;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.baidu.idl.facesdk.FaceTracker;

import face.sdk.core.engine.detect.util.StatLogger;
import face.sdk.core.engine.detect.tracker.FaceTrackerWrapper;

public abstract class BaseFaceDetector {
    public Handler handler;
    public FaceTrackerWrapper tracker;
    /**
     * Static, so every detector instance shares one counter, and reset on any instance zeroes it
     * for all.
     */
    public static volatile int pendingCount;
    
    public volatile boolean running;
    public volatile boolean completed;
    public long startTime = 0;
    public byte[] frameData;
    public long lastDetectTime = 0;
    
    public BaseFaceDetector(FaceTracker tracker) {
        this.running = true;
        this.completed = false;
        this.handler = new Handler(Looper.getMainLooper());
        this.tracker = new FaceTrackerWrapper(tracker);

        StatLogger.start();
        StatLogger.put("ca", "Baidu-IDL-FaceSDK3.1.0.0");
        StatLogger.put("system", Build.VERSION.SDK_INT);
        StatLogger.put("version", "3.1.0.0");
        StatLogger.put("device", Build.MODEL + " " + Build.MANUFACTURER);
        
        StatLogger.put("stm", System.currentTimeMillis());
    }
    
    public static int decrementPending() {
        return --pendingCount;
    }
    
    public void reset() {
        pendingCount = 0;
        if (tracker != null) {
            tracker.reset();
        }
    }
    
    // Frames arriving while one is still being processed are dropped
    public void scheduleFrame(byte[] data) {
        if (pendingCount > 0) return;
        
        this.frameData = data;
        // run() is called directly rather than on another thread, so processFrame and
        // decrementPending both finish before pendingCount++ executes.
        new FrameTask().run();
        pendingCount++;
    }
    
    public abstract void processFrame(byte[] data);
    
    /**
     * With no handler the task is dropped; otherwise it runs later on the main thread, not on the
     * caller's thread.
     */
    public void post(Runnable task) {
        if (handler != null) {
            handler.post(task);
        }
    }
    
    public class FrameTask implements Runnable {
        @Override
        public void run() {
            processFrame(frameData);
            decrementPending();
        }
    }
}
