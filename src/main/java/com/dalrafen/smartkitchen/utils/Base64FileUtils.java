/*
 * Decodes a Base64 string and writes the bytes to filepath/filename, creating missing directories
 * first.
 */
package com.dalrafen.smartkitchen.utils;

import android.util.Base64;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/*Base64 字符串 转文件*/
public class Base64FileUtils {

    private static final String TAG = "Base64Utils";

    /**
     * 将Base64字符串 保存到文件
     * @param data  Base64字符串数据
     * @param filepath  文件路径
     * @param filename  文件名
     */
    public static void saveBase64ToFile(String data, String filepath,String filename)
            throws FileNotFoundException,IOException {
        Log.d(TAG, "saveBase64StringToFile: filepath"+filepath+"\nfilename:"+filename);
            FileOutputStream fos = null;
            BufferedOutputStream bos = null;
            try {
                File file = new File(filepath);//指定文件需要放入的地址
                if (!file.exists()) {
                    file.mkdirs();//如果不存在需要创建
                }
                // FileOutputStream truncates an existing file of that name, so earlier content is
                // replaced.
                file = new File(filepath, filename);//创建文件，指定路径，指定文件名字
                fos = new FileOutputStream(file);//输出流
                bos = new BufferedOutputStream(fos);
                // Base64.DEFAULT accepts the standard alphabet with padding and line breaks;
                // malformed input throws IllegalArgumentException, which is not caught here.
                bos.write(Base64.decode(data, Base64.DEFAULT));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {//关闭输出流
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Closing bos already closed fos, and a second close of a FileOutputStream has no
                // effect.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
    }
}
