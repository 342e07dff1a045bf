package com.youyi.yychosesdk.models.album.entity;

/**
 * Stand-in for the com.youyi picker library: one chosen image, by its file path.
 */
public class Photo {

    public String path;

    public Photo(String path) {
        this.path = path;
    }
}
