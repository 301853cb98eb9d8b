/*
 * Saves text to .txt files on external storage and reads it back. write takes a bare name and
 * stores the file in the iTs-InvoiceFiles folder, while read takes a full path without the
 * extension, so a caller reads a written file back by passing that folder path plus the name. Both
 * methods add ".txt" themselves.
 */
package com.i2i.its.offline;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class FileOperations {

    File invoiceFolder;
    String strTextFilePath = "";

    /**
     * Returns true after writing and false on an IOException; mkdir creates only the last folder
     * level, and a FileWriter without append replaces any earlier contents of a file with the same
     * name.
     */
    public Boolean write(String fname, String fcontent) {
        Boolean b;
        try {
            strTextFilePath = Environment.getExternalStorageDirectory() + "/iTs-InvoiceFiles/";
            invoiceFolder = new File(strTextFilePath);

            if (!invoiceFolder.exists()) {
                invoiceFolder.mkdir();

            }

            File file;
            String fpath = strTextFilePath + fname + ".txt";
            file = new File(fpath);
            // If file does not exists, then create it
            if (!file.exists()) {
                file.createNewFile();
            }
            FileWriter fw = new FileWriter(file.getAbsoluteFile());
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write(fcontent);
            bw.close();
            Log.d("Suceess", "Sucess");
            b = true;
        } catch (IOException e) {
            e.printStackTrace();
            b = false;
        }

        return b;
    }

    /**
     * Returns "" when the file is missing or unreadable, because both exceptions are caught; a
     * file holding the lines "A" and "B", for example, comes back as "AB".
     */
    public String read(String fname) {
        String response = "";
        String fpath = fname + ".txt";
        StringBuffer output = new StringBuffer();
        String line1 = "";
        String finalstr = "";
        try {
            BufferedReader reader = new BufferedReader(new FileReader(fpath));
            int number_of_lines = 0;
            // This first pass only counts lines for the log; the file is read a second time below.
            while ((line1 = reader.readLine()) != null)
                number_of_lines++;

            reader.close();
            Log.i("No of Lines :", String.valueOf(number_of_lines));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // A missing file throws FileNotFoundException here, which leaves response as "".
            new FileInputStream(fpath).close();
            BufferedReader br = new BufferedReader(new FileReader(fpath), 5000000);
            // Lines are joined without separators
            while ((line1 = br.readLine()) != null) {
                output.append(line1);
            }
            br.close();
            Log.i("String Builder Length:", "" + output.length());
            finalstr = new String(output);
            Log.i("Final String Length:", "" + finalstr.length());

            response = finalstr;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }
}
