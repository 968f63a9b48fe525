/*
 * Stores strings and serializable maps in a private SharedPreferences file named "SpTool". Maps
 * are written with Java serialization, Base64-encoded and kept as a string, and reading reverses
 * these steps. Errors in map reads and writes are printed and swallowed, so getMap returns null on
 * failure as well as when nothing is stored.
 */
package com.norvorio.downloadmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;

public class SharedPrefsUtils {

    /**
     * Set on the first call and reused afterwards, so the contexts passed to later calls are not
     * used to open it.
     */
    private static SharedPreferences preferences;

    private static SharedPreferences getPreferences(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("SpTool", Context.MODE_PRIVATE);
        }
        return preferences;
    }


    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString(key, value);
        // commit writes synchronously and blocks until the value is stored.
        editor.commit();

    }


    public static String getString2(Context context, String key) {
        // Returns the empty string when the key is absent, which getObject treats as no value.
        return getPreferences(context).getString(key, "");
    }


    public static <K extends Serializable, V extends Serializable> void putMap(Context context, String key, Map<K, V> map) {
        try {
            putObject(context, key, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static <K extends Serializable, V extends Serializable> Map<K, V> getMap(Context context, String key) {
        Map<K, V> map = null;
        try {
            Object object = getObject(context, key);
            // A stored object that is not a Map throws here and yields null; wrong key or value
            // types are not caught until the entries are used.
            map = (Map<K, V>) object;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    private static void putObject(Context context, String key, Object object) throws IOException {
        // A null object writes nothing and leaves any earlier value under the key.
        if (object == null) {
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(object);
        // Flag 0 is Base64.DEFAULT, which inserts line breaks; getObject decodes with the same
        // flag.
        String objectStoredValue = new String(Base64.encode(baos.toByteArray(), 0));

        baos.close();
        oos.close();
        putString(context, key, objectStoredValue);
    }

    private static Object getObject(Context context, String key) throws IOException, ClassNotFoundException {
        String objectStoredValue = getString2(context, key);
        if (TextUtils.isEmpty(objectStoredValue)) {
            return null;
        }
        byte[] objectBytes = Base64.decode(objectStoredValue.getBytes(), 0);
        ByteArrayInputStream bais = new ByteArrayInputStream(objectBytes);
        ObjectInputStream ois = new ObjectInputStream(bais);
        Object returnedValue = ois.readObject();

        bais.close();
        ois.close();
        return returnedValue;
    }


}
