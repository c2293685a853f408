/*
 * Drives one face-detection session: camera frames arrive through onFrame, go through the tracker
 * in processFrame, and each FrameResult is posted to the main thread, where handleResult chooses a
 * status. Statuses pass through reportStatus, which calls notifyStatus only when the sound player
 * accepts them, and notifyStatus hands the message, plus best images on success, to the callback.
 * The running and completed flags, the no-face timer in lastDetectTime and the position checker's
 * own timer are the shared state that ends a session. setRegions must come before frames are
 * processed, since processFrame reads frameRect.
 */
package face.tracking;

import android.content.Context;
import android.graphics.Rect;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.facesdk.FaceTracker;

import java.util.ArrayList;
import java.util.HashMap;

import face.sdk.core.engine.detect.DetectCallback;
import face.sdk.core.engine.detect.DetectConstants;
import face.sdk.core.engine.detect.FrameListener;
import face.sdk.core.engine.detect.util.SoundPlayer;
import face.sdk.core.engine.detect.util.StatLogger;
import face.sdk.core.engine.detect.model.FaceInfo;
import face.sdk.core.engine.detect.model.FrameResult;

public final class FaceDetectSession extends BaseFaceDetector implements FrameListener {
    public Context context;
    public DetectCallback callback;
    public SoundPlayer soundPlayer = null;
    public Rect frameRect;
    public Rect faceRect;
    public FacePositionChecker positionChecker;
    public boolean firstFrame = false;
    /**
     * Copied into the sound player on each reportStatus call, so a change takes effect with the
     * next status.
     */
    public volatile boolean soundEnabled = true;
    /**
     * Gathers bestImageN entries for the OK callback; later OK statuses overwrite keys with the
     * same index but never clear the map.
     */
    public HashMap<String, String> resultExtras = new HashMap<>();
    public HashMap<FaceStatusEnum, String> messageCache = new HashMap<>();
    
    public FaceDetectSession(Context context, FaceTracker tracker) {
        super(tracker);
        StatLogger.put("appid", context.getPackageName());
        this.context = context;
        this.positionChecker = new FacePositionChecker();
        this.soundPlayer = new SoundPlayer(context);
        startTime = System.currentTimeMillis();
    }
    
    @Override
    public void setQualityLevel(int level) {
        if (tracker != null) {
            tracker.setQualityLevel(level);
        }
    }
    
    @Override
    public void reset() {
        super.reset();
        if (soundPlayer != null) {
            soundPlayer.release();
        }
    }
    
    @Override
    public void onFrame(byte[] data) {
        // Only the first frame reports FacePointOut, before any detection has run, as the opening
        // prompt.
        if (!firstFrame) {
            firstFrame = true;
            reportStatus(FaceStatusEnum.Detect_FacePointOut);
        }
        if (running) {
            scheduleFrame(data);
        }
    }
    
    @Override
    public void setSoundEnabled(boolean enabled) {
        this.soundEnabled = enabled;
    }
    
    @Override
    public void setRegions(Rect frame, Rect centralCircle, DetectCallback callback) {
        this.frameRect = frame;
        this.faceRect = centralCircle;
        this.callback = callback;
    }
    
    @Override
    public void processFrame(byte[] data) {
        // Height is passed before width, and the result is handled on the main thread rather than
        // here.
        FrameResult result = tracker.detect(data, frameRect.height(), frameRect.width());
        post(new ResultTask(result));
    }
    
    /**
     * Found strings are cached per status; a status whose resource id is zero or negative yields
     * an empty string and is looked up again on every call.
     */
    public final String getMessage(FaceStatusEnum status) {
        String result;
        if (messageCache.containsKey(status)) {
            result = messageCache.get(status);
        } else {
            int resId = DetectConstants.getMessageResId(status);
            if (resId > 0) {
                result = context.getResources().getString(resId);
                messageCache.put(status, result);
            } else {
                result = "";
            }
        }
        return result;
    }
    
    public final void notifyStatus(FaceStatusEnum status) {
        // Timeout statuses close the stats record even when no callback is set.
        if (status == FaceStatusEnum.Error_DetectTimeout || 
            status == FaceStatusEnum.Error_LivenessTimeout || 
            status == FaceStatusEnum.Error_Timeout) {
            StatLogger.putValue("etm", System.currentTimeMillis());
            StatLogger.flush();
        }
        
        if (callback != null) {
            String message;
            HashMap<String, String> extras;
            
            // OK ends the session: once running is false, every later handleResult call returns at
            // once.
            if (FaceStatusEnum.OK == status) {
                this.running = false;
                this.completed = true;
                
                StatLogger.putValue("etm", System.currentTimeMillis());
                StatLogger.putValue("finish", 1);
                StatLogger.flush();
                
                // Each best image becomes an extra keyed by its index, so three images fill
                // bestImage0, bestImage1 and bestImage2.
                ArrayList<String> bestImages = tracker.getBestImages();
                for (int i = 0; i < bestImages.size(); i++) {
                    resultExtras.put("bestImage" + i, bestImages.get(i));
                }
                message = getMessage(status);
                extras = resultExtras;
            } else {
                message = getMessage(status);
                // Statuses other than OK carry no extras.
                extras = null;
            }
            
            callback.onResult(status, message, extras);
        }
    }
    
    public final void handleResult(FrameResult result) {
        // Results posted before the session stopped are dropped once running is false.
        if (!running) return;
        
        long elapsed = System.currentTimeMillis() - startTime;
        // A totalTimeout of zero disables the overall limit; otherwise, once elapsed exceeds it,
        // the session ends with Error_Timeout before this frame is examined.
        if (elapsed > DetectConstants.totalTimeout && DetectConstants.totalTimeout != 0) {
            this.running = false;
            notifyStatus(FaceStatusEnum.Error_Timeout);
            return;
        }
        
        FaceStatusEnum status;
        FaceInfo faceInfo = null;
        
        // Only the first detected face is used.
        if (result != null && result.getFaceInfos() != null && result.getFaceInfos().length > 0) {
            faceInfo = result.getFaceInfos()[0];
            StatLogger.putValue("ftm", System.currentTimeMillis());
        } else if (positionChecker != null) {
            positionChecker.reset();
        }
        
        if (faceInfo != null) {
            // A found face stops the no-face timer.
            lastDetectTime = 0;
            // Once completed, any later face re-reports OK instead of checking position again.
            if (completed) {
                reportStatus(FaceStatusEnum.OK);
                return;
            }
            
            status = positionChecker.checkFace(frameRect, faceRect, 
                    faceInfo.getPitch(), faceInfo.getYaw(), 
                    faceInfo.getPointOutCount(faceRect), 
                    faceInfo.getFaceWidth(), result.getStatus());
            
            // btm records the last time the face was in an acceptable position or was waiting on
            // data.
            if (status == FaceStatusEnum.OK || status == FaceStatusEnum.Detect_DataNotReady) {
                StatLogger.putValue("btm", System.currentTimeMillis());
            }
            
            if (status == FaceStatusEnum.OK) {
                reportStatus(FaceStatusEnum.OK);
                completed = true;
                return;
            }
            
            if (positionChecker.isTimedOut()) {
                this.running = false;
                notifyStatus(FaceStatusEnum.Error_DetectTimeout);
                return;
            }
        } else {
            // No-face timer: the first NoFace result stores now, and a later NoFace more than
            // detectTimeout ms after it ends the session; with detectTimeout 3000, a first NoFace
            // at t=1000 and another at t=4001 time out, while any other result status in between
            // restarts the timer.
            if (result != null && result.getStatus() == FaceStatusEnum.Detect_NoFace) {
                positionChecker.reset();
                
                long lastTime = lastDetectTime;
                long now = System.currentTimeMillis();
                if (lastTime == 0) {
                    lastDetectTime = now;
                } else if (now - lastDetectTime > DetectConstants.detectTimeout) {
                    this.running = false;
                    notifyStatus(FaceStatusEnum.Error_DetectTimeout);
                    return;
                }
            } else {
                lastDetectTime = 0;
            }
            
            if (positionChecker.isTimedOut()) {
                this.running = false;
                notifyStatus(FaceStatusEnum.Error_DetectTimeout);
                return;
            }
            
            status = FaceStatusEnum.Detect_NoFace;
        }
        reportStatus(status);
    }
    
    /**
     * Returns whether the status was passed on: a null status, or one the sound player's play
     * rejects, reaches neither the stats log nor the callback.
     */
    public final boolean reportStatus(FaceStatusEnum status) {
        boolean reported = false;
        if (status != null) {
            soundPlayer.setEnabled(soundEnabled);
            reported = soundPlayer.play(status);
            if (reported) {
                StatLogger.logStatus(status.name());
                notifyStatus(status);
            }
        }
        return reported;
    }
    
    public void applyConfig(FaceConfig config) {
        if (config != null && positionChecker != null) {
            // config.a() becomes the pitch threshold and config.c() the yaw threshold.
            positionChecker.setThresholds(config.a(), config.c(), config.b());
        }
    }
    
    /**
     * Carries one frame's result from processFrame to handleResult on the main looper.
     */
    public class ResultTask implements Runnable {
        public final FrameResult resultInfo;
        
        public ResultTask(FrameResult info) {
            this.resultInfo = info;
        }
        
        @Override
        public void run() {
            handleResult(resultInfo);
        }
    }
}
