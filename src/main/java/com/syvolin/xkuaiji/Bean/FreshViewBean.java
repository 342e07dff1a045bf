package com.syvolin.xkuaiji.Bean;

/**
 * EventBus event: the image whose recognition result has been stored.
 */
public class FreshViewBean {

    private String path;

    public FreshViewBean(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
