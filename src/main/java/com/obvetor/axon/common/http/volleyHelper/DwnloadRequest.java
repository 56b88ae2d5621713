package com.obvetor.axon.common.http.volleyHelper;

import com.obvetor.axon.configuration.Versions;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Downloads the data file ids[index] from the server on its own thread and hands its text to the
 * listener on that thread; a failed download hands null.
 */
public class DwnloadRequest extends Thread {
	private final String[] ids;
	private final int index;
	private final Listener listener;

	public DwnloadRequest(String[] ids, int index, Listener listener) {
		this.ids = ids;
		this.index = index;
		this.listener = listener;
	}

	@Override
	public void run() {
		String text = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(fileUrl(ids[index])).openConnection();
			try {
				text = new String(read(connection), "UTF-8");
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		listener.accomplish(text, ids, index);
	}

	/** The server address setting plus the download of one file id. */
	static String fileUrl(String fileId) throws Exception {
		return Versions.SERVER_URL + "downloadFile?FILEID=" + URLEncoder.encode(fileId, "UTF-8");
	}

	/** The whole body of a 200 reply; any other status is an error. */
	static byte[] read(HttpURLConnection connection) throws Exception {
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new Exception("HTTP " + connection.getResponseCode());
		}
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1; ) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
