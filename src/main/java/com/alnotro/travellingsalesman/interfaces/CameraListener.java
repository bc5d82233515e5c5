package com.alnotro.travellingsalesman.interfaces;

import java.io.File;

public interface CameraListener {

    /**
     * Callback is called when the picture has been taken and is ready.
     * @param file : file of the taken picture
     */
    void onPictureReady(File file);

    /**
     * Callback is called when the camera has been opened.
     */
    void onCameraOpened();


}
