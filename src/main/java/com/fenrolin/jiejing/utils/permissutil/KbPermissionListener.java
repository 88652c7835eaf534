package com.fenrolin.jiejing.utils.permissutil;

/**
 * 权限申请结果
 */
public interface KbPermissionListener {

    /** 全部允许 */
    void onPermit(int requestCode, String... permission);

    /** 有被拒绝的 */
    void onCancel(int requestCode, String... permission);
}
