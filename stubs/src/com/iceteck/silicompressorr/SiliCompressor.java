// Stand-in for SiliCompressor's com.iceteck.silicompressorr.SiliCompressor (not served): a video compressor that hands back the file as it is.
package com.iceteck.silicompressorr;

import android.content.Context;

public class SiliCompressor {
    public static SiliCompressor with(Context context) {
        return new SiliCompressor();
    }

    /** The path of the compressed video: here the source itself, uncompressed. */
    public String compressVideo(String videoFilePath, String destinationDir, int outWidth, int outHeight, int bitrate) {
        return videoFilePath;
    }
}
