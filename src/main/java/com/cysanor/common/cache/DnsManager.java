/*
 * Lazily created shared cache from host name to resolved address. prefetch resolves hosts on a new
 * thread and stores each address with a ttl and timestamp. resolve returns an entry only while it
 * is unexpired and evicts it otherwise. Both paths lock the cache map, since they run on different
 * threads.
 */
package com.cysanor.common.cache;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * 域名解析缓存：prefetch 预先解析，resolve 只返回未过期的缓存结果
 */
public class DnsManager {

    /**
     * Stored as each entry's ttl; 600 seconds is ten minutes.
     */
    private static final int TTL_SECONDS = 600;

    private static DnsManager instance;

    private final Map<String, ExpiringValue> cache = new HashMap<>();

    /**
     * synchronized so concurrent first calls create only one instance.
     */
    public static synchronized DnsManager getInstance() {
        if (instance == null) {
            instance = new DnsManager();
        }
        return instance;
    }

    /**
     * Each call starts its own thread and resolves hosts one after another, so a slow lookup
     * delays the rest.
     */
    public void prefetch(final String[] hosts) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String host : hosts) {
                    try {
                        ExpiringValue value = new ExpiringValue();
                        value.setTag(host);
                        // getByName returns one address, and only its text form is kept.
                        value.setValue(InetAddress.getByName(host).getHostAddress());
                        value.setTtl(TTL_SECONDS);
                        value.setTimestamp(System.currentTimeMillis());
                        // The map is a plain HashMap, so every access holds its lock.
                        synchronized (cache) {
                            cache.put(host, value);
                        }
                    } catch (Exception e) {
                        // 解析失败的域名不缓存，请求时使用原域名
                    }
                }
            }
        }, "dns-prefetch").start();
    }

    /**
     * Returns null for hosts never resolved, ones that failed, and expired entries.
     */
    public String resolve(String host) {
        synchronized (cache) {
            ExpiringValue value = cache.get(host);
            if (value == null || value.isExpired()) {
                cache.remove(host);
                return null;
            }
            return value.getValue();
        }
    }
}
