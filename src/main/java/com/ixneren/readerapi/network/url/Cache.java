package com.ixneren.readerapi.network.url;

/**
 * 是否使用缓存
 */
public enum Cache {
    /**
     * 不缓存
     */
    NO_CACHE,

    /**
     * 使用缓存
     */
    USE_CACHE
}
