package com.calvotro.loader;

/**
 * Placement data sent along with an ad request.
 */
public class AdRequestExtra {
    public String posId;
    public String placement;
}
