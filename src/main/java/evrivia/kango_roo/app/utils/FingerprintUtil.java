/*
 * Reports fingerprint availability as one of three states through FingerprintManagerCompat, and
 * isAuthAvailable reduces the state to a boolean.
 */
package evrivia.kango_roo.app.utils;

import android.content.Context;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

/**
 * 指紋認証が使えるか
 */
@SuppressWarnings("deprecation")
public class FingerprintUtil {
    public enum Fingerprint {
        /** センサーなし */
        NONE,
        /** センサーはあるが指紋が未登録 */
        INVALID,
        /** 使用可能 */
        VALID
    }

    private FingerprintUtil() {
    }

    public static Fingerprint getFingerprintState(Context context) {
        FingerprintManagerCompat manager = FingerprintManagerCompat.from(context);
        // Hardware is checked first, so a device with no sensor is always NONE.
        if (!manager.isHardwareDetected()) return Fingerprint.NONE;
        return manager.hasEnrolledFingerprints() ? Fingerprint.VALID : Fingerprint.INVALID;
    }

    public static boolean isAuthAvailable(Context context) {
        // Only VALID counts; INVALID, a sensor with no enrolled prints, gives false.
        return getFingerprintState(context) == Fingerprint.VALID;
    }
}
