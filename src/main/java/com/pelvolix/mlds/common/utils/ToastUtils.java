/*
 * Shows short Android toasts from resource ids, literal text or format strings with arguments.
 * Every overload resolves its text and duration, then passes them to the CharSequence/duration
 * overload, which alone calls Toast.makeText. Overloads without a duration use Toast.LENGTH_SHORT.
 */
package com.pelvolix.mlds.common.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast提示框类
 */
public class ToastUtils {

    public static void show(Context context, int messageId) {
        ToastUtils.show(context, context.getResources().getText(messageId), Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int messageId, int duration) {
        ToastUtils.show(context, context.getResources().getText(messageId), duration);
    }

    public static void show(Context context, CharSequence message) {
        ToastUtils.show(context, message, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, CharSequence message, int duration) {
        // A non-null message whose text is empty is dropped without showing a toast.
        if (null != message && StringUtils.isEmpty(message.toString())) {
            return;
        }
        Toast.makeText(context, message, duration).show();
    }

    /**
     * The resource string is used as a String.format pattern, so its placeholders must match args.
     */
    public static void show(Context context, int messageId, Object... args) {
        ToastUtils.show(context, String.format(context.getResources().getString(messageId), args), Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String message, Object... args) {
        ToastUtils.show(context, String.format(message, args), Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int messageId, int duration, Object... args) {
        ToastUtils.show(context,
                String.format(context.getResources().getString(messageId), args), duration);
    }

    public static void show(Context context, String message, int duration, Object... args) {
        ToastUtils.show(context, String.format(message, args), duration);
    }
}
