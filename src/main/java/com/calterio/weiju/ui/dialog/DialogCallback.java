/*
 * Lets a dialog report which tagged view was pressed, plus a tag.
 */
package com.calterio.weiju.ui.dialog;

import android.view.View;

public interface DialogCallback {
    void callback(View view, int msgID, Object tag);
}
