/*
 * The fields are package-private, and SqmLiteHelp fills them directly from the JSON keys of the
 * same names.
 */
package com.huawei.oneKey;

/**
 * One entry of the diagnose table: an error's description and solution, in Chinese and English.
 */
public class DiagnoseNode {
    String traceId;

    int errorCode;

    String description;

    String descriptionEnglish;

    String solution;

    String solutionEnglish;

    String status;
}
