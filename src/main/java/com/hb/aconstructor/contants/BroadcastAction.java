/*
 * Builds broadcast action strings by prefixing the application package name, read once in the
 * static block from HBAConstructorApplication's context.
 */
package com.hb.aconstructor.contants;

import com.hb.aconstructor.HBAConstructorApplication;

/**
 * 描述  静态广播Action
 *
 */
public class BroadcastAction {

    private static String ACTION_PREFIX = "";

    static{
        // The static block runs before the constants below, so each constant already includes the
        // package prefix.
        ACTION_PREFIX = HBAConstructorApplication.getContext().getPackageName();
    }

    public static final String CHANGED_ACCOUNT = ACTION_PREFIX + ".changed_account_Broadcast";

    public static final String CHANGED_OPTIONALCOURSE = ACTION_PREFIX + ".changed_optional_course";

    public static final String CHANGED_USERANSWER = ACTION_PREFIX + ".changed_useranswer";
}
