/*
 * Collects every regular file beneath a directory tree by depth-first recursion and returns them
 * as File objects, bare names or absolute paths. The public string entry points return a fresh
 * empty list for a blank path and otherwise hand a File to the private walker. The walker also
 * returns an empty list for a missing path, a path naming a regular file, or a directory it cannot
 * list. Directories themselves never appear in the results.
 */
package org.mitabex.ding.file;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 文件夹操作类
 */
public class DingFolderFileUtil {


    public static List<File> getAllFile(String dirFilePath) {
        if (StringUtils.isBlank(dirFilePath)) {
            return new ArrayList<File>();
        } else {
            return getAllFile(new File(dirFilePath));
        }
    }

    /**
     * Only names are kept, so files with the same name in different subfolders appear more than
     * once.
     */
    public static List<String> getAllFileName(String dirFilePath) {
        if (StringUtils.isBlank(dirFilePath)) {
            return new ArrayList<String>();
        } else {
            List<File> allFilePath = getAllFile(new File(dirFilePath));
            List<String> list = new ArrayList<>();
            for (File file : allFilePath) {
                list.add(file.getName());
            }
            return list;
        }
    }

    /**
     * Paths come from File.getAbsolutePath, so a relative input is resolved against the process
     * working directory.
     */
    public static List<String> getAllFileAbsolutePath(String dirFilePath) {
        if (StringUtils.isBlank(dirFilePath)) {
            return new ArrayList<String>();
        } else {
            List<File> allFilePath = getAllFile(new File(dirFilePath));
            List<String> list = new ArrayList<>();
            for (File file : allFilePath) {
                list.add(file.getAbsolutePath());
            }
            return list;
        }
    }

    /**
     * 递归获取指定文件夹下边所有的文件
     *
     * @param dirFile 文件夹
     * @return 文件夹不存在或为空时返回空列表
     */
    private static List<File> getAllFile(File dirFile) {
        // Returning a new empty list here keeps callers free of null checks and exceptions.
        if (dirFile == null || !dirFile.exists() || dirFile.isFile()) {
            return new ArrayList<>();
        }

        // listFiles returns null when the path cannot be read as a directory or an I/O error
        // occurs, hence the null check below.
        File[] childrenFiles = dirFile.listFiles();
        if (childrenFiles == null || childrenFiles.length == 0) {
            return new ArrayList<>();
        }

        List<File> files = new ArrayList<>();
        // Order follows listFiles, which is not sorted, and each subdirectory's files are spliced
        // in at that entry's position.
        for (File childFile : childrenFiles) {
            if (childFile.isFile()) {
                files.add(childFile);
            } else {
                List<File> cFiles = getAllFile(childFile);
                if (!cFiles.isEmpty()) {
                    files.addAll(cFiles);
                }
            }
        }
        return files;
    }
}
