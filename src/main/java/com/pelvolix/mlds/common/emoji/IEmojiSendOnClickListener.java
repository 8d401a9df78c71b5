/*
 * Callback that EmojiLayoutView calls when the send button is pressed.
 */
package com.pelvolix.mlds.common.emoji;

import android.view.View;

/**
 * 表情输入栏的发送按钮点击回调
 */
public interface IEmojiSendOnClickListener {

	void emojiOnClick(View view);
}
