/*
 * Walks the asset tree from its root and streams each leaf file into the same relative path under
 * the external files dir, overwriting what is there. The first IOException stops the rest of the
 * copy and is logged, and the activity finishes either way.
 */
package online.dralabex.dralabex;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies every file of the app's assets to the same path under the external files dir, where
 * the engine reads its data, then finishes.
 */
public class DcAssetCopy extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			copy("");
		} catch (IOException e) {
			Log.e("tr", "copyAssets failed", e);
		}
		finish();
	}

	private void copy(String folder) throws IOException {
		for (String name : getAssets().list(folder)) {
			// At the root the folder is the empty string, so paths get no leading slash, for
			// example "data" and then "data/test.txt".
			String path = folder.isEmpty() ? name : folder + "/" + name;
			// A path that lists children is treated as a folder; anything else is opened as a
			// file.
			if (getAssets().list(path).length > 0) {
				copy(path);
				continue;
			}
			File target = new File(getExternalFilesDir(null), path);
			target.getParentFile().mkdirs();
			try (InputStream in = getAssets().open(path);
					OutputStream out = new FileOutputStream(target)) {
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) > 0) {
					out.write(buffer, 0, count);
				}
			}
		}
	}
}
