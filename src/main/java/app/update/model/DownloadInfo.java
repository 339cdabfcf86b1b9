/*
 * Mutable holder for one update's download URL, size, attempts and checksum.
 */
package app.update.model;

public class DownloadInfo {
    public String fileDownloadUrl;
    public int size;
    public int attempts = 0;
    public String checksum;
}
