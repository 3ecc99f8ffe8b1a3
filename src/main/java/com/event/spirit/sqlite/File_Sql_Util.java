/*
 * Writes and reads app-private files whose bytes are XORed with the repeating bytes of PWD, so the
 * same loop encodes on write and restores on read. Callers pass raw bytes and a file name, and
 * reads come back as a UTF-8 string. Failures are reported by a false or null return rather than
 * by thrown exceptions.
 */
package com.event.spirit.sqlite;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

public class File_Sql_Util {
    private static final String PWD = "BeitaEnventSpirit";// 密码
    public static final String ENCODING = "UTF-8";
    public Context context = null;
    /**
     * Holds the last string decoded by readFileData, and a failed read does not clear it.
     */
    public String jsonStr = null;

    public File_Sql_Util(Context context) {
        super();
        this.context = context;
    }

    /**
     * Encodes in place, so the caller's array is overwritten. With a 17-byte key, byte 17 reuses
     * key byte 0. Returns true only after both write and close succeed.
     */
    public boolean writeFileData(byte[] tmpByteArray, String fileName) {
        boolean iResult = false;

        byte[] psw = PWD.getBytes();   // 密钥串
        int x = 0;
        int pswLen = psw.length;
        for (int i = 0, cLen = tmpByteArray.length; i < cLen; i++) {
            tmpByteArray[i] = (byte) (tmpByteArray[i] ^ psw[x]);   //异或加密
            x++;
            if (x >= pswLen)                   //是否到密钥串的尾部
                x = 0;
        }

        try {
            // MODE_PRIVATE replaces any existing file of that name instead of appending to it.
            FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            try {
                fos.write(tmpByteArray);
                fos.close();
                iResult = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return iResult;
    }

    public String readFileData(String fileName) {
        try {
            FileInputStream fin = context.openFileInput(fileName);
            // available() is taken as the whole file size, and the bytes are read in a single
            // call.
            int length = fin.available();

            byte[] tmpByteArray = new byte[length];
            fin.read(tmpByteArray);
            fin.close();

            byte[] psw = PWD.getBytes();   // 密钥串
            int x = 0;
            int pswLen = psw.length;
            // Applies the same XOR as the write path, since XORing twice with the same key byte
            // gives back the original byte.
            for (int i = 0, cLen = tmpByteArray.length; i < cLen; i++) {
                tmpByteArray[i] = (byte) (tmpByteArray[i] ^ psw[x]);   //异或解密
                x++;
                if (x >= pswLen)                   //是否到密钥串的尾部
                    x = 0;
            }

            jsonStr = EncodingUtils.getString(tmpByteArray, ENCODING);

            return jsonStr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
