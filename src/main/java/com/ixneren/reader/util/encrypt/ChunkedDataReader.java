/*
 * Reads one block framed by a big-endian int length; a stream shorter than that length throws
 * EOFException.
 */
package com.ixneren.reader.util.encrypt;

import java.io.DataInputStream;
import java.io.IOException;

public class ChunkedDataReader {
    public static byte[] readBufferData(DataInputStream in) throws IOException {
        byte[] data = new byte[in.readInt()];
        in.readFully(data);
        return data;
    }
}
