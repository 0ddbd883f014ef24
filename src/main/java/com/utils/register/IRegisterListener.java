/*
 * Callback with two boolean notifications, one for registration state and one for opening a
 * dialog.
 */
package com.utils.register;

/**
 * 注册结果的回调
 */
public interface IRegisterListener {

    void onRegisterStateChanged(boolean registered);

    void onOpenDialog(boolean open);
}
