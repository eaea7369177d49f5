package com.briretix.student.lib.model;

public class QAListEntity {

    public static class DetailBean {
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
}
