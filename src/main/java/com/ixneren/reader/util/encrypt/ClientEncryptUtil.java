/*
 * Reads the device record stored in the file ._cer under StorageDirs.APP_ROOT_DIR. The bytes come
 * through ChunkedDataReader and hold a timestamp, a length and that many encrypted bytes. The
 * encrypted bytes go through RsaDecryptor.rsaDecrypt and are parsed as JSON into EncryptPackData.
 * The record is accepted only if its inner timestamp equals the outer one. The nested exception
 * carries a new and a stored DeviceInfo.
 */
package com.ixneren.reader.util.encrypt;

import com.google.gson.Gson;
import com.cysanor.common.StorageDirs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class ClientEncryptUtil {
    private static String directory = StorageDirs.APP_ROOT_DIR;
    private static String certFileName = "._cer";

    public static DeviceInfo loadDeviceInfo() {
        byte[] dataArray = null;
        try {
            DataInputStream dataInputStream =
                    new DataInputStream(new FileInputStream(
                            new File(directory, certFileName)));
            dataArray = ChunkedDataReader.readBufferData(dataInputStream);

            DataInputStream byteInputStream =
                    new DataInputStream(new ByteArrayInputStream(dataArray));
            // readLong and readInt are big-endian, so the layout is 8 bytes of timestamp, then 4
            // bytes of payload length.
            long timeStamp = byteInputStream.readLong();
            int size = byteInputStream.readInt();
            int pos = 0;

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int bufferSize = 256;

            byte[] bufferArray = new byte[bufferSize];

            // Each read asks for the smaller of 256 and the bytes still due, so no more than size
            // bytes are taken. For example, size 600 reads 256, 256, then 88. A short read just
            // loops again, and end of data stops with what has been read so far.
            bufferSize = size-pos>=bufferArray.length?bufferArray.length:(size-pos);
            while(pos<size) {
                int readS = byteInputStream.read(bufferArray,0,bufferSize);
                if(readS<0) break;
                baos.write(bufferArray,0,readS);
                pos += readS;

                bufferSize = size-pos>=bufferArray.length?bufferArray.length:(size-pos);
            }

            byteInputStream.close();
            byte[] encData = baos.toByteArray();
            baos.close();

            // Always decrypts with private key index 0.
            dataArray = RsaDecryptor.rsaDecrypt(
                    encData,EncryptPackData.getPriveKey((byte) 0));
            String json = new String(dataArray,"utf-8");
            EncryptPackData epd = new Gson().fromJson(json,EncryptPackData.class);
            // A missing record, a timestamp mismatch or an empty list gives null, and only the
            // first device is returned. A null list throws, which the catch below also turns into
            // null.
            if(epd==null || epd.getTimeStamp()!=timeStamp
                    || epd.getDeviceInfos().isEmpty()) return null;
            return epd.getDeviceInfos().get(0);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The constructor is private, so only ClientEncryptUtil can create this exception. It pairs
     * the new and the stored DeviceInfo given to it.
     */
    public static final class CertificationInconformityException extends RuntimeException {
        protected DeviceInfo mStoreInfo;
        protected DeviceInfo mNewInfo;
        private CertificationInconformityException(DeviceInfo mNewInfo,DeviceInfo mStoreInfo) {
            super("CertificationInconformityException broken..");
            this.mStoreInfo = mStoreInfo;
            this.mNewInfo = mNewInfo;
        }

        public DeviceInfo getStoreDeviceInfo() {
            return mStoreInfo;
        }

        public DeviceInfo getNewDeviceInfo() {
            return mNewInfo;
        }
    }

}
