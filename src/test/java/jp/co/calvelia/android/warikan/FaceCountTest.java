/*
 * Drives face counting with no camera app present. Before each test a media store provider is
 * registered, FaceList is emptied and FaceDetectActivity is started from あたり. photo answers the
 * camera intent by drawing black circles into the requested file and returning the result code.
 * Detection then runs through the face-finder shadow, and the found faces fill the grid. The first
 * test carries the remaining face count back as the people count, through to a paid result.
 * Results are passed by hand with receiveResult, because Robolectric does not deliver them between
 * the activities built here.
 */
package jp.co.calvelia.android.warikan;

import static jp.co.calvelia.android.warikan.Ui.enter;
import static jp.co.calvelia.android.warikan.Ui.shown;
import static jp.co.calvelia.android.warikan.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import jp.co.calvelia.android.warikanlib.FaceList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceCountTest {
	private AtariWarikanActivity atari;
	private FaceDetectActivity faces;
	private ShadowActivity.IntentForResult faceRequest;

	/**
	 * The host's media store: the framework asks it to scan the photo file before the camera is
	 * started, and it answers with the Uri that the camera is to write to: here the file itself.
	 */
	public static class MediaStoreHost extends ContentProvider {
		/**
		 * The path argument is wrapped as a file Uri under EXTRA_STREAM, so the capture intent's
		 * EXTRA_OUTPUT points straight at that file.
		 */
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return scanned;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void openFaceScreen() {
		// Registered under MediaStore.AUTHORITY before any screen opens, so the framework's call
		// to the media store reaches this provider.
		Robolectric.buildContentProvider(MediaStoreHost.class).create(MediaStore.AUTHORITY);
		// FaceList is process wide; clearing it keeps faces from an earlier test out of the
		// counts.
		FaceList.getInstance().clear();
		atari = Ui.open(Robolectric.setupActivity(MainActivity.class), R.id.AtariWarikan, AtariWarikanActivity.class);
		atari.findViewById(R.id.Ninzuu).performClick();
		// Item 1 of the people dialog starts FaceDetectActivity for a result rather than opening
		// the number pad.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		faceRequest = shadowOf(atari).getNextStartedActivityForResult();
		assertEquals(FaceDetectActivity.class.getName(), faceRequest.intent.getComponent().getClassName());
		// The activity is built from the recorded request intent, so it gets the same extras that
		// the real start would pass.
		faces = Robolectric.buildActivity(FaceDetectActivity.class, faceRequest.intent).setup().get();
	}

	/** Plays the camera app: writes a 1600 px wide photo with dark faces on white, or cancels. */
	private File photo(int resultCode, int height, int... faceCentresX) throws IOException {
		faces.findViewById(R.id.Camera).performClick();
		ShadowActivity.IntentForResult capture = shadowOf(faces).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		// No camera writes here, so the test writes the photo itself to the Uri that the screen
		// asked for.
		File file = new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		BufferedImage image = new BufferedImage(1600, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(java.awt.Color.WHITE);
		g.fillRect(0, 0, 1600, height);
		g.setColor(java.awt.Color.BLACK);
		for (int x : faceCentresX) {
			// Each face is a 240 px circle at y 480 to 720. Centres 500 apart leave white between
			// circles (300 covers 180 to 420, 800 covers 680 to 920), so each is taken as a
			// separate face.
			g.fillOval(x - 120, 480, 240, 240);
		}
		// ImageIO.write returns false when it has no writer for the format, which would leave the
		// file empty.
		assertTrue(ImageIO.write(image, "jpg", file));
		// Delivering the camera result is what makes the screen read the file and look for faces.
		shadowOf(faces).receiveResult(capture.intent, resultCode, null);
		return file;
	}

	private GridView grid() {
		return (GridView) faces.findViewById(R.id.GridView);
	}

	@Test
	public void countsFacesAndShowsEachFaceWithItsPayment() throws IOException {
		photo(Activity.RESULT_OK, 1200, 300, 800, 1300);
		assertEquals(3, grid().getAdapter().getCount());
		Bitmap thumbnail = (Bitmap) grid().getAdapter().getItem(0);
		// The middle of the first thumbnail is dark and its corner light, so the crop holds the
		// face with white ground around it.
		assertTrue(Color.red(thumbnail.getPixel(70, 70)) < 64);
		assertTrue(Color.red(thumbnail.getPixel(2, 2)) > 192);

		View first = grid().getAdapter().getView(0, null, grid());
		// Clicking a face and confirming the dialog removes it from the list: 3 faces become 2.
		grid().performItemClick(first, 0, 0);
		Ui.ok((AlertDialog) ShadowDialog.getLatestDialog());
		assertEquals(2, grid().getAdapter().getCount());

		faces.findViewById(R.id.OK).performClick();
		assertTrue(faces.isFinishing());
		// The finished screen's result code is handed back to あたり by hand, which then shows the
		// face count as the people count.
		shadowOf(atari).receiveResult(faceRequest.intent, shadowOf(faces).getResultCode(), null);
		assertEquals("2人", text(atari, R.id.Ninzuu));

		enter(atari, R.id.Sougaku, "1 0 0 0 0");
		enter(atari, R.id.TaisyouNinzuu, "1");
		AtariWarikanAlertActivity alert = Ui.open(atari, R.id.Calc, AtariWarikanAlertActivity.class);
		// In face mode the alert screen has no "参加者はN人です" message, and the result shows faces
		// instead of numbered rows.
		assertFalse(shown(alert, R.id.Message1));
		AtariWarikanFaceResultActivity result = Ui.open(alert, R.id.Calc, AtariWarikanFaceResultActivity.class);
		GridView cells = (GridView) result.findViewById(R.id.GridView);
		assertEquals(2, cells.getAdapter().getCount());
		int sum = 0;
		for (int i = 0; i < 2; i++) {
			View cell = cells.getAdapter().getView(i, null, cells);
			sum += Integer.parseInt(((TextView) cell.findViewById(R.id.Kingaku)).getText().toString()
					.replaceAll("[^0-9]", ""));
		}
		assertEquals(10000, sum);
	}

	@Test
	public void clearEmptiesAndACancelledPhotoAddsNothing() throws IOException {
		photo(Activity.RESULT_OK, 1200, 800);
		assertEquals(1, grid().getAdapter().getCount());
		faces.findViewById(R.id.Clear).performClick();
		// Clear empties the shared FaceList itself, not only the grid.
		assertEquals(0, FaceList.getInstance().getList().size());

		File cancelled = photo(Activity.RESULT_CANCELED, 1200, 300, 800);
		// A cancelled capture deletes the file that was written and adds no faces.
		assertFalse(cancelled.exists());
		assertEquals(0, FaceList.getInstance().getList().size());
	}

	@Test
	public void findsFacesInAPhotoTooSmallToScale() throws IOException {
		// With an 800 px high photo the circles, at y 480 to 720, still fit inside the image.
		photo(Activity.RESULT_OK, 800, 300, 1300);
		assertEquals(2, grid().getAdapter().getCount());
	}
}
