/*
 * Describes an available app version with three strings: the version number, release notes and a
 * download address. Nothing here compares versions; version is text, so any ordering check must
 * parse it first.
 */
package cn.melbelia.dollmachine2.dto;

/**
 * A newer app version: number, notes and download address.
 */
public class VersionUpdateDto {

    private String version;
    private String comment;
    private String url;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
