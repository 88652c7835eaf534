/*
 * Declares the single teardown callback that model implementations provide.
 */
package com.fenrolin.jiejing.mvc;

public interface BaseModel {

    void onDestroy();              //销毁事件
}
