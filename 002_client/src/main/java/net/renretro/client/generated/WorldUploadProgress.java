/*
 * Declares exactly one progress constant: UPLOAD_COMPLETED.
 */
package net.renretro.client.generated;

public enum WorldUploadProgress {
    UPLOAD_COMPLETED
}
