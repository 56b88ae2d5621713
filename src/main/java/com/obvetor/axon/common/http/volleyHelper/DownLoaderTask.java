/*
 * An AsyncTask that fetches one zip with DwnloadRequest's fileUrl and read, unpacks it on the
 * background thread, and reports success as a Boolean to onPostExecute on the main thread. The
 * edition index is fixed at construction, while the target folder is worked out when
 * doInBackground runs. Only a true result records the download time, so a failed task leaves the
 * previous time in place. As with any AsyncTask, each instance can be executed once.
 */
package com.obvetor.axon.common.http.volleyHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.obvetor.axon.application.AxonApplication;
import com.obvetor.axon.application.ConstantValue;
import com.obvetor.axon.framework.ResHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads the zipped bundle fileId of kind "map" or "exhibition" and unpacks it into
 * <root>/<package><edition id>html (map) or <root>/<package><edition id>exhibition. Once unpacked,
 * the time is stored as RequestMapTime<index> or RequestExhibitionTime<index>, the date that
 * UpdateService sends in its next check.
 */
public class DownLoaderTask extends AsyncTask<Void, Void, Boolean> {
	private final String fileId;
	private final String root;
	private final Context context;
	private final String kind;
	private final int index;

	public DownLoaderTask(String fileId, String root, Context context, String kind) {
		this.fileId = fileId;
		this.root = root;
		this.context = context;
		this.kind = kind;
		// Read once here, so the time key names the edition that was current when the task was
		// made.
		this.index = AxonApplication.getDefaultSharedPreferences().getInt("EVENTEDITIONINDEX", 0);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		File dir = new File(root, context.getPackageName() + ResHelper.SharedEVENTEDITIONIN()
				+ (ConstantValue.MAPFILE.equals(kind) ? "html" : ConstantValue.EXHIBITIONFILE));
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(DwnloadRequest.fileUrl(fileId)).openConnection();
			byte[] zip;
			// The whole zip is held in memory before unpacking; disconnect runs even when read
			// throws, as it does on a non-200 status.
			try {
				zip = DwnloadRequest.read(connection);
			} finally {
				connection.disconnect();
			}
			ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
			byte[] buffer = new byte[8192];
			for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
				File file = new File(dir, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// Archives may list files without their folder entries, so the parent folders are
				// made here.
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				for (int n; (n = in.read(buffer)) != -1; ) {
					out.write(buffer, 0, n);
				}
				out.close();
			}
			in.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean done) {
		if (done) {
			String key = ConstantValue.MAPFILE.equals(kind) ? "RequestMapTime" : "RequestExhibitionTime";
			SharedPreferences.Editor editor = AxonApplication.getDefaultSharedPreferencesEditor();
			editor.putString(key + index, System.currentTimeMillis() + "");
			editor.commit();
		}
	}
}
