/*
 * Decodes one barcode from an image. It passes the image and hints to k8.a_2.c, then runs j_2.i on
 * each point array that comes back, with width bounds derived from pairs of points. Each decoder
 * output becomes a p_2 tagged PDF_417 that carries its error-correction level and, when present, a
 * PDF417ResultMetadata. a returns the first result or throws.
 */
package barcode.pdf417;

import h7.c_2;
import h7.d_2;
import h7.e_2;
import h7.h_2;
import h7.l_2;
import h7.n_2;
import h7.p_2;
import h7.q_2;
import h7.r_2;
import i8.j_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PDF417Reader implements n_2 {

	private static p_2[] decodeAll(c_2 image, Map<e_2, ?> hints, boolean multiple) throws l_2, h_2, d_2 {
		List<p_2> results = new ArrayList<>();
		k8.b_2 detectorResult = k8.a_2.c(image, hints, multiple);
		for (r_2[] points : detectorResult.b()) {
			// Points 4 to 7 go to j_2.i together with the computed minimum and maximum widths.
			u7.e_2 decoderResult = j_2.i(detectorResult.a(), points[4], points[5], points[6], points[7], getMinWidth(points), getMaxWidth(points));
			p_2 result = new p_2(decoderResult.g(), decoderResult.d(), points, h7.a_2.PDF_417);
			result.h(q_2.ERROR_CORRECTION_LEVEL, decoderResult.b());
			PDF417ResultMetadata pdf417ResultMetadata = (PDF417ResultMetadata) decoderResult.c();
			if (pdf417ResultMetadata != null) {
				result.h(q_2.PDF417_EXTRA_METADATA, pdf417ResultMetadata);
			}
			results.add(result);
		}
		return results.toArray(new p_2[results.size()]);
	}

	/**
	 * Largest of four point-pair distances, with pairs (6,2) and (7,3) scaled by 17/18 using
	 * integer division; distances 180, 200, 170 and 190 give max(180, 188, 170, 179) = 188. A pair
	 * with a null point counts as 0.
	 */
	private static int getMaxWidth(r_2[] p) {
		return Math.max(Math.max(pointDistance(p[0], p[4]), pointDistance(p[6], p[2]) * 17 / 18),
				Math.max(pointDistance(p[1], p[5]), pointDistance(p[7], p[3]) * 17 / 18));
	}

	private static int pointDistance(r_2 a, r_2 b) {
		if (a != null && b != null) {
			return (int) Math.abs(a.c() - b.c());
		}
		return 0;
	}

	private static int getMinWidth(r_2[] p) {
		return Math.min(Math.min(pointDistanceOrMax(p[0], p[4]), pointDistanceOrMax(p[6], p[2]) * 17 / 18),
				Math.min(pointDistanceOrMax(p[1], p[5]), pointDistanceOrMax(p[7], p[3]) * 17 / 18));
	}

	/**
	 * Returns Integer.MAX_VALUE rather than 0 for a null point, unlike pointDistance.
	 */
	private static int pointDistanceOrMax(r_2 a, r_2 b) {
		if (a != null && b != null) {
			return (int) Math.abs(a.c() - b.c());
		}
		return Integer.MAX_VALUE;
	}

	@Override
	public p_2 a(c_2 image, Map<e_2, ?> hints) throws l_2, h_2, d_2 {
		p_2[] results = decodeAll(image, hints, false);
		if (results == null || results.length == 0 || results[0] == null) {
			throw l_2.a();
		}
		return results[0];
	}

	@Override
	public void reset() {
	}
}
