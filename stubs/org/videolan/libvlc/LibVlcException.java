/*
 * Stand-in for LibVLC's exception, for building and running the app without the native media
 * engine. See LibVLC in this folder.
 */
package org.videolan.libvlc;

public class LibVlcException extends Exception {

	public LibVlcException(String message) {
		super(message);
	}
}
