/*
 * Lets the user photograph people, finds the faces in each shot and keeps 140x140 thumbnails of
 * them in the list from FaceList.getInstance(), which a grid shows. The Camera button picks a
 * timestamped JPEG path and starts a capture intent that writes there. onActivityResult then
 * either runs faceDetect or deletes that file. faceDetect resolves the image path, reads the EXIF
 * orientation, shrinks and rotates the image, and crops a square around each face into the list.
 * Tapping a thumbnail asks before removing it, Clear empties the list, and OK finishes with
 * RESULT_OK.
 */
package jp.co.calvelia.android.warikanlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.media.FaceDetector;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.List;

public abstract class AbstractFaceDetectActivity extends Activity {
	/**
	 * Request code that onActivityResult checks to recognise the camera result.
	 */
	private static final int REQUEST_CAMERA = 1;
	/**
	 * Side in pixels of each face thumbnail, used both as the crop target and as the grid cell
	 * size.
	 */
	private static final int BITMAP_SIZE = 140;

	/**
	 * Chosen before the camera starts and read again in onActivityResult, so it must still hold
	 * the capture path when the result arrives.
	 */
	private String imagePath;
	private Uri imageUri;

	private AlertDialog deleteDialog;
	/**
	 * Index of the tapped thumbnail, saved so the dialog's OK listener knows which entry to
	 * remove.
	 */
	private int deletePosition;

	private GridView gridView;
	private ImageAdapter adapter;

	private View.OnClickListener onCameraListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			imagePath = createImageFile();

			File file = new File(imagePath);
			imageUri = Uri.fromFile(file);

			Intent intent = new Intent();
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

			startActivityForResult(intent, REQUEST_CAMERA);
		}
	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			deletePosition = position;
			deleteDialog.show();
		}
	};

	private View.OnClickListener onClearListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			FaceList.getInstance().clear();
			gridView.invalidateViews();
		}
	};

	private View.OnClickListener onOkListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setResult(RESULT_OK);
			finish();
		}
	};

	private DialogInterface.OnClickListener onDeleteOkListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The bitmap is recycled as it leaves the list to free its pixel memory; the grid then
			// redraws without it.
			Bitmap bmp = FaceList.getInstance().getList().remove(deletePosition);
			bmp.recycle();

			gridView.invalidateViews();
		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.face_detect);

		// Built once and reused for every tap; only deletePosition changes between uses.
		deleteDialog = new AlertDialog.Builder(this)
			.setMessage(R.string.kao_sakujo)
			.setPositiveButton(R.string.ok, onDeleteOkListener)
			.setNegativeButton(R.string.cancel, null)
			.create();

		// The adapter wraps the same List object that faceDetect and the listeners change, so
		// those changes appear once the grid is invalidated.
		adapter = new ImageAdapter(this, 0, FaceList.getInstance().getList());
		gridView = (GridView)findViewById(R.id.GridView);
		gridView.setOnItemClickListener(onItemClickListener);
		gridView.setAdapter(adapter);

		findViewById(R.id.Camera).setOnClickListener(onCameraListener);
		findViewById(R.id.Clear).setOnClickListener(onClearListener);
		findViewById(R.id.OK).setOnClickListener(onOkListener);
	}

	@Override
	protected void onActivityResult(int requestCode,  int resultCode, Intent data) {
		if (requestCode == REQUEST_CAMERA)  {
			if (resultCode == RESULT_OK) {
				faceDetect(data);
			} else {
				/* キャンセル時は撮影用ファイルを削除 */
				File file = new File(imagePath);
				file.delete();
			}
		}
	}

	private void faceDetect(Intent data) {
		String path = imagePath;

		// When the camera returns a content URI, the MediaStore DATA column replaces the saved
		// path; if the cursor has no row, the saved path is kept.
		if (data != null && data.getData() != null) {
			// URIを渡された場合はDBから画像パスを取得する
			Cursor c = MediaStore.Images.Media.query(
				getContentResolver(),
				data.getData(),
				new String[] {MediaStore.Images.ImageColumns.DATA},
				null,
				null);
			if (c != null) {
				if (c.moveToFirst()) {
					path = c.getString(0);
				}
				c.close();
			}
		}

		if (path != null) {
			int orientation;
			try {
				ExifInterface exif = new ExifInterface(path);
				// 0 is the default when the tag is absent, and rotateBitmap treats it as no
				// rotation.
				orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
			} catch (IOException ioe) {
				// An unreadable file shows the error text and skips detection, leaving the list
				// unchanged.
				Toast.makeText(this, ioe.getMessage(), Toast.LENGTH_LONG).show();
				return;
			}

			Bitmap org = BitmapFactory.decodeFile(path);
			Bitmap bmp = reduceBitmap(org, orientation);

			FaceDetector.Face[] faces = new FaceDetector.Face[20];
			// findFaces fills at most 20 slots and returns how many it filled, so only that many
			// entries are read.
			int numFaces = new FaceDetector(bmp.getWidth(), bmp.getHeight(), faces.length).findFaces(bmp, faces);

			Paint paint = new Paint();
			paint.setFilterBitmap(true);
			for (int i = 0; i < numFaces; i++) {
				FaceDetector.Face face = faces[i];

				PointF midPoint = new PointF(0, 0);
				face.getMidPoint(midPoint);
				float eyesDistance = face.eyesDistance();

				Rect src = new Rect();
				// The crop is a square of side six eye distances centred on the face midpoint. For
				// example, midpoint (400,300) with eye distance 40 gives (160,60)-(640,540), a 480
				// px square drawn into 140x140.
				src.left = (int)(midPoint.x - eyesDistance * 3);
				src.top = (int)(midPoint.y - eyesDistance * 3);
				src.right = (int)(midPoint.x + eyesDistance * 3);
				src.bottom = (int)(midPoint.y + eyesDistance * 3);

				Bitmap faceBitmap = Bitmap.createBitmap(BITMAP_SIZE, BITMAP_SIZE, Bitmap.Config.RGB_565);
				Canvas canvas = new Canvas(faceBitmap);
				canvas.drawBitmap(bmp, src, new Rect(0, 0, BITMAP_SIZE, BITMAP_SIZE), paint);

				/* 顔画像リストに追加 */
				FaceList.getInstance().getList().add(faceBitmap);
			}

			// Every face has already been copied into its own thumbnail, so the reduced bitmap can
			// be released.
			bmp.recycle();
			gridView.invalidateViews();
		}
	}

	private Bitmap reduceBitmap(Bitmap org, int orientation) {
		// When both sides exceed 800, the image is scaled so its shorter side is 800, keeping the
		// aspect ratio. For example, 3264x2448 becomes 1066x800 (integer division). Smaller images
		// are only copied to RGB_565, which the face finder needs, and rotated. In both paths the
		// input bitmap is released, so callers must use only the returned one.
		final int TANPEN = 800;
		Bitmap ret;
		if (org.getWidth() > TANPEN && org.getHeight() > TANPEN) {
			int w, h;
			if (org.getWidth() < org.getHeight()) {
				w = TANPEN;
				h = (org.getHeight() * TANPEN) / org.getWidth();
			} else {
				h = TANPEN;
				w = (org.getWidth() * TANPEN) / org.getHeight();
			}
			Bitmap scaled = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(scaled);
			canvas.drawBitmap(org, new Rect(0, 0, org.getWidth(), org.getHeight()), new Rect(0, 0, w, h), null);
			ret = rotateBitmap(scaled, orientation);
			scaled.recycle();
			org.recycle();
		} else {
			ret = rotateBitmap(org.copy(Bitmap.Config.RGB_565, false), orientation);
			org.recycle();
		}
		return ret;
	}


	/**
	 * Maps the EXIF orientation to a clockwise rotation of 90, 180 or 270 degrees. Any other
	 * value, including 0, gets a rotation of 0.
	 */
	private Bitmap rotateBitmap(Bitmap bmp, int orientation) {
		Matrix matrix = new Matrix();
		switch (orientation) {
		case ExifInterface.ORIENTATION_ROTATE_180:
			matrix.postRotate(180);
			break;
		case ExifInterface.ORIENTATION_ROTATE_90:
			matrix.postRotate(90);
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			matrix.postRotate(270);
			break;
		default:
			matrix.postRotate(0);
			break;
		}

		Bitmap ret = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
		// 回転なしの場合は元の画像がそのまま返されることがある
		if (ret != bmp) {
			bmp.recycle();
		}

		return ret;
	}

	/**
	 * Builds <external storage>/WARIKAN!!/<current millis>.jpg and creates the WARIKAN!!
	 * directory; mkdir creates only that last level.
	 */
	private String createImageFile() {
		String fileName = new StringBuilder()
			.append(Environment.getExternalStorageDirectory().getAbsolutePath())
			.append("/WARIKAN!!/")
			.append(System.currentTimeMillis())
			.append(".jpg")
			.toString();
		File file = new File(fileName);
	    file.getParentFile().mkdir();
	    return fileName;
	}

	/**
	 * Supplies one ImageView per face bitmap for the grid.
	 */
	class ImageAdapter extends ArrayAdapter<Bitmap> {
		private List<Bitmap> list;

		public ImageAdapter(Context context, int textViewResourceId, List<Bitmap> list) {
			super(context, textViewResourceId, list);
			this.list = list;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells arrive as convertView and only need their bitmap swapped; only new
			// views get the size, scaling and padding setup.
			ImageView view = (ImageView)convertView;
			if (view == null) {
				view = new ImageView(getContext());

				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(BITMAP_SIZE, BITMAP_SIZE);
				view.setLayoutParams(lp);
				view.setAdjustViewBounds(true);
				view.setScaleType(ImageView.ScaleType.FIT_XY);
				view.setPadding(8, 8, 8, 8);
			}

			view.setImageBitmap(list.get(position));
			return view;
		}

	}
}
