// Stand-in for TakePhoto's com.jph.takephoto.model.TakePhotoOptions. correctImage (rotation fixing) is
// kept but this stand-in hands images over as picked.
package com.jph.takephoto.model;

public class TakePhotoOptions {

    private boolean correctImage;

    public boolean isCorrectImage() {
        return correctImage;
    }

    public static class Builder {

        private final TakePhotoOptions options = new TakePhotoOptions();

        public Builder setCorrectImage(boolean correctImage) {
            options.correctImage = correctImage;
            return this;
        }

        public TakePhotoOptions create() {
            return options;
        }
    }
}
