// TEMPORARY scratch stand-in (only in /tmp copy)
package com.bravitra.agplove53.y2014.gyeongjubus;
public class MetroTimeTable extends androidx.appcompat.app.AppCompatActivity { }
