// Stand-in for the MultiPhotoPicker library's PickImageActivity (not served by any registry): lists the
// JPG/PNG files on external storage; the picks come back as the string array list extra KEY_DATA_RESULT.
package com.nileshp.multiphotopicker.photopicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class PickImageActivity extends Activity {
	private final ArrayList<String> picked = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final int limit = getIntent().getIntExtra("KEY_LIMIT_MAX_IMAGE", 1);
		final ArrayList<String> paths = new ArrayList<>();
		collect(Environment.getExternalStorageDirectory(), paths);
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paths));
		list.setOnItemClickListener((parent, view, position, id) -> {
			if (!picked.contains(paths.get(position))) picked.add(paths.get(position));
			if (picked.size() >= limit) {
				setResult(RESULT_OK, new Intent().putStringArrayListExtra("KEY_DATA_RESULT", picked));
				finish();
			}
		});
		setContentView(list);
	}

	private static void collect(File dir, ArrayList<String> paths) {
		File[] files = dir.listFiles();
		if (files == null) return;
		java.util.Arrays.sort(files);
		for (File f : files) {
			String name = f.getName().toLowerCase(Locale.ROOT);
			if (f.isDirectory()) collect(f, paths);
			else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) paths.add(f.getAbsolutePath());
		}
	}
}
