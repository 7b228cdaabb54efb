package qrcode;

import h7.c_2;
import h7.d_2;
import h7.h_2;
import h7.l_2;
import h7.n_2;
import h7.p_2;
import h7.q_2;
import h7.r_2;

import java.util.List;
import java.util.Map;

import n8.e_2;
import n8.i_2;

import qr.decode.g_2;

/**
 * Reads a QR code either straight off a pure image, when the PURE_BARCODE hint is present, or
 * through the detector path.
 */
public class QrCodeReader implements n_2 {

    private static final r_2[] EMPTY_RESULTS = new r_2[0];

    private final e_2 decoder = new e_2();

    /**
     * Locates and decodes a QR code in an image.
     *
     * @return the decoded result together with its points and metadata
     */
    @Override
    public final p_2 a(c_2 image,
                       Map<h7.e_2,?> hints)
            throws l_2, d_2, h_2 {
        u7.e_2 decoderResult;
        r_2[] points;
        // Only the presence of the PURE_BARCODE key matters, not its value; null hints always take
        // the detector path.
        if (hints != null && hints.containsKey(h7.e_2.PURE_BARCODE)) {
            u7.b_2 bits = extractPureBits(image.a());
            decoderResult = decoder.c(bits, hints);
            // The pure path has no points to report, so the shared zero-length array is used.
            points = EMPTY_RESULTS;
        } else {
            g_2 detectorResult = new o8.c_2(image.a()).e(hints);
            decoderResult = decoder.c(detectorResult.a(), hints);
            points = detectorResult.b();
        }
        // Points reach decoderResult.c() only when it is an i_2; on the pure path they are the
        // empty array.
        if (decoderResult.c() instanceof i_2) {
            ((i_2) decoderResult.c()).a(points);
        }
        p_2 result = new p_2(decoderResult.g(), decoderResult.d(), points, h7.a_2.QR_CODE);
        List<byte[]> byteSegments = decoderResult.a();
        // Byte segments and the error correction level are added only when present, so a missing
        // key means the decoder gave none.
        if (byteSegments != null) {
            result.h(q_2.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.b();
        if (ecLevel != null) {
            result.h(q_2.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        // Sequence and parity are recorded only when decoderResult.h() is true.
        if (decoderResult.h()) {
            // Structured append
            result.h(q_2.STRUCTURED_APPEND_SEQUENCE, decoderResult.f());
            result.h(q_2.STRUCTURED_APPEND_PARITY, decoderResult.e());
        }
        return result;
    }

    @Override
    public void reset() {
        // do nothing
    }

    /**
     * This method detects a code in a "pure" image -- that is, pure monochrome image
     * which contains only an unrotated, unskewed, image of a code, with some white border
     * around it.
     */
    private static u7.b_2 extractPureBits(u7.b_2 image) throws l_2 {

        int[] leftTopBlack = image.m();
        int[] rightBottomBlack = image.g();
        // Without both corner points there is nothing to sample.
        if (leftTopBlack == null || rightBottomBlack == null) {
            throw l_2.a();
        }

        float moduleSize = calculateModuleSize(leftTopBlack, image);

        int top = leftTopBlack[1];
        int bottom = rightBottomBlack[1];
        int left = leftTopBlack[0];
        int right = rightBottomBlack[0];

        // Sanity check!
        if (left >= right || top >= bottom) {
            throw l_2.a();
        }

        // For example, top 10, bottom 40, left 10 and right 35 become right 40, so the region is
        // 31 by 31.
        if (bottom - top != right - left) {
            // Special case, where bottom-right module wasn't black so we found something else in the last row
            // Assume it's a square, so use height as the width
            right = left + (bottom - top);
        }

        // The +1 is there because right and bottom are inclusive pixel positions: pixels 0 to 41
        // with module size 2.0 give 42 / 2 = 21 modules.
        int matrixWidth = Math.round((right - left + 1) / moduleSize);
        int matrixHeight = Math.round((bottom - top + 1) / moduleSize);
        if (matrixWidth <= 0 || matrixHeight <= 0) {
            throw l_2.a();
        }
        if (matrixHeight != matrixWidth) {
            // Only possibly decode square regions
            throw l_2.a();
        }

        // Push in the "border" by half the module width so that we start
        // sampling in the middle of the module. Just in case the image is a
        // little off, this will help recover.
        int nudge = (int) (moduleSize / 2.0f);
        top += nudge;
        left += nudge;

        // But careful that this does not sample off the edge
        // "right" is the farthest-right valid pixel location -- right+1 is not necessarily
        // This is positive by how much the inner x loop below would be too large
        int nudgedTooFarRight = left + (int) ((matrixWidth - 1) * moduleSize) - right;
        if (nudgedTooFarRight > 0) {
            // Moving back more than the nudge would sample left of the original edge.
            if (nudgedTooFarRight > nudge) {
                // Neither way fits; abort
                throw l_2.a();
            }
            left -= nudgedTooFarRight;
        }
        // See logic above
        int nudgedTooFarDown = top + (int) ((matrixHeight - 1) * moduleSize) - bottom;
        if (nudgedTooFarDown > 0) {
            if (nudgedTooFarDown > nudge) {
                // Neither way fits; abort
                throw l_2.a();
            }
            top -= nudgedTooFarDown;
        }

        // Now just read off the bits
        u7.b_2 bits = new u7.b_2(matrixWidth, matrixHeight);
        for (int y = 0; y < matrixHeight; y++) {
            // The row offset is computed once per row; both offsets truncate, so samples stay at
            // or after the module start plus nudge.
            int iOffset = top + (int) (y * moduleSize);
            for (int x = 0; x < matrixWidth; x++) {
                if (image.f(left + (int) (x * moduleSize), iOffset)) {
                    bits.p(x, y);
                }
            }
        }
        return bits;
    }

    /**
     * Five changes from the first black pixel cross seven modules in total. A 14-pixel walk gives
     * a module size of 2.0.
     */
    private static float calculateModuleSize(int[] leftTopBlack, u7.b_2 image) throws l_2 {
        // Walk diagonally from the top-left black pixel until the fifth color change;
        // the distance covered spans seven modules.
        int height = image.j();
        int width = image.n();
        int x = leftTopBlack[0];
        boolean inBlack = true; // we assume leftTopBlack is, well, top-left black
        int y = leftTopBlack[1];
        int transitions = 0;
        while (x < width && y < height) {
            if (inBlack != image.f(x, y)) {
                if (++transitions == 5) {
                    break;
                }
                inBlack = !inBlack;
            }

            x++;
            y++;
        }

        // Reaching either edge means fewer than five changes were seen.
        if (x == width || y == height) {
            throw l_2.a();
        }

        return (x - leftTopBlack[0]) / 7.0f;
    }
}
