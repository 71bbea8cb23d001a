/*
 * Stand-in for MuPDF's MuPDFCore (its native library can't be had). It opens a PDF file and reads
 * its page count and whether it is encrypted from the file itself; it renders nothing. A file that
 * is missing or isn't a PDF throws, as the native core does.
 */
package com.artifex.mupdfdemo;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuPDFCore {
    /** A page object: "/Type /Page" not followed by "s" (which would be the page tree). */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private final int mPageCount;
    private final boolean mEncrypted;

    public MuPDFCore(Context context, String path) throws Exception {
        String text;
        try {
            text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.ISO_8859_1);
        } catch (IOException e) {
            throw new Exception("Cannot open document: " + path, e);
        }
        if (!text.startsWith("%PDF-")) {
            throw new Exception("Not a PDF document: " + path);
        }
        int pages = 0;
        // Counts page objects in the raw bytes, so pages kept in compressed object streams are
        // missed, whereas MuPDF reads the page tree.
        for (Matcher m = PAGE.matcher(text); m.find(); ) {
            pages++;
        }
        mPageCount = pages;
        mEncrypted = text.contains("/Encrypt");
    }

    public int countPages() {
        return mPageCount;
    }

    public boolean needsPassword() {
        return mEncrypted;
    }

    public void startAlerts() {
    }

    public void stopAlerts() {
    }

    public void onDestroy() {
    }
}
