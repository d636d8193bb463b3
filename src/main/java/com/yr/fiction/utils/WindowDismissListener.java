/*
 * Adapts a QYUpdateWindow close callback into dismissing that same window. Instances come only
 * from create, because the constructor is private.
 */
package com.yr.fiction.utils;

import com.yr.fiction.pop.QYUpdateWindow;

final class WindowDismissListener implements QYUpdateWindow.CloseListener {

    private final QYUpdateWindow window;

    private WindowDismissListener(QYUpdateWindow window) {
        this.window = window;
    }

    static QYUpdateWindow.CloseListener create(QYUpdateWindow window) {
        return new WindowDismissListener(window);
    }

    @Override
    public void onClose() {
        window.dismiss();
    }
}
