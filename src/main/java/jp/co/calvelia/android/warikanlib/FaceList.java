/*
 * Holds one mutable list of face bitmaps shared by the whole process; callers read and change it
 * directly through getList, and clear empties it for a new round.
 */
package jp.co.calvelia.android.warikanlib;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * 顔画像リスト。顔検出画面が追加し、あたりわりかんの人数と顔結果画面が同じ順で読む。
 */
public class FaceList {
	private static final FaceList instance = new FaceList();

	/**
	 * The list itself is handed out, not a copy, so every screen sees the others' additions and
	 * removals at once.
	 */
	private final List<Bitmap> list = new ArrayList<Bitmap>();

	private FaceList() {
	}

	public static FaceList getInstance() {
		return instance;
	}

	public List<Bitmap> getList() {
		return list;
	}

	public void clear() {
		list.clear();
	}
}
