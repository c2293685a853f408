// Stand-in for FaceStatusEnum of the Baidu face SDK (not served by any registry): the capture
// statuses its callers use.
package com.baidu.idl.face.platform;

public enum FaceStatusEnum {
    /** A face image was captured. */
    OK,
    /** Face detection timed out. */
    Error_DetectTimeout,
    /** Liveness check timed out. */
    Error_LivenessTimeout,
    /** General timeout. */
    Error_Timeout
}
