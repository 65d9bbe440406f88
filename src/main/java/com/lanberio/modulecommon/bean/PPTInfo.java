/*
 * Serializable description of a slide deck: an id string, the slide URL, an options string, the
 * slide count, the current page id and a numeric deck id. It is a plain holder with getters,
 * setters and a toString for logging. No field is validated, so callers must check ranges
 * themselves, such as whether pageID is within slideCount.
 */
package com.lanberio.modulecommon.bean;

import java.io.Serializable;

public class PPTInfo implements Serializable {

    /**
     * Fields are package-private, so classes in this package can read and write them without the
     * setters.
     */
    String uuid;
    String slideurl;
    String options;
    int slideCount;
    int pageID;
    int pptid;

    public PPTInfo(String uuid, String slideurl, String options, int slideCount, int pageID, int pptid) {
        this.uuid = uuid;
        this.slideurl = slideurl;
        this.options = options;
        this.slideCount = slideCount;
        this.pageID = pageID;
        this.pptid = pptid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSlideurl() {
        return slideurl;
    }

    public void setSlideurl(String slideurl) {
        this.slideurl = slideurl;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public int getSlideCount() {
        return slideCount;
    }

    public void setSlideCount(int slideCount) {
        this.slideCount = slideCount;
    }

    public int getPageID() {
        return pageID;
    }

    public void setPageID(int pageID) {
        this.pageID = pageID;
    }

    public int getPptid() {
        return pptid;
    }

    public void setPptid(int pptid) {
        this.pptid = pptid;
    }

    /**
     * Prints every field, including the options string as it is, so the output can be long.
     */
    @Override
    public String toString() {
        return "PPTInfo{" +
                "uuid='" + uuid + '\'' +
                ", slideurl='" + slideurl + '\'' +
                ", options='" + options + '\'' +
                ", slideCount=" + slideCount +
                ", pageID=" + pageID +
                ", pptid=" + pptid +
                '}';
    }
}
