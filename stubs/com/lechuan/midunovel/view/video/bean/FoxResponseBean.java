// Stand-in for Tuia's ad SDK (an ad service, not here): a custom ad's data.
package com.lechuan.midunovel.view.video.bean;

public class FoxResponseBean {
    public static class DataBean {
        private String activityUrl;
        private String imageUrl;

        public DataBean(String activityUrl, String imageUrl) {
            this.activityUrl = activityUrl;
            this.imageUrl = imageUrl;
        }

        public String getActivityUrl() {
            return activityUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
