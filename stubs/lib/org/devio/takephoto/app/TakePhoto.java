// Stand-in for TakePhoto 4.1.x (not served): only the members the app calls.
package org.devio.takephoto.app;

import android.net.Uri;

public interface TakePhoto {
    /** Takes a picture with the camera into outPutUri. */
    void onPickFromCapture(Uri outPutUri);

    /** Picks an image from the documents. */
    void onPickFromDocuments();
}
