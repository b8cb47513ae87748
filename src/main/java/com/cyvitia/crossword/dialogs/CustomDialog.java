package com.cyvitia.crossword.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.cyvitia.crossword.helpers.ContentViewHelper;

/**
 * The popup window that helpers/DialogHelper fills and shows: no title bar, the "dialog_custom"
 * layout (title, message, three hidden offer buttons, a positive button and a close cross) and
 * not cancelable by the back key, so every answer comes from a button. Callers keep it to
 * dismiss() it.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ContentViewHelper.getLayout(context, "dialog_custom"));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
    }
}
