// Stand-in for TakePhoto 4.1.x (not served): only the members the app calls.
package org.devio.takephoto.model;

import java.util.ArrayList;

public class TResult {
    private final ArrayList<TImage> images = new ArrayList<>();

    public TResult(TImage image) {
        images.add(image);
    }

    public TImage getImage() {
        return images.get(0);
    }

    public ArrayList<TImage> getImages() {
        return images;
    }
}
