/*
 * Fixes the error type to String, read from the reply's "reason" entry, so chat protocols only
 * define the success type, parseTo() and their callbacks.
 */
package jp.talveren.rpgplus.chat.commandprotocol;

import android.content.Context;

import java.lang.ref.WeakReference;

import unnamed.ProgressErrorPresenter;

public abstract class ChatCommandProtocol<T> extends BaseChatCommandProtocol<T, String> {

    public ChatCommandProtocol(WeakReference<? extends Context> contextRef) {
        super(contextRef, null);
    }

    public ChatCommandProtocol(WeakReference<? extends Context> contextRef, ProgressErrorPresenter progressBarManager) {
        super(contextRef, progressBarManager);
    }

    /**
     * The base class converts only this key's value, not the whole map.
     */
    @Override
    public String getErrorObjectKey() {
        return "reason";
    }

    @Override
    public Class<String> parseErrorTo() {
        return String.class;
    }
}
