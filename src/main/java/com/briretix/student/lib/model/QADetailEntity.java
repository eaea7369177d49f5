/*
 * Plain bean with a location path and a cover name. ResTest shows Res turning the pair into
 * "locationPath;path;cover".
 */
package com.briretix.student.lib.model;

public class QADetailEntity {
    private String locationPath;
    private String cover;

    public String getLocationPath() {
        return locationPath;
    }

    public void setLocationPath(String locationPath) {
        this.locationPath = locationPath;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
