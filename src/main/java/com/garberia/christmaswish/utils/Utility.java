package com.garberia.christmaswish.utils;

import android.content.Context;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Toasts, and the app-private text files that cache the backend's answers under NAME.txt.
 */
public class Utility {

    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the content of name.txt, or "" when it can't be read.
     */
    public static String readFromFile(Context context, String name) {
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.openFileInput(name + ".txt"), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    public static void writeToFile(Context context, String name, String data) {
        try (FileOutputStream out = context.openFileOutput(name + ".txt", Context.MODE_PRIVATE)) {
            out.write(data.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a missing value as an empty text.
     */
    public static String filterNullEmptyValue(String value) {
        return value == null ? "" : value;
    }
}
