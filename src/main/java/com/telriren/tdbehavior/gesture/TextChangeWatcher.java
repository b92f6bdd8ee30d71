/*
 * Tracks an editable text field by taking a snapshot of the text before each change and reporting
 * the new and old text and lengths, plus the change range, to a TextChangeHandler.
 * beforeTextChanged and onTextChanged share the previousText and previousLength fields, so they
 * rely on Android calling them in that order for each edit.
 */
package com.telriren.tdbehavior.gesture;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 文本变化监听器
 * 监听EditText文本内容的变化
 */
class TextChangeWatcher implements TextWatcher {
    /**
     * 文本变化处理器
     */
    final TextChangeHandler handler;
    /**
     * 前一次文本内容
     */
    private String previousText;
    /**
     * 前一次文本长度
     */
    private int previousLength;

    /**
     * 构造函数
     *
     * @param handler 文本变化处理器
     */
    public TextChangeWatcher(TextChangeHandler handler) {
        this.handler = handler;
        this.previousText = "";
        // Starts with an empty snapshot, so the first report's previous values are "" and 0 if
        // beforeTextChanged was never called.
        this.previousLength = 0;
    }

    /**
     * 文本变化后的回调
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Not used
    }

    /**
     * 文本变化前的回调
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // 保存当前文本状态
        if (s != null) {
            // For example, typing "c" after "ab" stores "ab" and 2 here, before the text changes.
            previousText = s.toString();
            previousLength = s.length();
        }
    }

    /**
     * 文本变化时的回调
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null) {
            String currentText = s.toString();
            int currentLength = s.length();

            // For that edit the handler receives "abc", "ab", 3, 2, start 2, before 0, count 1.
            handler.handleTextChange(currentText, previousText, currentLength, previousLength, start, before, count);

            // 更新状态
            previousText = currentText;
            // Updating here keeps the snapshot current even if the next beforeTextChanged receives
            // null.
            previousLength = currentLength;
        }
    }
}
