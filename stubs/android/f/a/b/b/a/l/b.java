// Device stand-in for the Baidu face SDK's face-liveness base activity (obfuscated as
// f.a.b.b.a.l.b in the app; the SDK is not served by any registry). Fed like the detect base
// f.a.b.b.a.l.a: the tester puts face.jpg in context.getExternalFilesDir(null); without it the
// capture reports Error_LivenessTimeout.
package f.a.b.b.a.l;

import com.baidu.idl.face.platform.FaceStatusEnum;

public class b extends a {

    /** The liveness check reports a liveness timeout when no face was captured. */
    @Override
    protected FaceStatusEnum timeoutStatus() {
        return FaceStatusEnum.Error_LivenessTimeout;
    }
}
