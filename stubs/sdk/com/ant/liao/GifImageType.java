// Stand-in for the GifView library (com.ant.liao.GifImageType): not the real library.
package com.ant.liao;

public enum GifImageType {
	SYNC_DECODER
}
