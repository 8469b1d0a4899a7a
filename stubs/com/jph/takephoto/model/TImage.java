// Stand-in for TakePhoto's com.jph.takephoto.model.TImage: one picked image, as a readable file path.
package com.jph.takephoto.model;

public class TImage {

    private final String originalPath;

    public TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
