/*
 * Declares SubAdlibAdViewAdmob as an empty public class with no fields or methods.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.ads;

public class SubAdlibAdViewAdmob {
}
