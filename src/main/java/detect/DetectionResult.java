/*
 * Pairs the bit matrix that detection searched, which may be a 180-degree rotated copy, with one
 * eight-point corner array per pattern found in it.
 */
package detect;

import com.google.zxing.ResultPoint;
import qr.decode.BitMatrix;

import java.util.List;

public final class DetectionResult {
    private final BitMatrix bitMatrix;
    private final List<ResultPoint[]> patterns;

    public DetectionResult(BitMatrix bitMatrix, List<ResultPoint[]> patterns) {
        this.bitMatrix = bitMatrix;
        this.patterns = patterns;
    }

    public BitMatrix getBitMatrix() {
        return this.bitMatrix;
    }

    public List<ResultPoint[]> getPatterns() {
        return this.patterns;
    }
}
