/*
 * A Serializable bundle of DeviceInfo records, with a creation timestamp and the index of the
 * RsaDecryptor key it is tied to. The static and instance key getters look up RsaDecryptor's
 * public and private key arrays by that index. ClientEncryptUtil decodes this class from JSON
 * after decryption.
 */
package com.ixneren.reader.util.encrypt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * encrypt 数据包
 */
public final class EncryptPackData implements Serializable {
    private static final long serialVersionUID = ~0L;
    private long timeStamp;
    private byte encryptId; // 记录数据包使用的秘钥id
    private List<DeviceInfo> deviceInfos;

    /**
     * Gson uses this no-argument constructor when decoding, so fields missing from the JSON keep
     * these values. The id is a random index below publicKeys.length, with the current time as the
     * seed.
     */
    public EncryptPackData() {
        timeStamp = System.currentTimeMillis();
        encryptId = (byte) new Random(System.currentTimeMillis())
                .nextInt(RsaDecryptor.publicKeys.length);
        deviceInfos = new ArrayList<>();
    }

    public static String getPriveKey(byte encryptId) {
        return RsaDecryptor.privateKeys[encryptId];
    }

    public byte getEncryptId() {
        return encryptId;
    }

    public String getEncryptKey() {
        return RsaDecryptor.publicKeys[encryptId];
    }

    public static String getEncryptKey(byte encryptId) {
        return RsaDecryptor.publicKeys[encryptId];
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public List<DeviceInfo> getDeviceInfos() {
        return deviceInfos;
    }

    /**
     * Null input is skipped. Both overloads lock the same instance, so concurrent adds run one at
     * a time.
     */
    public synchronized void addData(DeviceInfo deviceInfo) {
        if(deviceInfo !=null) {
            deviceInfos.add(deviceInfo);
        }
    }
    public synchronized void addData(List<DeviceInfo> deviceInfo) {
        if(deviceInfo !=null) {
            deviceInfos.addAll(deviceInfo);
        }
    }
}
