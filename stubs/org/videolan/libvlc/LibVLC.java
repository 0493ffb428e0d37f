/*
 * Stand-in for LibVLC, the native media engine, which no registry serves with this API. It plays
 * nothing and connects nowhere: it only keeps what it was told (initialised, the MRL it plays,
 * stopped, destroyed), and isPlaying() lets a caller see that state. Like the native engine, a
 * destroyed instance can't be used again: init and stop then throw.
 */
package org.videolan.libvlc;

import android.content.Context;

public class LibVLC {

	private boolean initialised, destroyed;
	private String mrl;

	public void setAout(int aout) {
	}

	public void setVout(int vout) {
	}

	public void setHardwareAcceleration(int hardwareAcceleration) {
	}

	public void init(Context context) throws LibVlcException {
		if (destroyed) {
			throw new LibVlcException("LibVLC already destroyed");
		}
		initialised = true;
	}

	public void playMRL(String mrl) {
		if (initialised && !destroyed) {
			this.mrl = mrl;
		}
	}

	public void stop() {
		if (destroyed) {
			throw new IllegalStateException("LibVLC already destroyed");
		}
		mrl = null;
	}

	public void destroy() {
		mrl = null;
		destroyed = true;
	}

	public boolean isPlaying() {
		return mrl != null;
	}
}
