/*
 * Shadows FaceDetector's native methods: fft_detect flood-fills dark pixels into blobs and keeps
 * round ones, and fft_get_face copies each blob's centre and width-based eyes' distance into the
 * Face.
 */
package facestub;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.FaceDetector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's face finder: a Robolectric shadow of FaceDetector's native methods,
 * which Robolectric leaves empty. It reads the bitmap's pixels and takes each separate dark round
 * blob on a light ground as one face: its centre is the midpoint, a sixth of its width the eyes'
 * distance. Like the device's, it takes only RGB_565 bitmaps.
 */
@Implements(FaceDetector.class)
public class ShadowFaceDetector {
	private static final int DARK = 128;
	private static final int MIN_WIDTH = 12;

	/** x, y and eyes' distance of each face that the last fft_detect found. */
	private final List<float[]> found = new ArrayList<float[]>();

	@Implementation
	protected int fft_initialize(int width, int height, int maxFaces) {
		return 0;
	}

	@Implementation
	protected int fft_detect(Bitmap bitmap) {
		if (bitmap.getConfig() != Bitmap.Config.RGB_565) {
			throw new IllegalArgumentException("bitmap must be RGB_565");
		}
		found.clear();
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		boolean[] dark = new boolean[w * h];
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			dark[i] = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000 < DARK;
		}
		int[] queue = new int[w * h];
		for (int start = 0; start < dark.length; start++) {
			if (!dark[start]) {
				continue;
			}
			// Flood fill of one blob, clearing its pixels so that each blob is taken once.
			dark[start] = false;
			int head = 0, tail = 0;
			queue[tail++] = start;
			int minX = w, minY = h, maxX = -1, maxY = -1;
			while (head < tail) {
				int i = queue[head++];
				int x = i % w, y = i / w;
				minX = Math.min(minX, x);
				maxX = Math.max(maxX, x);
				minY = Math.min(minY, y);
				maxY = Math.max(maxY, y);
				if (x > 0 && dark[i - 1]) { dark[i - 1] = false; queue[tail++] = i - 1; }
				if (x < w - 1 && dark[i + 1]) { dark[i + 1] = false; queue[tail++] = i + 1; }
				if (y > 0 && dark[i - w]) { dark[i - w] = false; queue[tail++] = i - w; }
				if (y < h - 1 && dark[i + w]) { dark[i + w] = false; queue[tail++] = i + w; }
			}
			int bw = maxX - minX + 1;
			int bh = maxY - minY + 1;
			// Round: about as high as wide, filling about pi/4 of its bounding box.
			float fill = (float) tail / (bw * bh);
			if (bw >= MIN_WIDTH && bh * 5 >= bw * 4 && bw * 5 >= bh * 4 && fill > 0.65f && fill < 0.9f) {
				found.add(new float[] {(minX + maxX) / 2f, (minY + maxY) / 2f, bw / 6f});
			}
		}
		return found.size();
	}

	@Implementation
	protected void fft_get_face(FaceDetector.Face face, int i) {
		float[] f = found.get(i);
		ReflectionHelpers.setField(face, "mMidPointX", f[0]);
		ReflectionHelpers.setField(face, "mMidPointY", f[1]);
		ReflectionHelpers.setField(face, "mEyesDist", f[2]);
		// Each face gets exactly CONFIDENCE_THRESHOLD, where the device reports its own measure.
		ReflectionHelpers.setField(face, "mConfidence", FaceDetector.Face.CONFIDENCE_THRESHOLD);
	}

	@Implementation
	protected void fft_destroy() {
	}
}
