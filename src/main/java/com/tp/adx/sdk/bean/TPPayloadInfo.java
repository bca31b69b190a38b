/*
 * Mirrors the bid response as nested classes with public fields. The top level holds the response
 * id and ext. A seat bid holds a list of bids, each with its markup (adm), billing url and tracker
 * lists, and ext holds impression and second-end-card settings. Every nested class is Serializable
 * too, since Java serialization needs the whole object graph to be.
 */
package com.tp.adx.sdk.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** One bid response of the ad exchange (OpenRTB layout), handed between the SDK's screens. */
public class TPPayloadInfo implements Serializable {
    public String id;
    public Ext ext;

    public Ext getExt() {
        return ext;
    }

    public static class SeatBid implements Serializable {
        /**
         * Starts as an empty list, so iterating bids never meets null unless the field is
         * reassigned.
         */
        public ArrayList<Bid> bid = new ArrayList<>();

        public static class Bid implements Serializable {
            public String id;
            public String adm;
            public String burl;
            public ArrayList<String> imptrackers = new ArrayList<>();
            public ArrayList<String> clicktrackers = new ArrayList<>();

            public String getAdm() {
                return adm;
            }
        }
    }

    public static class Ext implements Serializable {
        /** 0: the impression counts when the ad shows; otherwise after {@link #impression_time} s on screen. */
        public int impression_type;
        public int impression_time;
        public AppRenderStye render_style;

        public AppRenderStye getRender_style() {
            return render_style;
        }

        public static class AppRenderStye implements Serializable {
            public int endcard2_show_app;
            /**
             * Has no initializer, unlike the tracker lists, so the getter returns null until the
             * field is set.
             */
            public ArrayList<String> endcard2_screenshots;

            public int getEndcard2_show_app() {
                return endcard2_show_app;
            }

            public ArrayList<String> getEndcard2_screenshots() {
                return endcard2_screenshots;
            }
        }
    }
}
