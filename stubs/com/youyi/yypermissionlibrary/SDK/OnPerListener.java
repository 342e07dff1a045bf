package com.youyi.yypermissionlibrary.SDK;

/**
 * Stand-in for the com.youyi permission library: the answer to a permission check.
 */
public interface OnPerListener {
    void result(boolean isOk, String info);
}
