/*
 * Renders a string as a PDF_417 barcode of a requested size. a reads hints into an e_2 encoder
 * along with a margin and an error-correction level. encodeWithDimensions takes the encoder's
 * module matrix, turns it a quarter turn when its orientation disagrees with the requested one,
 * and asks again at the largest whole scale that fits. toBitMatrix then copies the set cells into
 * a b_2 framed by the margin on every side.
 */
package barcode.pdf417;

import h7.a_2;
import h7.g_2;
import h7.t_2;
import h7.u_2;

import qr.decode.b_2;

import bits.c_2;
import bits.d_2;
import bits.e_2;

import java.nio.charset.Charset;
import java.util.Map;

public final class PDF417Writer implements t_2 {

	/**
	 * The first fetch uses factors 1 and 4, and the scale is the smaller integer quotient of the
	 * target size over that matrix. For example, 100 columns by 30 rows into 400x200 needs no
	 * turn; scaleX = 4 and scaleY = 6, so it fetches again with 4 and 16. A scale of 0 or 1 keeps
	 * the first matrix.
	 */
	private static b_2 encodeWithDimensions(e_2 encoder, String contents, int errorCorrectionLevel, int width, int height, int margin) throws u_2 {
		encoder.e(contents, errorCorrectionLevel);
		byte[][] matrix = encoder.f().b(1, 4);
		boolean rotated = false;
		// rotate when the requested orientation differs from the barcode's own orientation
		if ((height > width) != (matrix[0].length < matrix.length)) {
			matrix = rotate90(matrix);
			rotated = true;
		}
		int scaleX = width / matrix[0].length;
		int scaleY = height / matrix.length;
		int scale = scaleX < scaleY ? scaleX : scaleY;
		if (scale > 1) {
			byte[][] scaledMatrix = encoder.f().b(scale, scale * 4);
			if (rotated) {
				scaledMatrix = rotate90(scaledMatrix);
			}
			return toBitMatrix(scaledMatrix, margin);
		}
		return toBitMatrix(matrix, margin);
	}

	private static b_2 toBitMatrix(byte[][] matrix, int margin) {
		// margin << 1 adds the margin on both sides.
		int matrixWidth = matrix[0].length + (margin << 1);
		int matrixHeight = matrix.length + (margin << 1);
		b_2 result = new b_2(matrixWidth, matrixHeight);
		result.a();
		// Row 0 of the matrix goes to y = j() - margin - 1, and each later row goes one lower in
		// y.
		int y = result.j() - margin - 1;
		for (int row = 0; row < matrix.length; row++) {
			for (int col = 0; col < matrix[0].length; col++) {
				if (matrix[row][col] == 1) {
					result.p(col + margin, y);
				}
			}
			y--;
		}
		return result;
	}

	/**
	 * Turns a rows-by-columns array into a columns-by-rows one with output[iy][rows-1-ix] =
	 * input[ix][iy]; with 2 rows, input[0][0] lands at output[0][1].
	 */
	private static byte[][] rotate90(byte[][] input) {
		int width = input[0].length;
		int height = input.length;
		byte[][] output = new byte[width][height];
		for (int ix = 0; ix < input.length; ix++) {
			int oy = input.length - ix - 1;
			for (int iy = 0; iy < input[0].length; iy++) {
				output[iy][oy] = input[ix][iy];
			}
		}
		return output;
	}

	@Override
	public b_2 a(String contents, a_2 format, int width, int height, Map<g_2, ?> hints) throws u_2 {
		if (format != a_2.PDF_417) {
			throw new IllegalArgumentException("Can only encode PDF_417, but got " + format);
		}
		e_2 encoder = new e_2();
		// Defaults used when no hint overrides them.
		int margin = 30;
		int errorCorrectionLevel = 2;
		// Each hint value is cast to the type read here, so a hint of another type throws
		// ClassCastException, and an unknown charset name makes Charset.forName throw.
		if (hints != null) {
			if (hints.containsKey(g_2.PDF417_COMPACT)) {
				encoder.h((Boolean) hints.get(g_2.PDF417_COMPACT));
			}
			if (hints.containsKey(g_2.PDF417_COMPACTION)) {
				encoder.i((c_2) hints.get(g_2.PDF417_COMPACTION));
			}
			if (hints.containsKey(g_2.PDF417_DIMENSIONS)) {
				d_2 dimensions = (d_2) hints.get(g_2.PDF417_DIMENSIONS);
				encoder.j(dimensions.a(),
						dimensions.c(),
						dimensions.b(),
						dimensions.d());
			}
			if (hints.containsKey(g_2.MARGIN)) {
				margin = ((Number) hints.get(g_2.MARGIN)).intValue();
			}
			if (hints.containsKey(g_2.ERROR_CORRECTION)) {
				errorCorrectionLevel = ((Number) hints.get(g_2.ERROR_CORRECTION)).intValue();
			}
			if (hints.containsKey(g_2.CHARACTER_SET)) {
				encoder.k(Charset.forName((String) hints.get(g_2.CHARACTER_SET)));
			}
		}
		return encodeWithDimensions(encoder, contents, errorCorrectionLevel, width, height, margin);
	}
}
