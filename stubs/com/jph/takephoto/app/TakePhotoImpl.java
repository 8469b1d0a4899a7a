// Stand-in for TakePhoto's com.jph.takephoto.app.TakePhotoImpl: starts ACTION_GET_CONTENT for images and
// turns the returned uris into TImages whose original path is a readable file.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class TakePhotoImpl implements TakePhoto {

    public static final int REQUEST_PICK_MULTIPLE = 1008;

    private final Activity activity;
    private final TakeResultListener listener;
    private TakePhotoOptions options;
    private int limit = Integer.MAX_VALUE;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPickMultiple(int limit) {
        this.limit = limit;
        // The system picker replaces the library's own album screen, which enforces the limit
        // while picking. This picker can return more, so onActivityResult cuts the list to limit.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        activity.startActivityForResult(intent, REQUEST_PICK_MULTIPLE);
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        // The options are stored but never read, so nothing here acts on them. The library uses
        // them to choose its gallery and to correct image rotation.
        this.options = options;
    }

    /** Nothing to keep: the picker's answer carries the images. */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_MULTIPLE) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        if (uris.isEmpty()) {
            listener.takeCancel();
            return;
        }
        ArrayList<TImage> images = new ArrayList<>();
        try {
            for (int i = 0; i < uris.size() && i < limit; i++) {
                images.add(new TImage(readablePath(uris.get(i), i)));
            }
        } catch (IOException e) {
            listener.takeFail(new TResult(images), e.toString());
            return;
        }
        listener.takeSuccess(new TResult(images));
    }

    /** A file: uri is its path; any other uri is copied into a file in the cache dir. */
    private String readablePath(Uri uri, int index) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = new File(activity.getCacheDir(), "pick_" + System.currentTimeMillis() + "_" + index + ".jpg");
        InputStream in = activity.getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
            in.close();
        }
        return file.getPath();
    }
}
