/*
 * Lets the user pick an image and forwards its file path. The pick button starts the system picker
 * for image types with request code PICK_IMAGE. onActivityResult checks that code, RESULT_OK and a
 * non-null Uri, turns the Uri into a path, and starts YanZhiScoreActivity with it under the IMG
 * extra.
 */
package com.garvedor.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.garvedor.alvin.BaseAcivity;
import com.garvedor.androidclient.R;

/**
 * Picks a photo with the system picker and opens YanZhiScoreActivity on its file.
 */
public class YanZhiActivity extends BaseAcivity {
	/**
	 * Request code matched in onActivityResult to tell this pick apart from any other result.
	 */
	private static final int PICK_IMAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yan_zhi);
		init();
	}

	@Override
	public void findViews() {
	}

	@Override
	public void setViews() {
		findViewById(R.id.pick).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, PICK_IMAGE);
			}
		});
	}

	@Override
	public void requestData() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null
				&& data.getData() != null) {
			Intent intent = new Intent(this, YanZhiScoreActivity.class);
			intent.putExtra(YanZhiScoreActivity.IMG, path(data.getData()));
			startActivity(intent);
		}
	}

	/** The file behind a picked Uri: the media store's DATA column, else the Uri's own path. */
	private String path(Uri uri) {
		String path = null;
		// Asks the resolver for just the DATA column; a null cursor, or one with no row, leaves
		// path null so the method falls back to uri.getPath().
		Cursor cursor = getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path != null ? path : uri.getPath();
	}
}
