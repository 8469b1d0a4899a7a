// Stand-in for Umeng share's com.umeng.socialize.media.UMImage: an image from a drawable or a file, as a uri.
package com.umeng.socialize.media;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class UMImage {

    private final Uri uri;

    public UMImage(Context context, int resId) {
        uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
    }

    public UMImage(Context context, File file) {
        uri = Uri.fromFile(file);
    }

    public Uri getUri() {
        return uri;
    }
}
