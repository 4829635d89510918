/*
 * Keeps one random UUID per install in the app's private files dir and returns it. The method is
 * synchronized on the class so two first calls cannot write two different ids; blank content
 * counts as missing and is replaced by a new id. An IO failure is logged and gives "", which
 * getDeviceIdXy9 treats as no id.
 */
package com.a602.game602sdk.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

public class FileUtils {

    /** A random id made on first use and kept in the app's files dir ("s602_device_id"). */
    public static synchronized String readMyOnlyDeviceId(Context context) {
        File file = new File(context.getFilesDir(), "s602_device_id");
        try {
            if (file.exists()) {
                BufferedReader reader = new BufferedReader(new FileReader(file));
                String id = reader.readLine();
                reader.close();
                // Trimming drops surrounding spaces or a trailing newline; a blank line falls
                // through to making a new id.
                if (id != null && id.trim().length() > 0) {
                    return id.trim();
                }
            }
            String id = UUID.randomUUID().toString();
            FileWriter writer = new FileWriter(file);
            writer.write(id);
            writer.close();
            return id;
        } catch (IOException e) {
            Log.e("FileUtils", "readMyOnlyDeviceId: " + e);
            return "";
        }
    }
}
