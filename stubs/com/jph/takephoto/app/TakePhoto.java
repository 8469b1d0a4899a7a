// Stand-in for TakePhoto's com.jph.takephoto.app.TakePhoto: pick images from the system picker.
package com.jph.takephoto.app;

import android.content.Intent;
import android.os.Bundle;

import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

public interface TakePhoto {

    /** Opens the system image picker; at most limit of the picked images are returned. */
    void onPickMultiple(int limit);

    void setTakePhotoOptions(TakePhotoOptions options);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
