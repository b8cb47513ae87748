/*
 * Logging entry points with empty bodies, so every call does nothing; both flags are constant
 * false.
 */
package com.cyvitia.crossword.helpers;

public class ALog {

    public static final boolean ENABLE_OUTPUTS = false;
    public static final boolean ENABLE_OUTPUTS_LOG = false;


    public static void print(String log){
    }

    public static void print(String log, int type){
    }

    public static void printSingle(String log, int type){
    }

}
