package qrcode;

import h7.g_2;
import h7.t_2;
import h7.u_2;

import java.util.Map;

import mivevan.c_2;
import mivevan.f_2;

/**
 * This object renders a QR Code as a 2D bit matrix.
 */
public final class QrCodeWriter implements t_2 {

    // Every module of the input that equals 1 is drawn as a filled square block in the output.
    private static u7.b_2 renderMatrix(f_2 qrCode,
                                       int width,
                                       int height,
                                       int quietZone) {
        // Rendering needs the matrix from qrCode.a(); a null matrix is an error, not an empty
        // image.
        p8.b_2 input = qrCode.a();
        if (input == null) {
            throw new IllegalStateException();
        }
        int inputWidth = input.e();
        int inputHeight = input.d();
        int qrWidth = inputWidth + (quietZone * 2);
        int qrHeight = inputHeight + (quietZone * 2);
        // The output is never smaller than the code plus its quiet zone, so a requested width or
        // height of 0 gives that minimum size.
        int outputWidth = Math.max(width, qrWidth);
        int outputHeight = Math.max(height, qrHeight);

        // The multiple is at least 1 because the output is never smaller than qrWidth or qrHeight.
        // Integer division floors it, so the code scales evenly on both axes.
        int multiple = Math.min(outputWidth / qrWidth, outputHeight / qrHeight);
        // Padding includes both the quiet zone and the extra white pixels to accommodate the requested
        // dimensions. For example, if input is 25x25 the QR will be 33x33 including the quiet zone.
        // If the requested size is 200x160, the multiple will be 4, for a QR of 132x132. These will
        // handle all the padding from 100x100 (the actual QR) up to 200x160.
        int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;
        int topPadding = (outputHeight - (inputHeight * multiple)) / 2;

        u7.b_2 output = new u7.b_2(outputWidth, outputHeight);

        for (int inputY = 0, outputY = topPadding; inputY < inputHeight; inputY++, outputY += multiple) {
            // Write the contents of this row of the barcode
            for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; inputX++, outputX += multiple) {
                if (input.b(inputX, inputY) == 1) {
                    output.q(outputX, outputY, multiple, multiple);
                }
            }
        }
        return output;
    }

    @Override
    public u7.b_2 a(String contents,
                    h7.a_2 format,
                    int width,
                    int height,
                    Map<g_2,?> hints)
            throws u_2 {

        // A null contents throws NullPointerException here.
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }

        if (format != h7.a_2.QR_CODE) {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got " + format);
        }

        // Zero is allowed and gives the smallest size; only negative sizes are rejected.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions are too small: " + width + 'x' +
                    height);
        }

        // Level L and a 4-module quiet zone are used when hints are null or lack these keys. Hint
        // values are cast, so a value of the wrong type throws ClassCastException.
        n8.f_2 errorCorrectionLevel = n8.f_2.L;
        int quietZone = 4;
        if (hints != null) {
            n8.f_2 requestedLevel = (n8.f_2) hints.get(g_2.ERROR_CORRECTION);
            if (requestedLevel != null) {
                errorCorrectionLevel = requestedLevel;
            }
            Integer margin = (Integer) hints.get(g_2.MARGIN);
            if (margin != null) {
                quietZone = margin;
            }
        }

        f_2 code = c_2.m(contents, errorCorrectionLevel, hints);
        return renderMatrix(code, width, height, quietZone);

    }

}
