package org.mitabex.ding.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DingFileUtil {

    /**
     * Moves the file at from to to, replacing a file already there. Renames when it can, else
     * copies and deletes the source.
     *
     * @throws IOException when the source is missing or the move fails
     */
    public static void fileMove(String from, String to) throws IOException {
        File source = new File(from);
        File target = new File(to);
        if (!source.isFile()) {
            throw new FileNotFoundException(from);
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("无法创建文件夹 " + parent);
        }
        if (target.exists() && !target.delete()) {
            throw new IOException("无法替换文件 " + to);
        }
        if (source.renameTo(target)) {
            return;
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        if (!source.delete()) {
            throw new IOException("无法删除源文件 " + from);
        }
    }
}
