/*
 * Small working replacement for the file chooser of ar.com.daidalos.afiledialog, which no package
 * registry serves. It lists the files at the top of external storage; a tap returns that file's
 * path as the String extra OUTPUT_FILE_OBJECT with RESULT_OK, and back cancels.
 */
package ar.com.daidalos.afiledialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

public class FileChooserActivity extends Activity {
	public static final String OUTPUT_FILE_OBJECT = "OUTPUT_FILE_OBJECT";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout list = new LinearLayout(this);
		list.setOrientation(LinearLayout.VERTICAL);
		File[] files = Environment.getExternalStorageDirectory().listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (final File file : files) {
				if (!file.isFile())
					continue;
				TextView row = new TextView(this);
				row.setText(file.getName());
				row.setPadding(16, 24, 16, 24);
				row.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						setResult(RESULT_OK, new Intent().putExtra(OUTPUT_FILE_OBJECT, file.getAbsolutePath()));
						finish();
					}
				});
				list.addView(row);
			}
		}
		ScrollView scroll = new ScrollView(this);
		scroll.addView(list);
		setContentView(scroll);
	}
}
