/*
 * Subclasses supply the remote and local queries, and excute runs them in fallback order.
 */
package com.dormevio.zhiyue.android.api.provider;

/**
 * 先取远端还是本地缓存的模板：远端失败时退回本地
 */
public abstract class ContentProviderTemplateMethod<T> {

    public enum ExcuteType {
        REMOTE_FIRST
    }

    /**
     * 结果的来处
     */
    public enum ExcuteTrace {
        REMOTE, LOCAL
    }

    protected abstract T queryRemote() throws Exception;

    protected abstract T queryLocal();

    /**
     * Any Exception from queryRemote leads to queryLocal. A null local result rethrows the
     * original remote exception, so callers see why the remote call failed. The type argument is
     * not consulted.
     */
    public T excute(ExcuteType type) throws Exception {
        try {
            return queryRemote();
        } catch (Exception e) {
            T local = queryLocal();
            if (local == null) {
                throw e;
            }
            return local;
        }
    }
}
