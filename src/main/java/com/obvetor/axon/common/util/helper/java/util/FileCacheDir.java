/*
 * Keeps small text values as files in the app's cache directory, one file per caller key with
 * ".TXT" appended to it. setRefreshLogin writes a value, getRefreshLogin reads it back and
 * deleteFiles removes it, so all three must be given the same key for the same entry.
 */
package com.obvetor.axon.common.util.helper.java.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileCacheDir {

    /**
     * Reads the file line by line and joins the lines with the line breaks dropped, so "a\nb"
     * comes back as "ab". A missing file or a read error gives "" rather than null.
     */
    public static String getRefreshLogin(Context context, String FileName) {
        String inputString = null;
        StringBuffer sb = new StringBuffer();
        File dir = context.getCacheDir();
        File file = new File(dir, FileName + ".TXT");

        try {
            if (file.isFile()) {
                FileInputStream reveiFin = new FileInputStream(file);
                InputStreamReader input = new InputStreamReader(reveiFin);
                BufferedReader buffreader = new BufferedReader(input);
                while ((inputString = buffreader.readLine()) != null) {
                    sb.append(inputString);
                }
                input.close();
                reveiFin.close();
                buffreader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * A file that does not exist is ignored; the result of delete is not checked.
     */
    public static void deleteFiles(Context context, String Filename) {
        String path = null;
        File dir = context.getCacheDir();
        path = dir.getPath();
        File file = new File(path, Filename + ".TXT");
        file.delete();
    }


    /**
     * Replaces any earlier content with the whole string, using the default charset of
     * OutputStreamWriter. Errors are only printed, so the caller gets no sign that the write
     * failed.
     */
    public static <T> void setRefreshLogin(Context context, String login, String FileName) {
        String path = null;
        File dir = context.getCacheDir();
        path = dir.getPath();
        File file = new File(path, FileName + ".TXT");

        try {
            FileOutputStream fout = new FileOutputStream(file);
            OutputStreamWriter output = new OutputStreamWriter(fout);
            output.write(login);
            output.close();
            fout.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
