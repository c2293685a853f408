/*
 * Judges whether a detected face is sized and posed well enough, and tracks how long one status
 * has lasted. checkFace either passes on a prompt status from the tracker or derives one from face
 * width, head pose and landmark points outside the region, then records it with updateStatus. A
 * status unchanged for longer than detectTimeout sets the timedOut flag that callers poll, and
 * reset clears that timer. The liveness type exempts the head movement it asks for from the pose
 * checks.
 */
package face.tracking;

import android.graphics.Rect;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.LivenessTypeEnum;

import face.sdk.core.engine.detect.DetectConstants;

public class FacePositionChecker {
    public int pitchThreshold = 10;
    public int yawThreshold = 10;
    /**
     * The last recorded status and the time it began; together they drive the timeout.
     */
    public FaceStatusEnum status;
    public long lastChangeTime = 0;
    public LivenessTypeEnum livenessType;
    public boolean timedOut = false;
    
    public FaceStatusEnum checkFace(Rect screenRect, Rect faceRect, 
                                    float pitch, float yaw, int offScreenPoints, 
                                    int faceWidth, FaceStatusEnum extStatus) {
        // Prompt statuses from the tracker take priority over the local checks; extStatus must not
        // be null, since switching on null throws NullPointerException.
        if (isPromptStatus(extStatus)) {
            updateStatus(extStatus);
            return extStatus;
        }

        FaceStatusEnum result;
        // Width is judged against the target region: with faceRect 200 px wide, a 250 px face asks
        // to zoom out, 70 px (below 80) asks to zoom in, and 150 px goes on to the pose check.
        if (faceWidth > 1 * faceRect.width()) {
            result = FaceStatusEnum.Detect_FaceZoomOut;
        } else if (faceWidth < faceRect.width() * 0.4f) {
            result = FaceStatusEnum.Detect_FaceZoomIn;
        } else {
            FaceStatusEnum poseStatus = checkPose(pitch, yaw);
            if (poseStatus != null) {
                // With a good pose, the tracker's own non-prompt status, such as OK, is kept.
                extStatus = poseStatus;
            }
            // Up to 10 landmark points may lie outside the face region
            if (offScreenPoints <= 10) {
                updateStatus(extStatus);
                return extStatus;
            }
            result = FaceStatusEnum.Detect_FacePointOut;
        }
        updateStatus(result);
        return result;
    }
    
    // Tracks how long the same status has persisted and flags a timeout
    public final void updateStatus(FaceStatusEnum newStatus) {
        // A new status restarts the timer, so timedOut only trips after the same status keeps
        // arriving past detectTimeout; the call that first sets a status can never trip it.
        if (status == null || status != newStatus) {
            status = newStatus;
            lastChangeTime = System.currentTimeMillis();
            timedOut = false;
        }
        long now = System.currentTimeMillis();
        if (status == newStatus && now - lastChangeTime > DetectConstants.detectTimeout) {
            timedOut = true;
        }
    }
    
    public final FaceStatusEnum checkPose(float pitch, float yaw) {
        float yawMax = yawThreshold;
        float yawMin = -yawMax;
        float pitchMax = pitchThreshold;
        float pitchMin = -pitchMax;
        FaceStatusEnum status = null;
        
        // Pitch is tested before yaw, so pitch 15 and yaw 20 with thresholds of 10 report the
        // pitch status, and a tilt in the direction the liveness action asks for is not flagged.
        if (pitch > pitchThreshold && livenessType != LivenessTypeEnum.HeadDown) {
            status = FaceStatusEnum.Detect_PitchOutOfDownMaxRange;
        } else if (pitch < pitchMin && livenessType != LivenessTypeEnum.HeadUp) {
            status = FaceStatusEnum.Detect_PitchOutOfUpMaxRange;
        } else if (yaw > yawMax && livenessType != LivenessTypeEnum.HeadLeft && livenessType != LivenessTypeEnum.HeadLeftOrRight) {
            status = FaceStatusEnum.Detect_PitchOutOfLeftMaxRange;
        } else if (yaw < yawMin && livenessType != LivenessTypeEnum.HeadRight && livenessType != LivenessTypeEnum.HeadLeftOrRight) {
            status = FaceStatusEnum.Detect_PitchOutOfRightMaxRange;
        }
        return status;
    }
    
    public final boolean isPromptStatus(FaceStatusEnum status) {
        switch (status) {
            case Detect_PoorIllumintion:
            case Detect_ImageBlured:
            case Detect_OccLeftEye:
            case Detect_OccRightEye:
            case Detect_OccNose:
            case Detect_OccMouth:
            case Detect_OccLeftContour:
            case Detect_OccRightContour:
            case Detect_OccChin:
            case Detect_FaceZoomIn:
            case Detect_FaceZoomOut:
            case Detect_FacePointOut:
            case Detect_PitchOutOfUpMaxRange:
            case Detect_PitchOutOfDownMaxRange:
            case Detect_PitchOutOfLeftMaxRange:
            case Detect_PitchOutOfRightMaxRange:
                return true;
            default:
                return false;
        }
    }
    
    public boolean isTimedOut() {
        return timedOut;
    }
    
    public void reset() {
        lastChangeTime = 0;
        timedOut = false;
        status = null;
    }
    
    public void setThresholds(int pitch, int yaw, int occlusion) {
        this.pitchThreshold = pitch;
        this.yawThreshold = yaw;
    }
    
    public void setLivenessType(LivenessTypeEnum type) {
        this.livenessType = type;
    }
}
