/*
 * Defines the action strings that widget intents carry, so a broadcast built for a widget can be
 * told apart when it comes back. Each value is the package name followed by the constant's own
 * name, which keeps it from matching actions sent by other apps.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.widget;

public class WidgetActions {
    /**
     * START, RELOAD and ALARM each run from 1 to 5, while LIST starts at 3. In the code shown, the
     * bookmark widget uses only ACTION_LIST5, ACTION_RELOAD5 and ACTION_START5.
     */
    public final static String	ACTION_START1	= "com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_START1";
    public final static String	ACTION_START2	= "com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_START2";
    public final static String	ACTION_START3	= "com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_START3";
    public final static String	ACTION_START4	= "com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_START4";
    public final static String	ACTION_START5	= "com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_START5";

    public final static String	ACTION_LIST3	= "com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_LIST3";
    public final static String	ACTION_LIST4	= "com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_LIST4";
    public final static String	ACTION_LIST5	= "com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_LIST5";

    public final static String	ACTION_RELOAD1	= "com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_RELOAD1";
    public final static String	ACTION_RELOAD2	= "com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_RELOAD2";
    public final static String	ACTION_RELOAD3	= "com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_RELOAD3";
    public final static String	ACTION_RELOAD4	= "com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_RELOAD4";
    public final static String	ACTION_RELOAD5	= "com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_RELOAD5";

    /**
     * Every value must stay unique, because a receiver that matches on action alone treats two
     * equal strings as the same request.
     */
    public final static String	ACTION_ALARM1	= "com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_ALARM1";
    public final static String	ACTION_ALARM2	= "com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_ALARM2";
    public final static String	ACTION_ALARM3	= "com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_ALARM3";
    public final static String	ACTION_ALARM4	= "com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_ALARM4";
    public final static String	ACTION_ALARM5	= "com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_ALARM5";

}
