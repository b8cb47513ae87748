/* Stand-in for the Facebook SDK's LoginButton: a plain Button whose click does nothing (see README). */
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.List;

/** Sign-in button, inflatable from XML. It has no click action, so callOnClick() does nothing. */
public class LoginButton extends Button {
    public LoginButton(Context context) {
        super(context);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPermissions(List<String> permissions) {}
}
