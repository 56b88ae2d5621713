package com.obvetor.axon.common.http.volleyHelper;

/**
 * Told by a DwnloadRequest when its file is read: the text (null when the download failed), the
 * whole id array the request was given and this request's position in it.
 */
public interface Listener {
	void accomplish(String text, String[] ids, int index);
}
