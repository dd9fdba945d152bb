/*
 * Four string fields describing one recorded exposure.
 */
package com.hs.feed.model.ad;

public class ExposureRecord {

    public String id;

    public String type;

    public String name;

    public String value;
}
