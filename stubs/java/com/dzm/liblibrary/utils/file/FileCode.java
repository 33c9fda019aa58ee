// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.utils.file;

/**
 * Why a file operation failed.
 */
public enum FileCode {
    /** The file could not be written. */
    WRITE_FAILED
}
