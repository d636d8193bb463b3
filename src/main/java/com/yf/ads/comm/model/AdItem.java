/*
 * Gson model of a single ad. SerializedName maps the JSON's snake_case keys to fields, and fields
 * missing from the JSON stay null, or 0 for duration. Only getters exist, so an item cannot be
 * changed after parsing.
 */
package com.yf.ads.comm.model;

import com.google.gson.annotations.SerializedName;

/**
 * One ad. An image ad (splash) names its image, ad and position; a native ad its style, creative,
 * slot and request. Either leads to a landing page or, with a download URL, to an app.
 */
public class AdItem {

    private String style;
    private String title;
    private String description;
    @SerializedName("download_url")
    private String downloadUrl;
    @SerializedName("package_name")
    private String packageName;
    /**
     * How long an image ad shows, in ms.
     */
    private long duration;
    /**
     * Set for image ads; its width and height are held as strings.
     */
    private Image image;
    @SerializedName("ad_id")
    private String adId;
    @SerializedName("position_id")
    private String positionId;
    @SerializedName("link_url")
    private String linkUrl;
    /**
     * Set for native ads; its id is what the close report sends as creative_id.
     */
    private Creative creative;
    /**
     * Sent by the close report in the ad_id parameter.
     */
    @SerializedName("ad_slot_id")
    private String adSlotId;
    /**
     * Sent back in the request_id parameter of tracking calls.
     */
    @SerializedName("request_id")
    private String requestId;
    @SerializedName("landing_url")
    private String landingUrl;

    public String getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getDuration() {
        return duration;
    }

    public Image getImage() {
        return image;
    }

    public String getAdId() {
        return adId;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public Creative getCreative() {
        return creative;
    }

    public String getAdSlotId() {
        return adSlotId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    /**
     * Image of an image ad; every field, width and height included, is a string.
     */
    public static class Image {
        private String id;
        private String url;
        private String width;
        private String height;

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public String getWidth() {
            return width;
        }

        public String getHeight() {
            return height;
        }
    }

    /**
     * Creative of a native ad: its id, used in tracking, and its image URL.
     */
    public static class Creative {
        private String id;
        @SerializedName("image_url")
        private String imageUrl;

        public String getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
