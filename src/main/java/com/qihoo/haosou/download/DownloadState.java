/*
 * Lists the download states; their names are stored in the database, so renaming one breaks rows
 * already saved.
 */
package com.qihoo.haosou.download;

public enum DownloadState {
    Pending, Progress, Complete, Pause, Stop, Error
}
