package com.syvolin.xkuaiji.Bean;

import java.util.List;

/**
 * EventBus event: the photos that the batch camera took.
 */
public class CamerListBean {

    private List<String> imgList;

    public CamerListBean(List<String> imgList) {
        this.imgList = imgList;
    }

    public List<String> getImgList() {
        return imgList;
    }
}
